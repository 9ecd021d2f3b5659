/*
 * Shows one petition's detail items from Realm and drives signing it. onCreate opens queries for
 * petition details, users and config, and their change listeners schedule a debounced adapter
 * refresh. refresh() fires network requests, and their completion arrives as RequestCompletedEvent
 * while the activity is started. A "sign_petition" intent either signs at once or opens the
 * confirm-user or login screen, and results from those come back through onActivityResult and lead
 * to a sign request. After a successful sign an interstitial ad is shown, and dismissing it opens
 * the signatures list.
 */
package org.zennelin.activities.petition;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.google.ads.consent.ConsentStatus;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.name.Named;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import org.zennelin.R;
import org.zennelin.activities.ActivityNavigator;
import org.zennelin.activities.AdContainerActivity;
import org.zennelin.ads.Callback;
import org.zennelin.ads.GoogleAdsConsent;
import org.zennelin.analytics.Analytics;
import org.zennelin.apiclient.model.Config;
import org.zennelin.apiclient.model.DetailItem;
import org.zennelin.apiclient.model.PetitionDetail;
import org.zennelin.apiclient.model.PetitionDetails;
import org.zennelin.apiclient.model.User;
import org.zennelin.http.HttpServiceProxy;
import org.zennelin.http.RequestCompletedEvent;
import org.zennelin.widget.LoadingView;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;
import roboguice.util.Ln;
import roboguice.util.Strings;

@ContentView(R.layout.activity_petition_detail)
public class PetitionDetailActivity extends AdContainerActivity {
  // Request codes for the login and confirm user screens
  private static final int SUSI_REQUEST_CODE = 102;
  private static final int CONFIRM_SIGN_USER_REQUEST_CODE = 103;

  // Result codes returned by the login and confirm user screens
  private static final int OAUTH_LOGIN_SUCCESSFUL = 3;
  private static final int SIGN_WITH_ANOTHER_USER = 11;
  private static final int SIGN_WITH_USER = 12;

  @InjectExtra("petition_id") private long petitionId;
  @InjectView(R.id.swipe_refresh) private SwipeRefreshLayout swipeRefreshLayout;
  @InjectView(R.id.recycler_view) private RecyclerView recyclerView;
  @InjectView(R.id.toolbar) private Toolbar toolbar;

  @Inject private Provider<Realm> realmProvider;
  @Inject private ActivityNavigator activityNavigator;
  @Inject private HttpServiceProxy httpServiceProxy;
  @Inject @Named("default") EventBus eventBus;
  @Inject private Analytics analytics;

  /**
   * Live query results. Config and details load asynchronously and may be empty at first, hence
   * the isEmpty and first(null) checks.
   */
  private RealmResults<Config> config;
  private RealmResults<PetitionDetails> petitionDetailsResponse;
  private RealmResults<User> user;
  private PetitionDetailAdapter petitionsDetailAdapter;
  private GoogleAdsConsent googleAdsConsent;
  /**
   * Covers the screen while a sign request is pending and is hidden when the SIGN event arrives.
   */
  private LoadingView loadingView = new LoadingView(this);

  private Handler handler = new Handler();
  /**
   * update() cancels any pending run and reposts this with a 1000 ms delay, so bursts of changes
   * collapse into one adapter update. For example, two completions 300 ms apart give one update,
   * 1000 ms after the second.
   */
  private Runnable delayedUpdate = new Runnable() {
    @Override
    public void run() {
      updateAdapter();
    }
  };

  private class ConfigChangeListener implements RealmChangeListener<RealmResults<Config>> {
    @Override public void onChange(RealmResults<Config> element) {
      // Reads the outer field rather than the parameter. first(null) yields null while config is
      // empty, which makes userInformationEnabled false.
      Config config = PetitionDetailActivity.this.config.first(null);
      boolean userInformationEnabled = config != null && config.isUserInformationEnabled();

      updateConsentStatus();
      onUserInformationStateChanged(userInformationEnabled);
    }
  }

