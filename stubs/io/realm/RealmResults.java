// Stand-in for Realm's RealmResults: the objects a query found.
package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * The found objects, in the order they were stored.
 */
public final class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final List<E> objects;

    /**
     * A fixed list; Realm's results update live as the Realm changes.
     */
    RealmResults(List<E> objects) {
        this.objects = objects;
    }

    @Override
    public E get(int index) {
        return objects.get(index);
    }

    @Override
    public int size() {
        return objects.size();
    }
}
