/*
 * Shows a confirmation screen for signing a petition, passing the petition id, name and email from
 * the starting intent's extras into a ConfirmSignUserFragment. The fragment reports back through
 * the Listener methods: confirming sends the user to the HTTP proxy and finishes with
 * RESULT_CODE_SIGN, while choosing login finishes with RESULT_CODE_LOGIN. The up button finishes
 * without setting a result.
 */
package org.zennelin.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.inject.Inject;

import org.zennelin.R;
import org.zennelin.activities.fragments.ConfirmSignUserFragment;
import org.zennelin.apiclient.model.User;
import org.zennelin.http.HttpServiceProxy;
import org.zennelin.utils.Constants;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_confirm_sign_user)
public class ConfirmSignUserActivity extends InAppNotificationHandlerActivity
        implements ConfirmSignUserFragment.Listener {

    @InjectExtra(value = "petition_id")
    long petitionId;

    @InjectExtra(value = "name")
    String name;

    @InjectExtra(value = "email")
    String email;

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @Inject
    HttpServiceProxy httpServiceProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar must be installed as the action bar first, or the getSupportActionBar calls
        // below would return null.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Runs on every creation, so a re-created activity swaps in a new fragment.
        ft.replace(R.id.container, ConfirmSignUserFragment.newInstance(name, email, petitionId));
        ft.commit();

        getSupportActionBar().setTitle(R.string.confirm_signature);
    }

    @Override
    public void onSignConfirm() {
        // RESULT_CODE_SIGN reports a confirmed signature and RESULT_CODE_LOGIN a request to log in;
        // the caller tells them apart by these codes.
        httpServiceProxy.confirmSignUser(new User.Builder().setName(name).setEmail(email).build());
        finishWithResult(Constants.RESULT_CODE_SIGN);
    }

    @Override
    public void onLogin() {
        finishWithResult(Constants.RESULT_CODE_LOGIN);
    }

    private void finishWithResult(int result) {
        Intent returnIntent = new Intent();
        returnIntent.putExtras(getIntent());
        // The starting intent, with its extras, is returned as the result data, so the caller gets
        // back the petition id, name and email.
        setResult(result, getIntent());
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            // No result is set on this path, so the caller sees RESULT_CANCELED.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
