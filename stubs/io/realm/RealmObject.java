// Stand-in for Realm's RealmObject: a stored object that knows the Realm holding it.
package io.realm;

/**
 * Base of the stored model classes.
 */
public abstract class RealmObject {

    transient Realm realm;

    /**
     * No write transaction is checked here; Realm throws IllegalStateException outside one.
     */
    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("Object is not stored in a Realm");
        }
        synchronized (realm.objects()) {
            realm.list(getClass()).remove(this);
        }
        realm = null;
    }
}
