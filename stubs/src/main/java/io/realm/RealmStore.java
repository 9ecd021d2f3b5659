// Stand-in for Realm's storage core: the one in-memory database of the process. Rows are plain
// model instances in one table per class; all access to the tables is synchronized on the store,
// and transactions take a write lock held across threads.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {
    static final RealmStore STORE = new RealmStore();

    private static final Map<Class<?>, Map<String, Field>> FIELDS = new ConcurrentHashMap<>();

    private final ReentrantLock writeLock = new ReentrantLock();
    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    private final Set<Object> stored = Collections.newSetFromMap(new IdentityHashMap<>());
    /** Every live RealmResults, weakly; those with listeners are also held strongly in listened. */
    private final List<WeakReference<RealmResults<?>>> live = new ArrayList<>();
    private final Set<RealmResults<?>> listened = Collections.newSetFromMap(new IdentityHashMap<>());

    private RealmStore() {
    }

    void begin() {
        writeLock.lock();
    }

    void commit() {
        try {
            for (RealmResults<?> results : liveResults()) {
                results.committed();
            }
        } finally {
            writeLock.unlock();
        }
    }

    void refresh() {
        for (RealmResults<?> results : liveResults()) {
            if (results.ownedByCurrentThread()) {
                results.reload();
            }
        }
    }

    synchronized void deleteAll() {
        tables.clear();
        stored.clear();
    }

    synchronized void delete(List<?> rows) {
        for (Object row : rows) {
            if (stored.remove(row)) {
                List<RealmObject> table = table(row.getClass());
                for (int i = 0; i < table.size(); i++) {
                    if (table.get(i) == row) {
                        table.remove(i);
                        break;
                    }
                }
            }
        }
    }

    /** The stored rows of clazz in insertion order; the caller must hold the store's monitor. */
    List<RealmObject> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    synchronized void register(RealmResults<?> results) {
        live.add(new WeakReference<>(results));
    }

    synchronized void hold(RealmResults<?> results, boolean hold) {
        if (hold) {
            listened.add(results);
        } else {
            listened.remove(results);
        }
    }

    private synchronized List<RealmResults<?>> liveResults() {
        List<RealmResults<?>> all = new ArrayList<>();
        for (Iterator<WeakReference<RealmResults<?>>> it = live.iterator(); it.hasNext(); ) {
            RealmResults<?> results = it.next().get();
            if (results == null) {
                it.remove();
            } else {
                all.add(results);
            }
        }
        return all;
    }

    @SuppressWarnings("unchecked")
    synchronized <E> E copy(E object, boolean toStore) {
        return (E) copy(object, toStore, new IdentityHashMap<>());
    }

    /**
     * Copies a value: RealmObjects and RealmLists deeply (into the store when toStore, else as
     * unmanaged instances), anything else as it is. done maps each source object to its copy.
     */
    private Object copy(Object value, boolean toStore, Map<Object, Object> done) {
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<?>) value) {
                list.add(copy(element, toStore, done));
            }
            return list;
        }
        if (!(value instanceof RealmObject) || (toStore && stored.contains(value))) {
            return value;
        }
        Object target = done.get(value);
        if (target != null) {
            return target;
        }
        try {
            Class<?> clazz = value.getClass();
            Field key = primaryKey(clazz);
            if (toStore && key != null) {
                for (RealmObject row : table(clazz)) {
                    if (Objects.equals(key.get(row), key.get(value))) {
                        target = row;
                        break;
                    }
                }
            }
            if (target == null) {
                target = newInstance(clazz);
                if (toStore) {
                    // The row goes in (with its key) before its links are copied, so a second
                    // object with the same key met further down updates this row.
                    if (key != null) {
                        key.set(target, key.get(value));
                    }
                    table(clazz).add((RealmObject) target);
                    stored.add(target);
                }
            }
            done.put(value, target);
            for (Field field : fields(clazz).values()) {
                field.set(target, copy(field.get(value), toStore, done));
            }
            return target;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot copy " + value.getClass(), e);
        }
    }

    private static Object newInstance(Class<?> clazz) throws ReflectiveOperationException {
        java.lang.reflect.Constructor<?> constructor = clazz.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz).values()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    /** The persisted fields of a model: non-static, non-transient, declared up to RealmObject. */
    static Map<String, Field> fields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, c -> {
            Map<String, Field> fields = new LinkedHashMap<>();
            for (Class<?> k = c; k != null && k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                for (Field field : k.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)) {
                        field.setAccessible(true);
                        fields.putIfAbsent(field.getName(), field);
                    }
                }
            }
            return fields;
        });
    }

    /** The value of a persisted field, by name. */
    static Object get(Object object, String name) {
        Field field = fields(object.getClass()).get(name);
        if (field == null) {
            throw new IllegalArgumentException("no field '" + name + "' in " + object.getClass().getName());
        }
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
