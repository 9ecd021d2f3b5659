/*
 * Turns one detail item into a list of items, given the petition details and a holder factory.
 */
package org.zennelin.activities.petition;

import java.util.List;

import org.zennelin.apiclient.model.DetailItem;
import org.zennelin.apiclient.model.PetitionDetails;

public interface DetailItemExpander {
  public List<DetailItem> expand(DetailItem detailItem, PetitionDetails petitionDetails, PetitionDetailHolderFactory petitionDetailHolderFactory);
}
