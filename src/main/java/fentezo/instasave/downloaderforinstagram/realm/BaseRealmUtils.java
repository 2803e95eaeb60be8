/*
 * Shared Realm helpers: a configuration that initialises Realm and deletes the database whenever
 * the schema needs a migration, and the next free primary key for a model.
 */
package fentezo.instasave.downloaderforinstagram.realm;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;

public class BaseRealmUtils {

    public static RealmConfiguration getRealmConfig(Context context) {
        Realm.init(context);
        return new RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()
                .build();
    }

    /**
     * For ids 0, 1 and 4 the maximum is 4, so this returns 5; on an empty table max is null and it
     * returns 0.
     */
    protected static int getNextKey(Realm realm, Class<? extends RealmObject> modelClass) {
        return realm.where(modelClass).max("id") != null ? realm.where(modelClass).max("id").intValue() + 1 : 0;
    }
}
