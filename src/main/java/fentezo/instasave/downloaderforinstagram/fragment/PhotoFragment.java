/*
 * Lists saved records whose isVideo flag is false, reloading them from Realm on each loadData.
 */
package fentezo.instasave.downloaderforinstagram.fragment;

import fentezo.instasave.downloaderforinstagram.realm.RealmInsta;

public class PhotoFragment extends BaseInstaFragment {

    @Override
    public void loadData() {
        super.loadData();
        listData = RealmInsta.getInstas(getActivity(),false);
        setupAdapter();
    }
}
