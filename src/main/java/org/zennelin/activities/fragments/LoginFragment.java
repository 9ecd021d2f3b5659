/*
 * Lets the user sign in with email and password, or move to registration or password recovery,
 * forwarding each action to the host context through Listener. The host also supplies a
 * FacebookProxy. This fragment registers with it while its view exists. Once the SDK reports it is
 * ready, the fragment inflates the Facebook login button from a stub and hands it to the proxy to
 * configure.
 */
package org.zennelin.activities.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.zennelin.R;
import org.zennelin.facebook.FacebookProxy;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * Fragment that enables the user to login.
 */
public class LoginFragment extends RoboFragment
		implements View.OnClickListener, FacebookProxy.Listener {
	@InjectView(R.id.or) TextView orText;
	@InjectView(R.id.input_email) EditText emailText;
	@InjectView(R.id.input_password) EditText passwordText;
	@InjectView(R.id.forgot_password) View forgotPassword;
	@InjectView(R.id.sign_in) Button signIn;
	@InjectView(R.id.create_account) View createAccount;
	@InjectView(R.id.facebook_login_button_container) ViewGroup facebookLoginButtonContainer;
	@InjectView(R.id.facebook_login_button_stub) ViewStub facebookLoginButtonStub;
	private Listener listener;
	private View facebookLoginButton;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must implement Listener; its FacebookProxy is used from onViewCreated until
		// onDestroyView.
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
		return inflater.inflate(R.layout.fragment_login, container, false);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		signIn.setOnClickListener(this);
		createAccount.setOnClickListener(this);
		forgotPassword.setOnClickListener(this);
		signIn.getBackground().setColorFilter(getResources().getColor(R.color.textGreen),
											  PorterDuff.Mode.MULTIPLY);
		// Pre-fills the email from an "email" extra on the launching intent; a missing extra gives
		// null, which leaves the field empty.
		if ((getActivity() != null) && (getActivity().getIntent() != null)) {
			final String accountName = getActivity().getIntent()
													.getStringExtra("email");
			emailText.setText(accountName);
		}
		// Registration comes after the views are bound because onSdkInitialized touches them, and
		// it is undone in onDestroyView.
		listener.getFacebookProxy().addListener(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		listener.getFacebookProxy().removeListener(this);
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
			case R.id.create_account: {
				listener.handleRegisterAction();
				break;
			}
			case R.id.forgot_password: {
				listener.handleForgotPasswordAction();
				break;
			}
			case R.id.sign_in: {
				// Sends the typed email and password unchecked, leaving validation to the host.
				listener.handleLoginAction(emailText.getText().toString(), passwordText.getText()
																					   .toString());
				break;
			}
		}
	}

	@Override
	public void onSdkInitialized() {
		orText.setVisibility(View.VISIBLE);
		// A ViewStub can be inflated only once, so the reference is cleared; a second SDK callback
		// then skips inflation and just looks the button up again.
		if (facebookLoginButtonStub != null) {
			facebookLoginButtonStub.inflate();
			facebookLoginButtonStub = null;
		}
		facebookLoginButton = facebookLoginButtonContainer.findViewById(R.id.login_facebook);
		listener.getFacebookProxy().configureLoginButton(facebookLoginButton);
	}

	public interface Listener {
		void handleForgotPasswordAction();

		void handleRegisterAction();

		void handleLoginAction(String email, String password);

		FacebookProxy getFacebookProxy();
	}
}
