/*
 * Static operations on InstaModel records, each opening its own Realm from the shared
 * configuration and closing it before returning. Inserts and updates run inside a write
 * transaction. getInstas returns detached copies that stay usable after the Realm closes, which
 * the photo and video fragments rely on. Lookups by source URL and deletes by id query on the
 * model's field names.
 */
package fentezo.instasave.downloaderforinstagram.realm;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.List;

import fentezo.instasave.downloaderforinstagram.model.InstaModel;

public class RealmInsta extends BaseRealmUtils {

    public static void createInsta(Context context, InstaModel instaModel) {
        RealmConfiguration config = BaseRealmUtils.getRealmConfig(context);
        Realm realm = Realm.getInstance(config);
        realm.beginTransaction();
        // The key is read inside the same transaction as the insert, so the maximum and the new
        // row see the same state; the caller's object gets the id but stays unmanaged.
        int id = BaseRealmUtils.getNextKey(realm, InstaModel.class);
        instaModel.setId(id);
        realm.copyToRealm(instaModel);
        realm.commitTransaction();
        realm.close();
    }

    public static void updateInsta(Context context, InstaModel instaModel) {
        RealmConfiguration config = BaseRealmUtils.getRealmConfig(context);
        Realm realm = Realm.getInstance(config);
        realm.beginTransaction();
        // Replaces the stored row with the same primary key, or inserts it if no row has that id.
        realm.copyToRealmOrUpdate(instaModel);
        realm.commitTransaction();
        realm.close();
    }

    public static List<InstaModel> getInstas(Context context, boolean isVideo) {
        RealmConfiguration config = BaseRealmUtils.getRealmConfig(context);
        Realm realm = Realm.getInstance(config);
        RealmResults<InstaModel> result;
        RealmQuery<InstaModel> query = realm.where(InstaModel.class);
        query.equalTo("isVideo",isVideo);
        result = query.findAll();
        // Detached copies stay readable after the close below; managed results would not.
        List<InstaModel> results = realm.copyFromRealm(result);
        realm.close();
        return results;
    }

    /**
     * Matches against linkInsta, the source page URL, and returns the first match or null. The
     * Realm is closed before returning, so callers only test the result against null.
     */
    public static InstaModel getInstaByLinkInsta(Context context,String linkInsta) {
        RealmConfiguration config = BaseRealmUtils.getRealmConfig(context);
        Realm realm = Realm.getInstance(config);
        RealmQuery<InstaModel> query = realm.where(InstaModel.class);
        query.equalTo("linkInsta",linkInsta);
        InstaModel result = query.findFirst();
        realm.close();
        return result;
    }

    /**
     * Deletes the record with the given id; only the delete runs inside the transaction, not
     * the lookup.
     */
    public static void deleteInstaById(Context context, int id) {
        RealmConfiguration config = BaseRealmUtils.getRealmConfig(context);
        Realm realm = Realm.getInstance(config);
        RealmQuery<InstaModel> query = realm.where(InstaModel.class);
        query.equalTo("id",id);
        // The id must exist: findFirst returns null otherwise, and deleteFromRealm is then called
        // on null.
        InstaModel result = query.findFirst();
        realm.beginTransaction();
        result.deleteFromRealm();
        realm.commitTransaction();
        realm.close();
    }
}
