/*
 * Builds intents for the app's screens and starts them from the injected context, or from a caller
 * Activity when a result is expected. Several entry points target MainActivity with an action
 * string and extras that it dispatches on. Petition detail, signature and sign navigations log an
 * analytics event first. Login failure result codes become an alert dialog whose message is looked
 * up by string resource name. Interstitial ads go out as a local broadcast instead of an activity
 * start.
 */
package org.zennelin.activities.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;

import com.google.common.base.Strings;
import com.google.inject.Inject;

import org.zennelin.R;
import org.zennelin.activities.ActivityNavigator;
import org.zennelin.activities.ConfirmSignUserActivity;
import org.zennelin.activities.MainActivity;
import org.zennelin.activities.SettingsActivity;
import org.zennelin.activities.SusiActivity;
import org.zennelin.activities.WebViewActivity;
import org.zennelin.activities.petition.PetitionDetailActivity;
import org.zennelin.activities.petition.PetitionSignaturesActivity;
import org.zennelin.analytics.Analytics;

import roboguice.util.Ln;

public class ActivityNavigatorImpl implements ActivityNavigator {

  // Result codes returned by the login screen
  private static final int PASSWORD_RESET_FAILED = 1;
  private static final int OAUTH_LOGIN_FAILED = 2;
  private static final int USER_NOT_REGISTERED = 4;

  /**
   * Builds every intent and starts those that need no result.
   */
  @Inject private Context context;
  @Inject private Analytics analytics;

  @Override
  public Intent notificationIntent(
      long petitionId, String notificationType, String title, String message) {

    // Only builds the intent; navigateToNotification starts it, and the action
    // "handle_notification" tells MainActivity how to treat the extras.
    Intent intent = new Intent(context, MainActivity.class);
    intent.putExtra("petition_id", petitionId);
    intent.putExtra("notification_type", notificationType);
    intent.putExtra("notification_title", title);
    intent.putExtra("notification_message", message);
    intent.setAction("handle_notification");
    // NEW_TASK lets this intent be started from a non-Activity context. CLEAR_TOP brings an
    // existing MainActivity forward and finishes the activities above it.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

    return intent;
  }

  @Override
  public void navigateToNotification(
      long petitionId, String notificationType, String title, String message) {
    context.startActivity(notificationIntent(petitionId, notificationType, title, message));
  }

  @Override
  public void navigateToNewPetitions() {
    Intent intent = new Intent(context, MainActivity.class);
    intent.setAction("show_new_petitions");
    // CLEAR_TOP returns to an existing MainActivity and drops the screens stacked above it.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

    context.startActivity(intent);
  }

  @Override
  public void navigateToYouSignMenuItem(String url) {
    Intent intent = new Intent(context, MainActivity.class);
    // The URL travels under "data_string", the same key the sign flow uses for the comment.
    intent.putExtra("data_string", url);
    intent.setAction("show_yousign_menu_item");
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

    context.startActivity(intent);
  }

  @Override
  public void navigateToShowPetition(long petitionId) {
    Intent intent = new Intent(context, MainActivity.class);
    intent.putExtra("petition_id", petitionId);
    intent.setAction("show_petition");
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

    context.startActivity(intent);
  }

  @Override
  public void navigateToPetition(long petitionId) {
    // The event is logged before the start, with the petition id as its string label.
    analytics.logEvent("petition_detail", String.valueOf(petitionId));
    Intent intent = new Intent(context, PetitionDetailActivity.class);
    intent.putExtra("petition_id", petitionId);

    context.startActivity(intent);
  }

  @Override
  public void navigateToSignatures(long petitionId) {
    analytics.logEvent("petition_signatures", String.valueOf(petitionId));
    Intent intent = new Intent(context, PetitionSignaturesActivity.class);
    intent.putExtra("petition_id", petitionId);

    context.startActivity(intent);
  }

