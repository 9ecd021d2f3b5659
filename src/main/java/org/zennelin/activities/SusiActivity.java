/*
 * Runs the sign-in flow: login, sign-up and forgot-password fragments take turns in one container,
 * starting with login. Fragments call back through their Listener interfaces, which validate
 * input, show a progress dialog and start a request on HttpServiceProxy. Outcomes come back on the
 * default EventBus, Facebook results as their own events and server replies as
 * RequestCompletedEvent. The handler hides the dialog, refreshes Realm, reads the stored User,
 * LoginResponse or ResetResponse, and either finishes with a result for the caller or opens the
 * login error screen. onDestroy unregisters from the bus, drops Realm listeners and closes Realm.
 */
package org.zennelin.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import com.google.common.base.Strings;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.name.Named;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import org.zennelin.R;
import org.zennelin.activities.fragments.ForgotPasswordFragment;
import org.zennelin.activities.fragments.LoginFragment;
import org.zennelin.activities.fragments.SignUpFragment;
import org.zennelin.apiclient.model.LoginResponse;
import org.zennelin.apiclient.model.ResetResponse;
import org.zennelin.apiclient.model.User;
import org.zennelin.facebook.FacebookProxy;
import org.zennelin.facebook.events.FacebookLoginCancelEvent;
import org.zennelin.facebook.events.FacebookLoginFailedEvent;
import org.zennelin.facebook.events.FacebookLoginSuccessEvent;
import org.zennelin.http.HttpServiceProxy;
import org.zennelin.http.RequestCompletedEvent;
import org.zennelin.roboguice.RoboAppCompatActivity;
import org.zennelin.utils.Constants;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;
import roboguice.util.Ln;

@ContentView(R.layout.activity_susi)
public class SusiActivity extends RoboAppCompatActivity implements LoginFragment.Listener, SignUpFragment.Listener, ForgotPasswordFragment.Listener {

    /**
     * Result codes for the caller: RESET_PASSWORD carries the reset status, LOGIN_FAILED is passed
     * to the login error screen, and the Facebook codes end the flow when Facebook login fails or
     * is cancelled.
     */
    public static final int RESULT_RESET_PASSWORD = 0x1;
    public static final int RESULT_LOGIN_FAILED = 0x2;
    public static final int FACEBOOK_LOGIN_SUCCESS = 0x3;
    public static final int FACEBOOK_LOGIN_FAILED = 0x4;
    public static final int FACEBOOK_LOGIN_CANCEL = 0x5;

    /**
     * One name shared by every back-stack entry that showFragment pushes.
     */
    private static final String BACK_STACK = "LOGIN_BACKSTACK";

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @Inject
    ActivityNavigator activityNavigator;

    @Inject
    FacebookProxy facebookProxy;

    @Inject
    @Named("default")
    EventBus eventBus;

    @Inject
    HttpServiceProxy httpServiceProxy;

    @Inject
    Provider<Realm> realmProvider;

