/*
 * Holder that renders nothing; the factory uses it for structural rows and as the fallback for
 * unknown types.
 */
package org.zennelin.activities.petition.detail;

import android.view.View;

class PetitionEmptyHolder extends PetitionDetailHolder {

    protected PetitionEmptyHolder(View view) {
        super(view);
    }

    @Override
    protected void updateViews() {
        // do nothing
    }
}
