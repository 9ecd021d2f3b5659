/*
 * Robolectric tests of a petition's detail screen, laid out on a tall screen. They cover opening
 * from a card, which marks the petition viewed, and three ways of signing: a typed name and email
 * confirmed on a second screen, one touch when the config turns user information off, and a
 * remembered signer. They also cover the progress dialog when signing fails offline, the signature
 * list, ads and sharing. Helpers open petitions by id, seed Realm, read the signers the server
 * recorded, and find the ad dialog's label and close button.
 */
package org.zennelin.activities.petition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;

import io.realm.Realm;


import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.zennelin.AppTestCase;
import org.zennelin.R;
import org.zennelin.activities.ConfirmSignUserActivity;
import org.zennelin.activities.SusiActivity;
import org.zennelin.apiclient.model.PetitionStatus;
import org.zennelin.apiclient.model.User;
import org.zennelin.host.AppHost;

import roboguice.RoboGuice;

// A tall screen, so that every row of a petition is laid out.
@Config(qualifiers = "w360dp-h5000dp")
public class PetitionDetailActivityTest extends AppTestCase {

    @Test
    public void cardOpensPetitionMarkedViewedWithDetailsAndRelated() {
        Activity main = AppHost.launch(AppHost.launcherIntent());
        // isShown() skips copies of the summary that are laid out but not visible.
        View summary = AppHost.find(main.getWindow().getDecorView(), v -> v.getId() == R.id.card_summary && v.isShown()
                && "Free public Wi-Fi in the town square".equals(((TextView) v).getText().toString()));
        // Petition 105 starts unviewed and must be viewed once its detail opens.
        assertFalse(status(105).isViewed());
        View card = summary;
        // Climbs from the summary to its card_view ancestor, the view the test clicks.
        while (card.getId() != R.id.card_view) {
            card = (View) card.getParent();
        }
        card.performClick();
        Activity detail = AppHost.follow();
        assertTrue(detail instanceof PetitionDetailActivity);
        assertTrue(status(105).isViewed());
        String screen = AppHost.screenText();
        // These texts come from the petition itself and from its related-petitions section.
        for (String text : new String[] {"Free public Wi-Fi in the town square", "Started by Jonas Weber",
                "Petitioning Mayor's Office", "small businesses would all gain", "Related petitions",
                "Plant 1,000 trees along the river path", "Keep the Eastside library open on Sundays"}) {
            assertTrue(text + " in\n" + screen, screen.contains(text));
        }
    }

    @Test
    public void signWithNameAndEmailThenCloseAdAndSeeSignatures() {
        open(101);
        // A new name and email lead to a confirm screen that shows the email.
        sign("Kim Lee", "kim@example.org");
        Activity confirm = AppHost.follow();
        assertTrue(confirm instanceof ConfirmSignUserActivity);
        assertTrue(AppHost.screenText().contains("kim@example.org"));
        // Confirming returns to the detail screen, which thanks the signer and stores the name
        // under USER_SIGN_ID.
        confirm.findViewById(R.id.sign).performClick();
        AppHost.returnResult();
        assertTrue(AppHost.screenText().contains("Thank you for signing!"));
        assertEquals("Kim Lee", realm().where(User.class).equalTo("id", User.USER_SIGN_ID).findFirst().getName());
        // An AdMob interstitial follows signing here, and closing it opens the signature list.
        assertEquals("local-admob-interstitial", shownAd().getContentDescription());
        closeAd();
        Activity signatures = AppHost.follow();
        assertTrue(signatures instanceof PetitionSignaturesActivity);
        String screen = AppHost.screenText();
        // The list counted 1,240 before, so 1,241 includes this signature.
        assertTrue(screen, screen.contains("Latest signatures (1,241 in total)"));
        // The new signer is listed ahead of the earlier newest signer.
        assertInOrder(screen, "Kim Lee\n", "Jane Doe\n");
    }