  private class UserChangedListener implements RealmChangeListener<RealmResults<User>> {
    @Override public void onChange(RealmResults<User> element) {
      update();
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);

    googleAdsConsent = new GoogleAdsConsent(this);

    Realm realm = realmProvider.get();
    RealmQuery<PetitionDetails> query = realm.where(PetitionDetails.class);
    query.equalTo("id", petitionId);
    // The async query fires its listener once when it first completes and again on each later
    // change.
    petitionDetailsResponse = query.findAllAsync();
    petitionDetailsResponse.addChangeListener(new RealmChangeListener<RealmResults<PetitionDetails>>() {
        @Override
        public void onChange(RealmResults<PetitionDetails> element) {
          update();
        }
    });

    RealmQuery<User> userQuery = realm.where(User.class);
    userQuery.sort("id");
    // Synchronous and sorted by id, so first() is the lowest id, which onNewIntent compares with
    // User.USER_SIGN_ID.
    user = userQuery.findAll();
    user.addChangeListener(new UserChangedListener());

    RealmQuery<Config> configQuery = realm.where(Config.class);
    config = configQuery.findAllAsync();
    config.addChangeListener(new ConfigChangeListener());

    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    // A root item with this type seeds the adapter, along with the three live result sets.
    DetailItem detailItem = new DetailItem.Builder().setType("@private_petition_detail_items").build();

