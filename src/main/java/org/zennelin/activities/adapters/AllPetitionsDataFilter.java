/*
 * Unwraps stored petition query results by taking the first PetitionsResponse and returning a live
 * query over all its petitions. It returns null when the input is null or empty.
 */
package org.zennelin.activities.adapters;

import io.realm.RealmResults;

import org.zennelin.apiclient.model.Petition;
import org.zennelin.apiclient.model.PetitionsResponse;

public class AllPetitionsDataFilter
		implements DataFilter<RealmResults<PetitionsResponse>, RealmResults<Petition>> {
	@Override
	public RealmResults<Petition> filter(final RealmResults<PetitionsResponse> petitions) {
		if ((petitions != null) && !petitions.isEmpty()) {
			final PetitionsResponse petitionList = petitions.first();
			return petitionList.getPetitions().where().findAll();
		} else {
			return null;
		}
	}
}
