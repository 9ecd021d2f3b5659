/*
 * Shows one stored list of petitions, chosen by list id, and keeps it refreshed from the server.
 * onViewCreated opens an asynchronous Realm query for the PetitionsResponse with that id and binds
 * it to the adapter. It then calls reload, which turns on the refresh spinner and asks
 * HttpServiceProxy to fetch the search, important or general list. The fragment never reads HTTP
 * replies itself; on each Realm change its listener rebinds the adapter, posts an unread-count
 * badge event and stops the spinner. The last reload arguments survive recreation through the
 * saved instance state.
 */
package org.zennelin.activities.fragments;

import android.app.SearchManager;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Strings;
import com.google.common.eventbus.EventBus;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.name.Named;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import org.zennelin.R;
import org.zennelin.activities.ActivityNavigator;
import org.zennelin.activities.UpdateBadgeEvent;
import org.zennelin.activities.adapters.PetitionsAdapter;
import org.zennelin.apiclient.model.PetitionStatus;
import org.zennelin.apiclient.model.PetitionsResponse;
import org.zennelin.http.HttpServiceProxy;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;
import roboguice.util.Ln;

public class PetitionsFragment extends RoboFragment {
	private static final String EXTRA_LIST_ID = "list_id";
	private static final String EXTRA_RELOAD_ARGS = "reload_args";
	@InjectView(R.id.swipe_refresh) SwipeRefreshLayout swipeRefreshLayout;
	@InjectView(R.id.recycler_view) RecyclerView recyclerView;
	@Inject
	Provider<Realm> realmProvider;
	@Inject
	HttpServiceProxy httpServiceProxy;
	@Inject @Named("default")
	EventBus eventBus;
	@Inject
	ActivityNavigator activityNavigator;
	/**
	 * All of the petitions.
	 */
	private RealmResults<PetitionsResponse> petitions;
	private PetitionsResultsRealmChangeListener petitionsResultsChangeListener;
	@Inject private PetitionsAdapter petitionsAdapter;
	private long listId;
	/**
	 * Bundle passed into the reload method, so that it can be also passed into onSaveInstanceState.
	 */
	private Bundle reloadArgs;

	public static PetitionsFragment newInstance(final long listId) {
		final Bundle arguments = new Bundle();
		arguments.putLong(EXTRA_LIST_ID, listId);
		final PetitionsFragment fragment = new PetitionsFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		// Defaults to 0 when absent; the same id drives both the Realm query and the branch taken
		// in reload.
		listId = arguments.getLong(EXTRA_LIST_ID, 0);
		if (savedInstanceState != null) {
			// Restores the search arguments so the first reload after recreation repeats the same
			// query.
			reloadArgs = savedInstanceState.getBundle(EXTRA_RELOAD_ARGS);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_list, container, false);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		Realm defaultRealm = realmProvider.get();
		final RealmQuery<PetitionsResponse> petitionRealmQuery = defaultRealm.where(
				PetitionsResponse.class);
		petitionRealmQuery.equalTo("id", listId);
		// Results stay empty until the async query completes, so the adapter starts with zero
		// items and fills in from the change listener.
		petitions = petitionRealmQuery.findAllAsync();
		petitionsAdapter.update(petitions);
		recyclerView.setAdapter(petitionsAdapter);
		petitionsResultsChangeListener = new PetitionsResultsRealmChangeListener();
		// The listener is kept in a field so that onDestroy can remove this exact instance.
		petitions.addChangeListener(petitionsResultsChangeListener);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh repeats the last request with the arguments last passed to
				// reload.
				reload(reloadArgs);
			}
		});
		// Every view creation triggers a network refresh, not just the first one.
		reload(reloadArgs);
	}

	public void reload(final Bundle args) {
		// Only the Realm change listener turns the spinner off again.
		swipeRefreshLayout.setRefreshing(true);
		// Stored before the request so that pull-to-refresh and onSaveInstanceState reuse these
		// arguments.
		reloadArgs = args;
		// List 1 is the search list, list 2 the important petitions.
		if (listId == PetitionsResponse.SEARCH_ID) {
			// A null bundle or a missing query key becomes an empty search string.
			final String query = Strings.nullToEmpty(
					(args != null) ? args.getString(SearchManager.QUERY) : null);
			httpServiceProxy.search(query);
		} else if (listId == PetitionsResponse.IMPORTANT_ID) {
			httpServiceProxy.getImportantPetitions();
		} else {
			httpServiceProxy.getPetitions();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleanup errors are only logged, so a failure to remove the listener or close the Realm
		// does not crash teardown.
		try {
			petitions.removeChangeListener(petitionsResultsChangeListener);
			petitionsResultsChangeListener = null;
			realmProvider.get().close();
		} catch (final Exception e) {
			Ln.d(e, "error while closing activity");
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBundle(EXTRA_RELOAD_ARGS, reloadArgs);
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	private void updateBadge() {
		int newCount = 0;
		// With no response stored yet, the badge is posted with a count of 0.
		if (!petitions.isEmpty()) {
			final PetitionsResponse petitionList = petitions.first();
			if ((petitionList.getStatusList() != null) &&
				(petitionList.getStatusList()
							 .getStats() != null)) {
				final RealmList<PetitionStatus> statList = petitionList.getStatusList()
																	   .getStats();
				final RealmQuery<PetitionStatus> unreadQuery = statList.where();
				// Counts status entries not yet viewed; for example, three stats with viewed false
				// give a badge of 3.
				unreadQuery.equalTo("viewed", false);
				newCount = (int)unreadQuery.count();
			}
		}
		// Posted on every change, even when the count has not changed.
		eventBus.post(new UpdateBadgeEvent(listId, newCount));
	}

	/**
	 * The real-time data changes. Just update the view. For now no animation, just clear and
	 * repopulate.
	 */
	private class PetitionsResultsRealmChangeListener
			implements
			RealmChangeListener<RealmResults<PetitionsResponse>> {
		@Override
		public void onChange(final RealmResults<PetitionsResponse> petitionsResponse) {
			// Rebinds with the default all-petitions filter.
			petitionsAdapter.update(petitions);
			updateBadge();
			swipeRefreshLayout.setRefreshing(false);
		}
	}
}
