/*
 * Contract that maps DetailItem type strings to int view types and back, and for each type
 * supplies a layout, a holder, a validity check, an expandability check and the expansion of a
 * root item into rows.
 */
package org.zennelin.activities.petition;

import android.view.View;

import java.util.List;

import org.zennelin.activities.petition.detail.PetitionDetailHolder;
import org.zennelin.apiclient.model.DetailItem;
import org.zennelin.apiclient.model.PetitionDetails;

public interface PetitionDetailHolderFactory {
    int type(String itemType);
    String typeToString(int itemType);

    List<DetailItem> expand(int type, PetitionDetails response, DetailItem root);
    int getLayoutId(int type);
    boolean isExpandable(int type, PetitionDetails response, DetailItem root);
    boolean isValid(int type, PetitionDetails response, DetailItem root);
    PetitionDetailHolder newInstance(View view, String type);
}
