/*
 * Shows the name and email a user is about to sign with, above a read-only view of the one
 * petition being signed, and offers sign and login buttons. newInstance packs the values into the
 * arguments bundle. onCreate reads them back and starts an asynchronous Realm query for responses
 * that contain that petition, and each change of those results refreshes the adapter through a
 * single-petition filter. onViewCreated fills the texts and wires the list, and button clicks are
 * forwarded to the hosting context, which must implement Listener.
 */
package org.zennelin.activities.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.google.inject.Inject;
import com.google.inject.Provider;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import org.zennelin.R;
import org.zennelin.activities.adapters.PetitionsAdapter;
import org.zennelin.activities.adapters.SinglePetitionDataFilter;
import org.zennelin.apiclient.model.PetitionsResponse;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class ConfirmSignUserFragment extends RoboFragment
		implements View.OnClickListener {

	private static final String ARG_EMAIL = "email";
	private static final String ARG_NAME = "name";
	private static final String ARG_PETITION_ID = "petition_id";

	@InjectView(R.id.login) Button loginButton;
	@InjectView(R.id.recycler_view) RecyclerView recyclerView;
	@InjectView(R.id.sign) Button signButton;
	@InjectView(R.id.confirm_user_name) TextView nameText;
	@InjectView(R.id.confirm_user_email) TextView emailText;
	@Inject PetitionsAdapter petitionsAdapter;
	@Inject Provider<Realm> realmProvider;

	private String email;
	private String name;
	private long petitionId;
	private Listener mListener;
	private RealmResults<PetitionsResponse> petitions;

	public ConfirmSignUserFragment() {
		// Required empty public constructor
	}

	/**
	 * @param name        User's name to confirm
	 * @param email       User's email to confirm
	 * @param petitionId  The petition id being confirmed
	 * @return A new instance of fragment ConfirmSignUserFragment.
	 */
	public static ConfirmSignUserFragment newInstance(String name, String email,
													  long petitionId) {
		// Values go through the arguments bundle rather than fields so they survive the system
		// recreating the fragment.
		ConfirmSignUserFragment fragment = new ConfirmSignUserFragment();
		Bundle args = new Bundle();
		args.putString(ARG_EMAIL, email);
		args.putString(ARG_NAME, name);
		args.putLong(ARG_PETITION_ID, petitionId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle arguments = getArguments();
		email = arguments.getString(ARG_EMAIL);
		name = arguments.getString(ARG_NAME);
		petitionId = arguments.getLong(ARG_PETITION_ID);
		final RealmQuery<PetitionsResponse> petitionRealmQuery = realmProvider.get()
																			  .where(PetitionsResponse.class);
		// Matches through the petitions link, so only responses holding a petition with this id
		// are loaded.
		petitionRealmQuery.equalTo("petitions.id", petitionId);
		// Async results start empty and are filled in later, which is why the adapter is also
		// updated from the change listener below.
		petitions = petitionRealmQuery.findAllAsync();
		petitions.addChangeListener(new RealmChangeListener<RealmResults<PetitionsResponse>>() {
			@Override
			public void onChange(RealmResults<PetitionsResponse> element) {
				petitionsAdapter.update(petitions, new SinglePetitionDataFilter(petitionId));
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Listeners are removed before the Realm is closed so that no callback reaches the adapter
		// after this fragment is gone.
		petitions.removeAllChangeListeners();
		realmProvider.get().close();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_confirm_sign_user, container, false);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		emailText.setText(Strings.nullToEmpty(email));
		nameText.setText(Strings.nullToEmpty(name));
		signButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		// Both buttons get the same green tint multiplied over their background.
		int color = getActivity().getResources()
								 .getColor(R.color.textGreen);
		signButton.getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
		color = getActivity().getResources()
							 .getColor(R.color.textGreen);
		loginButton.getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		// The async query may not have loaded yet; the filter then returns null, giving zero
		// items, and the change listener fills the list once data arrives.
		petitionsAdapter.update(petitions, new SinglePetitionDataFilter(petitionId));
		recyclerView.setAdapter(petitionsAdapter);
		recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
			@Override
			public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
				// Capture all events so that the details cannot be clicked.
				return true;
			}
		});
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Throws ClassCastException if the host context does not implement Listener.
		mListener = (Listener)context;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	@Override
	public void onClick(final View view) {
		// Compares by reference to the injected buttons; clicks from any other view are ignored.
		if (view == loginButton) {
			mListener.onLogin();
		} else if (view == signButton) {
			mListener.onSignConfirm();
		}
	}

	public interface Listener {
		void onLogin();

		void onSignConfirm();
	}
}
