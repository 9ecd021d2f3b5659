// Stand-in for Realm's RealmResults: the live result of a query. Results of a Looper thread are
// brought up to date right away after a commit on that thread, or through its Looper after a
// commit elsewhere (then their listeners run there, as in Realm only when the results changed:
// rows added, removed or reordered, or a field of a row or of an object it links changed);
// results of a thread without a Looper rerun their query when next read after another thread's
// commit.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {
    /** How deep links are followed when telling whether results changed (Realm's default too). */
    private static final int LINK_DEPTH = 4;

    private final RealmQuery<E> query;
    private final Thread owner = Thread.currentThread();
    private final Handler handler;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new ArrayList<>();
    private volatile List<E> rows = Collections.emptyList();
    /** The results' content as last loaded, and as listeners last heard of it (null: not yet). */
    private volatile Object content = Collections.emptyList();
    private volatile Object notified;
    private volatile boolean stale;

    RealmResults(RealmQuery<E> query, boolean async) {
        this.query = query;
        Looper looper = Looper.myLooper();
        handler = looper != null ? new Handler(looper) : null;
        RealmStore.STORE.register(this);
        if (async && handler != null) {
            handler.post(this::reloadAndNotifyIfChanged);
        } else {
            reload();
            notified = content;
        }
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return rows().iterator();
    }

    /** The first row; as in Realm, throws IndexOutOfBoundsException when there is none. */
    public E first() {
        List<E> rows = rows();
        if (rows.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return rows.get(0);
    }

    /** The first row, or defaultValue when there is none. */
    public E first(E defaultValue) {
        List<E> rows = rows();
        return rows.isEmpty() ? defaultValue : rows.get(0);
    }

    /** Removes these rows from the store. */
    public boolean deleteAllFromRealm() {
        List<E> rows = rows();
        RealmStore.STORE.delete(rows);
        this.rows = Collections.emptyList();
        return !rows.isEmpty();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.add(listener);
        RealmStore.STORE.hold(this, true);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
        RealmStore.STORE.hold(this, !listeners.isEmpty());
    }

    public void removeAllChangeListeners() {
        listeners.clear();
        RealmStore.STORE.hold(this, false);
    }

    private List<E> rows() {
        if (stale) {
            reload();
        }
        return rows;
    }

    void reload() {
        stale = false;
        rows = Collections.unmodifiableList(query.run());
        content = content(rows, 0);
    }

    /** A value to compare: objects as themselves with their fields, lists element by element. */
    private static Object content(Object value, int depth) {
        List<Object> content = new ArrayList<>();
        if (value instanceof List) {
            for (Object element : new ArrayList<>((List<?>) value)) {
                content.add(content(element, depth));
            }
            return content;
        }
        if (!(value instanceof RealmObject) || depth > LINK_DEPTH) {
            return value;
        }
        content.add(value);
        try {
            for (Field field : RealmStore.fields(value.getClass()).values()) {
                content.add(content(field.get(value), depth + 1));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return content;
    }

    boolean ownedByCurrentThread() {
        return owner == Thread.currentThread();
    }

    /** Called by the committing thread after each commit. */
    void committed() {
        if (ownedByCurrentThread()) {
            reload();
            if (handler != null) {
                handler.post(this::notifyIfChanged);
            }
        } else if (handler != null) {
            handler.post(this::reloadAndNotifyIfChanged);
        } else {
            stale = true;
        }
    }

    private void reloadAndNotifyIfChanged() {
        reload();
        notifyIfChanged();
    }

    private void notifyIfChanged() {
        Object current = content;
        if (!current.equals(notified)) {
            notified = current;
            for (RealmChangeListener<RealmResults<E>> listener : new ArrayList<>(listeners)) {
                listener.onChange(this);
            }
        }
    }
}