    private RealmResults<User> userResults;
    private RealmResults<LoginResponse> loginResponse;
    private RealmResults<ResetResponse> resetResponse;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);
        // Registered so the @Subscribe methods receive events until onDestroy unregisters.
        eventBus.register(this);
        Realm realm = realmProvider.get();
        RealmQuery<User> query = realm.where(User.class);
        query.sort("id");
        // Synchronous and sorted by id, so first() is the lowest id; onRequestCompleted uses it as
        // a quick check for the default user.
        userResults = query.findAll();

        // Read in onRequestCompleted for the error text of a failed login and the status text of a
        // reset.
        loginResponse = realm.where(LoginResponse.class).findAllAsync();
        resetResponse = realm.where(ResetResponse.class).findAllAsync();

        // Login is not put on the back stack, so pressing back from it ends the flow (see
        // onBackPressed).
        showFragment(new LoginFragment(), false);
        facebookProxy.initialize();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
        userResults.removeAllChangeListeners();
        loginResponse.removeAllChangeListeners();
        resetResponse.removeAllChangeListeners();
        realmProvider.get().close();
    }

    private void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (addToBackStack) {
            transaction.addToBackStack(BACK_STACK);
        }
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Ln.d("requestCode: %d, resultCode: %d, data: %s", requestCode, resultCode, data);

        // Forwards every activity result so the Facebook login flow can finish and post its
        // events.
        facebookProxy.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onEvent(FacebookLoginSuccessEvent event) {
        // Only the Facebook step has succeeded; the app server login follows and reports back as
        // FACEBOOK_LOGIN in onRequestCompleted.
        showProgressDialog(R.string.logging_in);
        httpServiceProxy.facebookLogin();
    }

    @Subscribe
    public void onEvent(FacebookLoginFailedEvent event) {
        setResult(FACEBOOK_LOGIN_FAILED);
        finish();
    }

    @Subscribe
    public void onEvent(FacebookLoginCancelEvent event) {
        setResult(FACEBOOK_LOGIN_CANCEL);
        finish();
    }

    @Subscribe
    public void onRequestCompleted(RequestCompletedEvent event) {
        switch (event.requestType) {
            case LOGIN:
            case REGISTER:
            case FACEBOOK_LOGIN: {
                // Login, register and Facebook login share one handling path.
                hideProgressDialog();

                // Brings this Realm instance up to date before stored users and responses are
                // read.
                realmProvider.get().refresh();

                // Logged in only if the request succeeded and the default user is stored
                boolean loggedIn = event.error == null;
                // When the lowest-id user is the default user, success is accepted without a
                // query; otherwise a lookup decides. Example: no error but no users stored, so the
                // lookup returns null, loggedIn turns false and the error screen opens.
                if (loggedIn && (userResults.isEmpty() || userResults.first().getId() != User.USER_DEFAULT_ID)) {
                    RealmQuery<User> query = realmProvider.get().where(User.class);
                    query.equalTo("id", User.USER_DEFAULT_ID);
                    loggedIn = query.findFirst() != null;
                }

                if (loggedIn) {
                    User user = realmProvider.get().where(User.class).equalTo("id", User.USER_DEFAULT_ID).findFirst();

                    // Without an email no result is set and the activity stays open; the break
                    // below also skips the error screen.
                    if (user.getEmail() != null) {
                        Intent result = new Intent();
                        // The caller's extras are passed back along with the user's details.
                        result.putExtras(getIntent().getExtras());
                        result.putExtra("email", user.getEmail());
                        // The name falls back to the "name" extra of the launching intent when the
                        // stored name is null or empty.
                        result.putExtra("name", Strings.isNullOrEmpty(user.getName()) ? getIntent().getStringExtra("name") : user.getName());
                        result.putExtra("oauth_id", user.getOauthUid());
                        setResult(RESULT_OK, result);

                        finish();
                    }
                    break;
                }

                Intent data = new Intent();

                // Error text comes from the first data entry of the first LoginResponse, only if
                // one exists; otherwise the error screen gets no "data_string".
                if (!loginResponse.isEmpty() && loginResponse.first().getData() != null && !loginResponse.first().getData().isEmpty()) {
                    data.putExtra("data_string", loginResponse.first().getData().first().getError());
                }

                // Opens the login error screen with the login screen's request code. This activity
                // stays open.
                activityNavigator.navigateToLoginError(this, Constants.REQUEST_CODE_SUSI, RESULT_LOGIN_FAILED, data);
                break;
            }
            // A reset always finishes the activity, whether or not the request failed.
            case RESET_PASS: {
                hideProgressDialog();

                Intent data = new Intent();
                // Status text is taken the same way as the login error text.
                if (!resetResponse.isEmpty() && resetResponse.first().getData() != null && !resetResponse.first().getData().isEmpty()) {
                    data.putExtra("data_string", resetResponse.first().getData().first().getStatus());
                }

                setResult(RESULT_RESET_PASSWORD, data);
                finish();
                break;
            }
            // Other request types are not handled here.
            default:
                break;
        }
    }

    @Override
    public void handleLoginAction(String email, String password) {
        // Empty email or password shows an alert and sends no request.
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
            showProgressDialog(R.string.logging_in);

            User user = new User.Builder()
                    .setEmail(email)
                    .setPassword(password)
                    .build();

            httpServiceProxy.login(user);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(SusiActivity.this);
            builder.setTitle(R.string.login_failed);
            builder.setMessage(R.string.please_enter_credentials);
            builder.show();
        }
    }

    @Override
    public void handleRegisterAction() {
        showFragment(new SignUpFragment(), true);
    }

    @Override
    public void handleForgotPasswordAction() {
        showFragment(new ForgotPasswordFragment(), true);
    }

    @Override
    public FacebookProxy getFacebookProxy() {
        return facebookProxy;
    }

    @Override
    public void handleForgotPassword(String email) {
        showProgressDialog(R.string.reset_password_progress);
        User user = new User.Builder()
                .setEmail(email)
                .build();

        // The reply arrives as RESET_PASS in onRequestCompleted.
        httpServiceProxy.resetPass(user);
    }

    @Override
    public void handleRegisterAction(String name, String email, String password) {
        // All three fields are required before the register request is sent.
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(name)) {
            showProgressDialog(R.string.creating_account);

            User user = new User.Builder()
                    .setEmail(email)
                    .setName(name)
                    .setPassword(password)
                    .build();

            httpServiceProxy.register(user);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(SusiActivity.this);
            builder.setTitle(R.string.register_failed);
            builder.setMessage(R.string.register_failed_message);
            builder.show();
        }
    }

    private void showProgressDialog(int resId) {
        // Each call creates a new dialog and replaces the reference, so hideProgressDialog
        // dismisses only the latest one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(resId));
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    private void hideProgressDialog() {
        // Makes hiding a no-op when no dialog is showing.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        // An empty back stack means the login fragment is showing, so back cancels the whole flow;
        // otherwise it returns to the previous fragment.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
