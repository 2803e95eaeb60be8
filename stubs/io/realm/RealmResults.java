package io.realm;

import java.util.ArrayList;

/**
 * Stand-in for Realm's RealmResults (see Realm): the stored objects a query matched.
 */
public class RealmResults<E extends RealmObject> extends ArrayList<E> {
}