    @Test
    public void oneTouchSignWhenConfigTurnsUserInformationOff() {
        // Config has no key and the app reads the first stored row; GET_CONFIG at start adds the server's after it.
        org.zennelin.apiclient.model.Config config = new org.zennelin.apiclient.model.Config();
        config.setProtocol("http");
        config.setSite("localhost");
        // 0 turns user information off, so the name field is hidden and the button reads "Sign
        // with one touch".
        config.setUserInformationEnabled(0);
        Realm realm = realm();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(config);
        realm.commitTransaction();
        Activity detail = open(105);
        assertEquals("Sign with one touch", ((Button) detail.findViewById(R.id.sign)).getText().toString());
        assertFalse(detail.findViewById(R.id.input_name).isShown());
        detail.findViewById(R.id.sign).performClick();
        AppHost.followSingleTop();
        assertTrue(AppHost.screenText().contains("Thank you for signing!"));
        // With no user stored, the signature carries this email, and the app stores it both as the
        // signing user and as the default user.
        assertEquals("email@email.com", signers(105).get(0).path("email").asText());
        for (long id : new long[] {User.USER_SIGN_ID, User.USER_DEFAULT_ID}) {
            assertEquals("email@email.com", realm.where(User.class).equalTo("id", id).findFirst().getEmail());
        }
    }

    @Test
    public void rememberedSignerSignsAtOnceAnotherSignerMayLogInInstead() {
        // A user stored under USER_SIGN_ID fills in the name field and signs without a confirm
        // screen; nothing else is started after the sign request returns.
        store(new User.Builder().setId(User.USER_SIGN_ID).setName("Kim Lee").setEmail("kim@example.org").build());
        Activity detail = open(105);
        assertEquals("Kim Lee", ((EditText) detail.findViewById(R.id.input_name)).getText().toString());
        detail.findViewById(R.id.sign).performClick();
        AppHost.followSingleTop();
        assertNull(shadowOf(detail).peekNextStartedActivity());
        assertEquals("kim@example.org", signers(105).get(0).path("email").asText());
        assertTrue(AppHost.screenText().contains("Thank you for signing!"));

        open(102);
        // A different email for the same name leads to the confirm screen again.
        sign("Kim Lee", "kim.lee@example.org");
        Activity confirm = AppHost.follow();
        assertTrue(confirm instanceof ConfirmSignUserActivity);
        // Choosing to log in instead returns to the detail screen, which opens the login screen
        // with the typed email; petition 102 is expected to have two signers.
        confirm.findViewById(R.id.login).performClick();
        Intent susi = shadowOf(AppHost.returnResult()).getNextStartedActivity();
        assertEquals(SusiActivity.class.getName(), susi.getComponent().getClassName());
        assertEquals("kim.lee@example.org", susi.getStringExtra("email"));
        assertEquals(2, signers(102).size());
    }

