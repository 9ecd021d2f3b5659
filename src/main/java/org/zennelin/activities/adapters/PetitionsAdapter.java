/*
 * Feeds a RecyclerView with petition detail holders built from Realm query results. Callers pass
 * the response results to update, which stores them, runs a DataFilter to get the displayed list,
 * and tells the view to redraw; the filter is all-petitions unless one is given. The item count
 * follows the filtered list, and each bound holder receives the first response together with that
 * whole list.
 */
package org.zennelin.activities.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.inject.Inject;

import io.realm.RealmResults;

import org.zennelin.R;
import org.zennelin.activities.petition.PetitionDetailHolderFactory;
import org.zennelin.activities.petition.detail.PetitionDetailHolder;
import org.zennelin.apiclient.model.Petition;
import org.zennelin.apiclient.model.PetitionsResponse;

public class PetitionsAdapter extends RecyclerView.Adapter<PetitionDetailHolder> {
	/**
	 * All of the petitions for this list.
	 */
	RealmResults<PetitionsResponse> petitions;
	/**
	 * Just the petitions this adapter cares about.
	 */
	RealmResults<Petition> petitionsList;
	@Inject
	Context context;
	@Inject
	PetitionDetailHolderFactory holderFactory;

	public void update(final RealmResults<PetitionsResponse> petitions) {
		update(petitions, new AllPetitionsDataFilter());
	}

	public void update(final RealmResults<PetitionsResponse> petitions,
					   final DataFilter<RealmResults<PetitionsResponse>, RealmResults<Petition>> filter) {
		this.petitions = petitions;
		this.petitionsList = filter.filter(this.petitions);
		notifyDataSetChanged();
	}

	@Override
	public PetitionDetailHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_petition, parent, false);
		return holderFactory.newInstance(view, "@private_petition");
	}

	@Override
	public void onBindViewHolder(final PetitionDetailHolder holder, final int position) {
		// Needs petitions to be non-empty here; with the shown filters, a non-null list, and so
		// any nonzero item count, implies that.
		holder.bind(petitions.first(), petitionsList);
	}

	@Override
	public int getItemCount() {
		return (petitionsList != null) ? petitionsList.size() : 0;
	}
}
