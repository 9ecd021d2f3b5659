/*
 * Narrows the first stored PetitionsResponse to the petitions whose id equals the one given at
 * construction. It returns null when there is no response.
 */
package org.zennelin.activities.adapters;

import io.realm.RealmQuery;
import io.realm.RealmResults;

import org.zennelin.apiclient.model.Petition;
import org.zennelin.apiclient.model.PetitionsResponse;

public class SinglePetitionDataFilter
		implements
		DataFilter<RealmResults<PetitionsResponse>, RealmResults<Petition>> {
	long petitionId;

	public SinglePetitionDataFilter(final long petitionId) {
		this.petitionId = petitionId;
	}

	@Override
	public RealmResults<Petition> filter(final RealmResults<PetitionsResponse> petitions) {
		RealmResults<Petition> petitionsList = null;
		if ((petitions != null) && !petitions.isEmpty()) {
			final PetitionsResponse petitionList = petitions.first();
			final RealmQuery<Petition> petitionRealmQuery = petitionList.getPetitions().where();
			// equalTo changes this query in place, so it must run before findAll; an id with no
			// match yields an empty result, not null.
			petitionRealmQuery.equalTo("id", petitionId);
			petitionsList = petitionRealmQuery.findAll();
		}
		return petitionsList;
	}
}