  @Override
  public void navigateToSignPetition(long petitionId, String email, String name, String comment) {
    analytics.logEvent("sign", String.valueOf(petitionId));
    Intent intent = new Intent(context, PetitionDetailActivity.class);
    intent.setAction("sign_petition");
    intent.putExtra("petition_id", petitionId);
    intent.putExtra("email", email);
    intent.putExtra("name", name);
    intent.putExtra("data_string", comment);
    // SINGLE_TOP delivers this intent to onNewIntent of a PetitionDetailActivity already on top,
    // where the "sign_petition" action is handled, instead of creating another instance.
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

    context.startActivity(intent);
  }

  @Override
  public void navigateToUrl(String url) {
    try {
      Uri uri = Uri.parse(url);
      // Only strings with both a scheme and a host are opened. A bare path such as "page/1" has no
      // scheme and is ignored without notice.
      if (!Strings.isNullOrEmpty(uri.getScheme()) && !Strings.isNullOrEmpty(uri.getHost())) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
      }
    } catch (Exception e) {
      Ln.d(e, "failed to open url: %s", url);
    }
  }

  @Override public void navigateToInAppUrl(String url, String title) {
    context.startActivity(WebViewActivity.intent(context, url, title));
  }

  @Override
  public void navigateToInterstitialAd(String dataString, String provider) {
    Intent intent = new Intent();
    intent.setAction("show_interstitial_ad");
    intent.putExtra("data_string", dataString);
    intent.putExtra("provider", provider);
    // A local broadcast reaches only receivers registered with LocalBroadcastManager in this
    // process, and no activity is started.
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }

  /**
   * Navigate to SUSI
   */
  @Override
  public void navigateToSusi(Activity activity, Bundle extras, int requestCode) {
    Intent intent = new Intent(context, SusiActivity.class);
    // The caller's extras are copied onto the intent. The result returns to that activity's
    // onActivityResult with the same requestCode.
    intent.putExtras(extras);

    activity.startActivityForResult(intent, requestCode);
  }


  /**
   * Navigate to confirm user screen
   */
  @Override
  public void navigateToConfirmSignUser(Activity activity, Bundle extras, int requestCode) {
    Intent intent = new Intent(context, ConfirmSignUserActivity.class);
    intent.putExtras(extras);

    activity.startActivityForResult(intent, requestCode);
  }

  public void navigateToLoginError(Activity activity, int titleResId, String resName, Object... params) {
    int defaultResId = R.string.generic_login_error;
    int resId = defaultResId;

    try {
      resId = activity.getResources().getIdentifier(resName, "string", activity.getPackageName());
    } catch (Exception e) {
      resId = defaultResId;
    }

    String body = activity.getString(resId == 0 ? defaultResId : resId, params);

    AlertDialog.Builder builder = new AlertDialog.Builder(activity);

    builder.setMessage(body);
    // A null listener means OK only dismisses the dialog.
    builder.setPositiveButton(R.string.ok, null);

    // 0 means no title; the password reset branch passes 0.
    if (titleResId > 0) {
      builder.setTitle(titleResId);
    }

    builder.create().show();
  }

  @Override
  public void navigateToLoginError(Activity activity, int requestCode, int resultCode, Intent intent) {
    // Result codes other than 1, 2 and 4 show nothing. For example, a cancel result of 0 matches
    // none of them.
    if (resultCode == OAUTH_LOGIN_FAILED || resultCode == USER_NOT_REGISTERED) {
      String loginMessage = "generic_login_error";

      if (intent != null && intent.getExtras() != null) {
        // The login screen may supply the message resource name under "data_string". Otherwise the
        // generic key is used.
        loginMessage = intent.getExtras().getString("data_string", "generic_login_error");
      }

      navigateToLoginError(activity, R.string.login_failed, loginMessage);

    } else if (resultCode == PASSWORD_RESET_FAILED) {
      String email = intent.getStringExtra("email");
      Bundle extras = intent.getExtras();
      String dataString = "generic_password_reset_failed";

      if (extras != null) {
        dataString = extras.getString("data_string", "generic_password_reset_failed");
      }

      // The email fills the format argument of the password reset message.
      navigateToLoginError(activity, 0, dataString, email);
    }
  }

  @Override
  public void navigateToSettings(Activity activity, int requestCode) {
    Intent intent = new Intent(context, SettingsActivity.class);

    activity.startActivityForResult(intent, requestCode);
  }
}
