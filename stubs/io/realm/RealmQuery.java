// Stand-in for Realm's RealmQuery: filters the stored objects of one class on field values.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Conditions on fields, all of which an object must meet.
 */
public final class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final Map<Field, Object> conditions = new LinkedHashMap<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String field_name, String value) {
        return equalTo(field_name, (Object) value);
    }

    public RealmQuery<E> equalTo(String field_name, Integer value) {
        return equalTo(field_name, (Object) value);
    }

    RealmQuery<E> equalTo(String field_name, Object value) {
        try {
            // Dotted link paths fail here, unlike Realm, which queries through linked fields.
            Field field = clazz.getDeclaredField(field_name);
            field.setAccessible(true);
            conditions.put(field, value);
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Invalid field name: " + field_name, e);
        }
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public E findFirst() {
        List<E> found = find();
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * A fixed snapshot of the matches, unlike Realm, whose RealmResults stay live and follow later
     * writes.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(find());
    }

    @SuppressWarnings("unchecked")
    private List<E> find() {
        List<E> found = new ArrayList<>();
        synchronized (realm.objects()) {
            for (RealmObject object : realm.list(clazz)) {
                if (matches(object)) {
                    object.realm = realm;
                    found.add((E) object);
                }
            }
        }
        return found;
    }

    private boolean matches(RealmObject object) {
        try {
            for (Map.Entry<Field, Object> condition : conditions.entrySet()) {
                Object value = condition.getKey().get(object);
                if (value == null ? condition.getValue() != null : !value.equals(condition.getValue())) {
                    return false;
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }
}