    petitionsDetailAdapter = new PetitionDetailAdapter(this, petitionDetailsResponse, user, config, detailItem);
    recyclerView.setAdapter(petitionsDetailAdapter);

    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        refresh();
      }
    });

    // Shows the spinner at once; updateAdapter clears it.
    swipeRefreshLayout.setRefreshing(true);
    refresh();
  }

  @Override protected void onStart() {
    super.onStart();
    // Events are received only between onStart and onStop, so completions while stopped are missed
    // until the next refresh.
    eventBus.register(this);
  }

  @Override protected void onStop() {
    super.onStop();
    eventBus.unregister(this);
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    if (intent.getAction() != null) {
      String action = intent.getAction();

      switch (action) {
        case "sign_petition":
          Bundle extras = intent.getExtras();
          User currentUser = this.user.isEmpty() ? null : this.user.first();
          Config config = this.config.first(null);
          boolean userInformationEnabled = config != null && config.isUserInformationEnabled();
          String dataString = intent.getStringExtra("data_string");

          // With user information disabled, a fixed email and an empty name are used and no login
          // is needed. Otherwise the intent extras win, falling back to the stored user's fields,
          // or null when there is none.
          String email = !userInformationEnabled ? "email@email.com" :  extras.getString("email", currentUser == null ? null : currentUser.getEmail());
          String name = !userInformationEnabled ? "" : extras.getString("name", currentUser == null ? null : currentUser.getName());

          // With user information disabled, it signs at once. With no stored user, it confirms
          // when both email and name are known and otherwise logs in. A stored user whose id is
          // USER_SIGN_ID signs only if name and email match case-insensitively, and otherwise
          // confirms or logs in. Any other stored user signs with the stored identity.
          if (!userInformationEnabled) {
            // No OAuth id and no comment are sent on this path.
            sign(petitionId, email, name, null, null);
          } else if (this.user.isEmpty()) {
            if (!Strings.isEmpty(email) && !Strings.isEmpty(name)) {
              confirmUser(intent.getExtras());
            } else {
              susiSign(intent.getExtras());
            }
          } else {
            currentUser = this.user.first();

            if (currentUser.getId() == User.USER_SIGN_ID) {
              if (Strings.equalsIgnoreCase(currentUser.getName(), name) && Strings.equalsIgnoreCase(currentUser.getEmail(), email)) {
                sign(petitionId, currentUser.getEmail(), currentUser.getName(), currentUser.getOauthUid(), dataString);
              } else if (!Strings.isEmpty(email) && !Strings.isEmpty(name)) {
                confirmUser(intent.getExtras());
              } else {
                susiSign(intent.getExtras());
              }
            } else {
              sign(petitionId, currentUser.getEmail(), currentUser.getName(), currentUser.getOauthUid(), dataString);
            }
          }
      }
    }
  }

  /**
   * The outcome arrives later as a SIGN RequestCompletedEvent, which hides loadingView.
   */
  private void sign(long petitionId, String email, String name, String oauthId, String dataString) {
    loadingView.show();
    analytics.logEvent("sign", String.valueOf(petitionId));
    httpServiceProxy.sign(petitionId, email, name, oauthId, dataString);
  }

  private void confirmUser(Bundle extras) {
    analytics.logEvent("confirm_sign_user", "sign");
    activityNavigator.navigateToConfirmSignUser(this, extras, CONFIRM_SIGN_USER_REQUEST_CODE);
  }

  private void susiSign(Bundle extras) {
    analytics.logEvent("login", "sign");
    activityNavigator.navigateToSusi(this, extras, SUSI_REQUEST_CODE);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == SUSI_REQUEST_CODE) {
      // Either code signs directly with the identity and comment returned by the login screen.
      if (resultCode == RESULT_OK || resultCode == OAUTH_LOGIN_SUCCESSFUL) {
        analytics.logEvent("sign", String.valueOf(petitionId));
        String email = data.getStringExtra("email");
        String name = data.getStringExtra("name");
        String dataString = data.getStringExtra("data_string");
        String oauthId = data.getStringExtra("oauth_id");

        Ln.d("logged in as: " + email + ", name: " + name + ", sign comment: " + dataString);

        httpServiceProxy.sign(petitionId, email, name, oauthId, dataString);
      } else {
        // navigateToLoginError shows a dialog only for the failure codes it knows.
        activityNavigator.navigateToLoginError(this, requestCode, resultCode, data);
      }
    } else if (requestCode == CONFIRM_SIGN_USER_REQUEST_CODE) {
      // Reopens login with the extras the confirm screen returned. Other result codes are ignored.
      if (resultCode == SIGN_WITH_ANOTHER_USER) {
        activityNavigator.navigateToSusi(this, data.getExtras(), SUSI_REQUEST_CODE);
      } else if (resultCode == SIGN_WITH_USER) {
        analytics.logEvent("sign", String.valueOf(petitionId));
        String email = data.getStringExtra("email");
        String name = data.getStringExtra("name");
        String dataString = data.getStringExtra("data_string");
        String oauthId = data.getStringExtra("oauth_id");

        httpServiceProxy.sign(petitionId, email, name, oauthId, dataString);
      }
    }
  }

  private void refresh() {
    // Each of the two completions triggers update() through onRequestCompleted.
    httpServiceProxy.getPetition(petitionId);
    httpServiceProxy.getRelated(petitionId);
  }

  private Intent getShareIntent() {

    //Fetching share item from petition details
    if (petitionDetailsResponse.size() > 0 && petitionDetailsResponse.first().getDetails() != null &&
            petitionDetailsResponse.first().getDetails().size() > 0 && petitionDetailsResponse.first().getPetitions() != null &&
            petitionDetailsResponse.first().getPetitions().size() > 0) {
      // Reached only when details are loaded and there is at least one detail item and one
      // petition. A share item needs a detail of type "share" and a petition URL. The text is the
      // name, a blank line, then the extra.
      RealmQuery<DetailItem> detailItemQuery = petitionDetailsResponse.first().getDetails().where();
      detailItemQuery.equalTo("type", "share");
      DetailItem shareItem = detailItemQuery.findFirst();
      PetitionDetail petitionDetail = petitionDetailsResponse.first().getPetitions().first();

      if (shareItem != null && petitionDetail.getUrl() != null) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, petitionDetail.getName() + "\n\n" + petitionDetail.getExtra());
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
        shareIntent.setType("text/plain");

        return shareIntent;
      }
    }

    // A null result hides the share menu item.
    return null;
  }


  @Override protected void onDestroy() {
    super.onDestroy();

    // Stops a pending updateAdapter from running after the views and results are torn down.
    if (delayedUpdate != null) {
      handler.removeCallbacks(delayedUpdate);
      delayedUpdate = null;
    }

    // Listeners are removed before the Realm is closed so none fire on closed results.
    petitionDetailsResponse.removeAllChangeListeners();
    user.removeAllChangeListeners();
    config.removeAllChangeListeners();
    petitionsDetailAdapter.onDestroy();
    realmProvider.get().close();
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_petition_detail, menu);

    MenuItem menuItem = menu.findItem(R.id.menu_share);
    ShareActionProvider shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(menuItem);

    // supportInvalidateOptionsMenu reruns this after the petition loads, so the share item appears
    // once data exists.
    Intent shareIntent = getShareIntent();

    if (shareIntent != null) {
      menuItem.setVisible(true);
      shareActionProvider.setShareIntent(shareIntent);
    } else {
      menuItem.setVisible(false);
    }
    return super.onCreateOptionsMenu(menu);
  }

  private void refreshAds() {
    // Skipped until details have loaded; the base class gets the detail items and the ads.
    if (petitionDetailsResponse != null && !petitionDetailsResponse.isEmpty()) {
      PetitionDetails details = petitionDetailsResponse.first();
      refreshAds(details.getDetails(), details.getAds());
    }
  }

  private void update() {
    // The spinner stays on until the delayed updateAdapter runs.
    swipeRefreshLayout.setRefreshing(true);
    handler.removeCallbacks(delayedUpdate);
    handler.postDelayed(delayedUpdate, 1000);
  }

  private void updateAdapter() {
    petitionsDetailAdapter.update();
    refreshAds();

    swipeRefreshLayout.setRefreshing(false);
  }

  @Subscribe void onRequestCompleted(RequestCompletedEvent event) {
    switch (event.requestType) {
      case GET_PETITION_DETAILS:
      case GET_RELATED:
        // Brings this Realm to its latest version so the results include data stored for the
        // request.
        realmProvider.get().refresh();
        update();
        // Rebuilds the menu so the share intent reflects the new data.
        supportInvalidateOptionsMenu();
        break;
      case SIGN:
        realmProvider.get().refresh();
        loadingView.hide();

        // On success it reloads the petition and shows the interstitial. On error it only hides
        // the loading view.
        if (event.error == null) {
          refresh();
          showInterstitialAd();
        }
        break;
      default:
        break;
    }
  }

  @Override protected void onInterstitialAdDismissed(String dataString, String interstitialProvider) {
    super.onInterstitialAdDismissed(dataString, interstitialProvider);

    // Runs after the post-sign interstitial closes.
    activityNavigator.navigateToSignatures(petitionId);
  }

  private void onUserInformationStateChanged(boolean userInformationEnabled) {
    // The flag is not used; any change schedules the same debounced update.
    update();
  }

  private void updateConsentStatus() {
    // Config may still be empty; then no consent check runs.
    Config config = !this.config.isEmpty() ? this.config.first() : null;
    boolean isStoreConsentEnabled = config != null && config.isStoreConsentEnabled();

    if (isStoreConsentEnabled) {
      checkAdsConsent(config.getGooglePublisherId());
    }
  }

  private void checkAdsConsent(String adsPublisherId) {
    // The SDK is queried only while consent is unknown, and the form opens only if the answer is
    // still UNKNOWN.
    if (!googleAdsConsent.isUnknown()) {
      return;
    }

    googleAdsConsent.getConsentStatus(adsPublisherId, new Callback<ConsentStatus>() {
      @Override
      public void call(ConsentStatus status) {
        if (status == ConsentStatus.UNKNOWN) {
          requestAdsConsent();
        }
      }
    });
  }

  private void requestAdsConsent() {
    googleAdsConsent.requestAdsConsent(new Callback<ConsentStatus>() {
        @Override
        public void call(ConsentStatus status) {
          // Sends true only for PERSONALIZED; NON_PERSONALIZED and UNKNOWN send false.
          httpServiceProxy.sendAdsConsent(status == ConsentStatus.PERSONALIZED);
        }
    });
  }
}
