/*
 * Collects an email address for password recovery. When the send-code button is pressed, it hands
 * the typed text to the hosting context, which must implement Listener.
 */
package org.zennelin.activities.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import org.zennelin.R;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class ForgotPasswordFragment extends RoboFragment
		implements View.OnClickListener {
	@InjectView(R.id.email) private EditText email;
	@InjectView(R.id.send_code) private Button sendCode;
	private Listener listener;

	@Override
	public void onAttach(final Context context) {
		super.onAttach(context);
		// The cast fails with ClassCastException when the host does not implement Listener.
		listener = (Listener)context;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
							 final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_forgot_password, container, false);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		sendCode.setOnClickListener(this);
	}

	@Override
	public void onClick(final View view) {
		// Only the send-code button is registered, but the id check stops any other view from
		// triggering a request.
		if (view.getId() == R.id.send_code) {
			// Passes the raw text without trimming or checking, so an empty field sends an empty
			// string.
			listener.handleForgotPassword(email.getText().toString());
		}
	}

	public interface Listener {
		void handleForgotPassword(String email);
	}
}
