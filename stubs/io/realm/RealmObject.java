package io.realm;

/**
 * Stand-in for Realm's RealmObject (see Realm). Its field is transient, so Gson writes a model
 * whole and leaves it out.
 */
public abstract class RealmObject {
    transient Realm realm;

    /**
     * Removes this stored object from its Realm.
     */
    public final void deleteFromRealm() {
        realm.remove(this);
    }
}
