/*
 * Decides whether a detail item is valid for the given petition details.
 */
package org.zennelin.activities.petition;

import org.zennelin.apiclient.model.DetailItem;
import org.zennelin.apiclient.model.PetitionDetails;

public interface DetailItemValidator {
  public boolean isValid(PetitionDetails petitionDetails, DetailItem item);
}
