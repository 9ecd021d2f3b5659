/*
 * Robolectric tests of the login and sign-up screen. They cover login with a wrong and then the
 * right password, errors when the server is down for both login and password reset, sign-up
 * refused until a name is given, the reset email notice and Facebook sign-in. Each successful
 * login is checked the same way: the user stored under the default id, and the screen finishing
 * with RESULT_OK and the email in its result.
 */
package org.zennelin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import io.realm.Realm;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.zennelin.AppTestCase;
import org.zennelin.R;
import org.zennelin.apiclient.model.DeviceInfo;
import org.zennelin.apiclient.model.User;
import org.zennelin.host.AppHost;

import roboguice.RoboGuice;

public class SusiActivityTest extends AppTestCase {

    /** The way the app opens the login screen: settings' "Log in", handed back to MainActivity. */
    private static Activity openSusi() {
        Activity main = AppHost.launch(AppHost.launcherIntent());
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Activity settings = AppHost.follow();
        settings.findViewById(R.id.action_susi).performClick();
        AppHost.returnResult();
        Activity susi = AppHost.follow();
        // Fails here if the main screen started anything but the login screen.
        assertTrue(susi instanceof SusiActivity);
        return susi;
    }

    /** The login screen alone, with the (empty) extras bundle the app always gives it. */
    private static Activity launchSusi() {
        return AppHost.launch(new Intent(AppHost.app(), SusiActivity.class).putExtras(new Bundle()));
    }

    private static User storedUser() {
        Realm realm = RoboGuice.getInjector(AppHost.app()).getInstance(Realm.class);
        // Null until a login or sign-up has stored a user under the default id.
        return realm.where(User.class).equalTo("id", User.USER_DEFAULT_ID).findFirst();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Settles after every click, so the assertions see what the click's work left behind.
        AppHost.settle();
    }

    private static void assertLoggedIn(Activity susi, String email) {
        assertEquals(email, storedUser().getEmail());
        assertTrue(susi.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(susi).getResultCode());
        assertEquals(email, shadowOf(susi).getResultIntent().getStringExtra("email"));
    }

    @Test
    public void wrongPasswordShowsErrorThenRightOneLogsIn() throws Exception {
        // The device info kept from an earlier day's lookup is the one the login sends.
        Realm realm = RoboGuice.getInjector(AppHost.app()).getInstance(Realm.class);
        // Stores a DeviceInfo parsed from JSON with only its query set; the login is expected to
        // send that address as the account's ip.
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(new ObjectMapper().readValue("{\"query\": \"192.0.2.44\"}", DeviceInfo.class));
        realm.commitTransaction();
        Activity susi = openSusi();
        type(susi, R.id.input_email, "jane@example.com");
        type(susi, R.id.input_password, "secret12");
        // The password is one character short of the right one, so the error shows, the screen
        // stays open and no user is stored.
        click(susi, R.id.sign_in);
        assertTrue(AppHost.screenText(), AppHost.screenText().contains(susi.getString(R.string.wrong_password)));
        assertFalse(susi.isFinishing());
        assertNull(storedUser());

        type(susi, R.id.input_password, "secret123");
        click(susi, R.id.sign_in);
        assertLoggedIn(susi, "jane@example.com");
        assertEquals("Jane Doe", shadowOf(susi).getResultIntent().getStringExtra("name"));
        // Account 0 of the shipped server data is the one just logged into.
        assertEquals("192.0.2.44", AppHost.serverData().path("accounts").get(0).path("ip").asText());
    }

    @Test
    public void offlineLoginShowsTheErrorAndOfflineResetReportsTheFailure() {
        Activity susi = openSusi();
        // The server stops only after the screen is open, so both the login and the reset request
        // fail.
        AppHost.stopServer();
        type(susi, R.id.input_email, "jane@example.com");
        type(susi, R.id.input_password, "secret123");
        click(susi, R.id.sign_in);
        assertTrue(AppHost.screenText(), AppHost.screenText().contains(susi.getString(R.string.generic_login_error)));
        assertNull(storedUser());

        // forgot_password brings up the reset email field, and send_code finishes the login
        // screen; the failure message then appears on the screen its result returns to.
        click(susi, R.id.forgot_password);
        type(susi, R.id.email, "jane@example.com");
        click(susi, R.id.send_code);
        assertTrue(susi.isFinishing());
        AppHost.returnResult();
        assertTrue(AppHost.screenText(), AppHost.screenText().contains(susi.getString(R.string.generic_password_reset_failed)));
    }

    @Test
    public void signUpCreatesAccountAfterEmptyFieldIsRefused() {
        Activity susi = launchSusi();
        // The first click on create_account leads to the sign-up form; the second, with no name
        // typed, must be refused.
        click(susi, R.id.create_account);
        type(susi, R.id.input_email, "new.user@example.com");
        type(susi, R.id.input_password, "pw123456");
        click(susi, R.id.create_account);
        assertTrue(AppHost.screenText().contains(susi.getString(R.string.register_failed_message)));
        // The shipped data has three accounts, so none was added.
        assertEquals(3, AppHost.serverData().path("accounts").size());

        type(susi, R.id.input_name, "New User");
        click(susi, R.id.create_account);
        // Index 3 is the fourth account, the one just created.
        JsonNode created = AppHost.serverData().path("accounts").get(3);
        assertEquals("new.user@example.com", created.path("email").asText());
        assertEquals("New User", created.path("name").asText());
        assertLoggedIn(susi, "new.user@example.com");
    }

    @Test
    public void forgotPasswordReportsTheEmailSent() {
        Activity susi = openSusi();
        click(susi, R.id.forgot_password);
        type(susi, R.id.email, "tom@example.com");
        click(susi, R.id.send_code);
        AppHost.returnResult();
        assertTrue(AppHost.screenText(), AppHost.screenText().contains(susi.getString(R.string.email_sent)));
    }

    @Test
    public void facebookSignInLogsInWithTheFacebookAccount() {
        Activity susi = launchSusi();
        // The test expects the Facebook button to log in and to store the account's OAuth uid on
        // the user.
        click(susi, R.id.login_facebook);
        assertLoggedIn(susi, "alex.sample@example.com");
        assertEquals("100000000000001", storedUser().getOauthUid());
    }
}
