// Stand-in for Realm's RealmQuery over a class's stored rows or a RealmList:
// equalTo conditions (numbers compare by value; a dotted path follows links and matches when any
// element of a list on the way matches), an ascending sort, and the find methods.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E> {
    private final Class<E> clazz;
    private final List<E> source;
    private final List<String[]> paths = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();
    private String sortField;

    /** Queries the stored rows of clazz, or else the elements of source. */
    RealmQuery(Class<E> clazz, List<E> source) {
        this.clazz = clazz;
        this.source = source;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, value);
    }

    /** Sorts the results ascending by fieldName. */
    public RealmQuery<E> sort(String fieldName) {
        sortField = fieldName;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, false);
    }

    /** The results are empty until the query has run on this thread's Looper, which then calls their listeners. */
    public RealmResults<E> findAllAsync() {
        return new RealmResults<>(this, true);
    }

    /** The first match, or null when none. */
    public E findFirst() {
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return run().size();
    }

    private RealmQuery<E> condition(String fieldName, Object value) {
        paths.add(fieldName.split("\\."));
        values.add(value);
        return this;
    }

    @SuppressWarnings("unchecked")
    List<E> run() {
        synchronized (RealmStore.STORE) {
            List<E> rows = new ArrayList<>();
            for (Object row : clazz != null ? RealmStore.STORE.table(clazz) : source) {
                if (matches(row)) {
                    rows.add((E) row);
                }
            }
            if (sortField != null) {
                rows.sort((a, b) -> compare(RealmStore.get(a, sortField), RealmStore.get(b, sortField)));
            }
            return rows;
        }
    }

    private boolean matches(Object row) {
        for (int i = 0; i < paths.size(); i++) {
            if (!matches(row, paths.get(i), 0, values.get(i))) {
                return false;
            }
        }
        return true;
    }

    private static boolean matches(Object value, String[] path, int depth, Object wanted) {
        if (value instanceof List) {
            for (Object element : (List<?>) value) {
                if (matches(element, path, depth, wanted)) {
                    return true;
                }
            }
            return false;
        }
        if (depth == path.length) {
            return compare(value, wanted) == 0;
        }
        return value != null && matches(RealmStore.get(value, path[depth]), path, depth + 1, wanted);
    }

    /** Nulls first; numbers by value, whatever their boxed types; otherwise natural order. */
    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : a == null ? -1 : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        return ((Comparable<Object>) a).compareTo(b);
    }
}
