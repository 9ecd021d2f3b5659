package org.zennelin.utils;

import roboguice.inject.ContextSingleton;

/**
 * Reads boolean values with support for default values
 */

@ContextSingleton
public class Values {

    /**
     * A null value yields def. Otherwise the boxed value is unboxed.
     */
    public boolean valueOf(Boolean value, boolean def) {
        return value != null ? value : def;
    }

}
