/*
 * Immutable pair of a long id and an int value, both fixed at construction.
 */
package org.zennelin.activities;

public class UpdateBadgeEvent {

    public final long id;

    public final int value;

    public UpdateBadgeEvent(long id, int value) {
        this.id = id;
        this.value = value;
    }
}
