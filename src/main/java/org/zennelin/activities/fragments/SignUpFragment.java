package org.zennelin.activities.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import org.zennelin.R;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * Collects a name, an email address and a password for a new account and hands them to the host
 * activity, which must implement Listener.
 */
public class SignUpFragment extends RoboFragment
		implements View.OnClickListener {
	@InjectView(R.id.input_name) EditText nameText;
	@InjectView(R.id.input_email) EditText emailText;
	@InjectView(R.id.input_password) EditText passwordText;
	@InjectView(R.id.create_account) Button createAccount;
	private Listener listener;

	@Override
	public void onAttach(final Context context) {
		super.onAttach(context);
		// Throws ClassCastException if the host does not implement Listener.
		listener = (Listener)context;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
							 final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_sign_up, container, false);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		createAccount.setOnClickListener(this);
		createAccount.getBackground().setColorFilter(getResources().getColor(R.color.textGreen),
													 PorterDuff.Mode.MULTIPLY);
	}

	@Override
	public void onClick(final View view) {
		if (view.getId() == R.id.create_account) {
			// The fields are passed on as typed. The host checks them and shows a dialog when one
			// is empty.
			listener.handleRegisterAction(nameText.getText().toString(),
										  emailText.getText().toString(),
										  passwordText.getText().toString());
		}
	}

	public interface Listener {
		void handleRegisterAction(String name, String email, String password);
	}
}