    @Test
    public void offlineSignKeepsTheSpinnerOnBackAndHidesItOnFailure() {
        store(new User.Builder().setId(User.USER_SIGN_ID).setName("Kim Lee").setEmail("kim@example.org").build());
        Activity detail = open(105);
        // The server stops only after the detail is open, so the sign request fails.
        AppHost.stopServer();
        detail.findViewById(R.id.sign).performClick();
        // Delivers the started intent to the top activity and idles only the main looper instead
        // of settling, so the spinner is checked before settle lets the failed request finish.
        AppHost.activities.get(AppHost.activities.size() - 1).newIntent(shadowOf(detail).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        Dialog spinner = spinner(detail);
        assertTrue(spinner.isShowing());
        // Back must not close the spinner while the request is running.
        spinner.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(spinner.isShowing());
        AppHost.settle();
        // Once settled, the failure hides the spinner and removes its fragment.
        assertFalse(spinner.isShowing());
        assertNull(spinner(detail));
    }

    @Test
    public void latestSignaturesNewestFirst() {
        open(101).findViewById(R.id.view_latest_signatures).performClick();
        assertTrue(AppHost.follow() instanceof PetitionSignaturesActivity);
        String screen = AppHost.screenText();
        assertTrue(screen, screen.contains("Latest signatures (1,240 in total)"));
        // Newest first: each signature number comes before its signer's name, counting down from
        // #1240.
        assertInOrder(screen, "#1240\n", "Jane Doe\n", "#1239\n", "Luca Rossi\n", "#1238\n", "Ana Silva\n");
    }

    @Test
    public void bannerAdsShownAndInterstitialOnlyAfterSigning() {
        Activity detail = open(101);
        // Petition 101 shows its Facebook banner inside the list and nothing in the sticky
        // container.
        assertEquals("local-facebook-banner", AppHost.find(detail.findViewById(R.id.recycler_view), v -> v instanceof com.facebook.ads.AdView).getContentDescription());
        assertEquals(0, ((ViewGroup) detail.findViewById(R.id.ad_banner_container)).getChildCount());

        store(new User.Builder().setName("Jane Doe").setEmail("jane@example.com").build());
        detail = open(102);
        // With a user stored, petition 102 has an AdMob banner in the sticky container and no
        // interstitial until Sign is pressed.
        View sticky = ((ViewGroup) detail.findViewById(R.id.ad_banner_container)).getChildAt(0);
        assertTrue(sticky instanceof com.google.android.gms.ads.AdView);
        assertEquals("local-admob-banner", sticky.getContentDescription());
        assertNull(shownAd());
        detail.findViewById(R.id.sign).performClick();
        AppHost.followSingleTop();
        // Signing here shows a Facebook interstitial, and the stored user's email is the one
        // recorded.
        assertEquals("local-facebook-interstitial", shownAd().getContentDescription());
        assertEquals("jane@example.com", signers(102).get(0).path("email").asText());
        closeAd();
        // Closing the ad starts the signature list.
        assertEquals(PetitionSignaturesActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareButtonSendsPetitionUrl() {
        // Launched directly on the signature list for petition 102, with no detail screen in
        // between.
        Activity signatures = AppHost.launch(new Intent(AppHost.app(), PetitionSignaturesActivity.class).putExtra("petition_id", 102L));
        signatures.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(signatures).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the petition's web URL, wrapped in ACTION_SEND inside a chooser.
        assertEquals("http://localhost/petition/eastside-library-t-102", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static void assertInOrder(String screen, String... texts) {
        // Each text is searched from where the previous one was found, so "a" then "b" passes for
        // "..a..b" and fails for "..b..a". A text found at the same index as the previous one also
        // passes, because the search starts at that match, not after it.
        int at = 0;
        for (String text : texts) {
            at = screen.indexOf(text, at);
            assertTrue(text + " in order in\n" + screen, at >= 0);
        }
    }

    private static Activity open(long petitionId) {
        return AppHost.launch(new Intent(AppHost.app(), PetitionDetailActivity.class).putExtra("petition_id", petitionId));
    }

    /** Types into the sign row and presses Sign; the sign request comes back to this screen. */
    private static void sign(String name, String email) {
        Activity detail = AppHost.top();
        ((EditText) detail.findViewById(R.id.input_name)).setText(name);
        ((EditText) detail.findViewById(R.id.input_email)).setText(email);
        detail.findViewById(R.id.sign).performClick();
        AppHost.followSingleTop();
    }

    private static Dialog spinner(Activity detail) {
        // Null before the progress dialog fragment is added or after it is removed.
        DialogFragment fragment = (DialogFragment) ((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("progress_dialog");
        return fragment == null ? null : fragment.getDialog();
    }

    private static Realm realm() {
        return RoboGuice.getInjector(AppHost.app()).getInstance(Realm.class);
    }

    private static void store(User user) {
        Realm realm = realm();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(user);
        realm.commitTransaction();
    }

    private static PetitionStatus status(long petitionId) {
        return realm().where(PetitionStatus.class).equalTo("id", petitionId).findFirst();
    }

    private static JsonNode signers(long petitionId) {
        // Finds the petition in the server's data by id, and throws AssertionError when that id is
        // absent.
        for (JsonNode petition : AppHost.serverData().path("petitions")) {
            if (petition.path("id").asLong() == petitionId) {
                return petition.path("signers");
            }
        }
        throw new AssertionError("no petition " + petitionId);
    }

    /** The "Ad" label of the interstitial stand-in's dialog, if one is showing. */
    private static View shownAd() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog was shown or when the latest one is closed.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        return AppHost.find(dialog.getWindow().getDecorView(), v -> v instanceof TextView && "Ad".contentEquals(((TextView) v).getText()));
    }

    private static void closeAd() {
        // Looks for the button labelled "Close" in the latest dialog, and the test fails if there
        // is none.
        View close = AppHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                v -> v instanceof Button && "Close".contentEquals(((Button) v).getText()));
        assertNotNull(close);
        close.performClick();
        AppHost.settle();
    }
}
