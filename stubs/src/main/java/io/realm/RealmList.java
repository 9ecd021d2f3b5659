// Stand-in for Realm's RealmList: a plain ArrayList (Jackson builds and fills it through the no-arg
// constructor) that can be queried. A stored object's list holds stored objects.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
    public RealmQuery<E> where() {
        return new RealmQuery<>(null, this);
    }

    /** The first element; as in Realm, throws IndexOutOfBoundsException when the list is empty. */
    public E first() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return get(0);
    }
}
