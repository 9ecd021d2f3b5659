/*
 * Base for detail-item expanders, keeping the item type that subclasses give to the child items
 * they create.
 */
package org.zennelin.activities.petition.detail.expanders;

import org.zennelin.activities.petition.DetailItemExpander;

public abstract class DetailItemExpanderImpl implements DetailItemExpander {

    protected final String childType;

    public DetailItemExpanderImpl(String childType) {
        this.childType = childType;
    }
}
