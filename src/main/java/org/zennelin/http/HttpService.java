/*
 * Runs the app's petition network requests one intent at a time on a background worker and stores
 * the replies in Realm. Callers use the static starters at the bottom, which put a RequestType
 * name in the intent action and the arguments in extras. onHandleIntent parses the action,
 * handleRequest dispatches to a private method that calls the shared ApiClient and persists the
 * reply, and a RequestCompletedEvent is then posted with a null error or the caught exception.
 * Most requests first load the stored Config into the client, and sign-in, signing and consent
 * also refresh device info. Realm access goes through the injected provider, and onDestroy closes
 * it.
 */
package org.zennelin.http;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Strings;
import com.google.common.eventbus.EventBus;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.name.Named;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.zennelin.R;
import org.zennelin.activities.MainActivity;
import org.zennelin.apiclient.ApiClient;
import org.zennelin.apiclient.model.ApiException;
import org.zennelin.apiclient.model.Config;
import org.zennelin.apiclient.model.DeviceInfo;
import org.zennelin.apiclient.model.FacebookProfile;
import org.zennelin.apiclient.model.LoginData;
import org.zennelin.apiclient.model.LoginResponse;
import org.zennelin.apiclient.model.Petition;
import org.zennelin.apiclient.model.PetitionDetail;
import org.zennelin.apiclient.model.PetitionDetails;
import org.zennelin.apiclient.model.PetitionSignatures;
import org.zennelin.apiclient.model.PetitionStatus;
import org.zennelin.apiclient.model.PetitionStatusList;
import org.zennelin.apiclient.model.PetitionsResponse;
import org.zennelin.apiclient.model.RelatedPetitions;
import org.zennelin.apiclient.model.RequestType;
import org.zennelin.apiclient.model.SignResponse;
import org.zennelin.apiclient.model.SignatureResult;
import org.zennelin.apiclient.model.User;
import org.zennelin.apiclient.model.YouSignMenu;
import org.zennelin.notifications.InAppNotificationManager;

import roboguice.service.RoboIntentService;
import roboguice.util.Ln;

public class HttpService extends RoboIntentService {

  /* Android Notification ID of the foreground sync notification. */
  public static final int NOTIFICATION_REQUEST_SYNC = 1001;
  /**
   * The SharedPreferences key of the app id.
   */
  public static final String PREF_APP_ID = "app_id";

  /* Intent parameters */
  public static final String EXTRA_TYPE = "type";
  public static final String EXTRA_TITLE = "title";
  public static final String EXTRA_MESSAGE = "message";
  public static final String EXTRA_USER = "user";
  public static final String EXTRA_ADS_PERSONALIZED = "personalized";
  /**
   * Petition id extra. Handlers read it with a default of 0 when it is absent, so a starter that
   * omits it queries petition 0.
   */
  private static final String EXTRA_PETITION_ID = "petition_id";
  private static final String EXTRA_QUERY = "query";
  public static final String EXTRA_EMAIL = "email";
  public static final String EXTRA_NAME = "name";
  public static final String EXTRA_IP = "ip";
  public static final String EXTRA_OAUTH_UID = "oauth_uid";
  public static final String EXTRA_COMMENT = "comment";

  /**
   * Receives one RequestCompletedEvent per handled intent, on success and on failure alike.
   */
  @Inject @Named("default") EventBus eventBus;
  /**
   * Supplies the Realm used for every read and write here; onDestroy closes the instance it
   * returns.
   */
  @Inject Provider<Realm> realmProvider;
  @Inject Provider<ObjectMapper> objectMapperProvider;
  /**
   * Shared client. onCreate sets its protocol, host and key, and requests refresh its config and
   * device info before calling it.
   */
  @Inject private ApiClient apiClient;
  @Inject InAppNotificationManager notificationManager;
  @Inject SharedPreferences prefs;

  /**
   * Per-installation id, read from or created in onCreate and sent with the ads consent request.
   */
  private String appId;

  /**
   * Android creates services through a public no-argument constructor.
   */
  @SuppressWarnings("unused") public HttpService() {
    this("HttpService");
  }

  public HttpService(String name) {
    super(name);
  }

  @Override public void onCreate() {
    super.onCreate();
    // A missing pref yields a fresh random UUID. Writing it back at once makes every later start
    // reuse that same id.
    appId = prefs.getString(PREF_APP_ID, UUID.randomUUID().toString());
    prefs.edit().putString(PREF_APP_ID, appId).apply();
    // Endpoint and API key come from string resources, so they must be set before any request
    // runs.
    apiClient.setProtocol(getString(R.string.petitions_protocol))
        .setHost(getString(R.string.petitions_host))
        .setApiKey(getString(R.string.petitions_api_key));
    // On O and later the starters use startForegroundService, which requires the service to call
    // startForeground promptly. This notification on the silent channel meets that requirement.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      PendingIntent contentIntent = PendingIntent.getActivity(this, NOTIFICATION_REQUEST_SYNC,
          new Intent(this, MainActivity.class), 0);
      startForeground(NOTIFICATION_REQUEST_SYNC, new Notification.Builder(this,
          getString(R.string.silent_notification_channel_id)).setContentTitle(getString(R.string.notifications_sync_title))
          .setContentText(getString(R.string.notifications_sync_text))
          .setSmallIcon(R.drawable.ic_stat_paw_red)
          .setContentIntent(contentIntent)
          .setTicker(getString(R.string.notifications_sync_text))
          .build());
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    realmProvider.get().close();
  }

  @Override protected void onHandleIntent(Intent intent) {
    RequestType type = null;
    try {
      // An unknown or missing action makes valueOf throw. Control then lands in the catch with
      // type still null, so that event carries a null type.
      type = RequestType.valueOf(intent.getAction());
      handleRequest(type, intent);

      // Copies the extras so that adding data_string leaves the intent untouched.
      Bundle extras = new Bundle(intent.getExtras());

      // For the three sign-in requests, the event carries the stored user as JSON under
      // data_string. With no stored user, Jackson writes the text null.
      switch (type) {
        case LOGIN:
        case REGISTER:
        case FACEBOOK_LOGIN:
          extras.putString("data_string", jsonFromObject(getStoredUser()));
          break;
      }
      eventBus.post(new RequestCompletedEvent(type, extras, null));
    } catch (Exception e) {
      // Any failure is logged and reported with the original extras. This includes API errors, IO
      // errors and bad user JSON in the extras.
      Ln.d(e, "failed: %s", intent);
      eventBus.post(new RequestCompletedEvent(type, intent.getExtras(), e));
    }
  }

  //region executing requests

  private void handleRequest(RequestType type, Intent intent) throws IOException, ApiException {
    // Requests that take a user expect JSON of a User in EXTRA_USER, parsed with the injected
    // ObjectMapper. Petition ids default to 0 when missing.
    switch (type) {
      case LOGIN:
        login(objectMapperProvider.get().readValue(intent.getStringExtra(EXTRA_USER), User.class));
        break;
      case REGISTER:
        register(
            objectMapperProvider.get().readValue(intent.getStringExtra(EXTRA_USER), User.class));
        break;
      case FACEBOOK_LOGIN:
        facebookLogin();
        break;
      case GET_PETITIONS:
        fetchPetitions();
        break;
      case GET_PETITIONS_IMPORTANT:
        fetchPetitionsImportant();
        break;
      case GET_CONFIG:
        fetchConfig();
        break;
      case SEARCH:
        fetchSearchResults(intent.getStringExtra(EXTRA_QUERY));
        break;
      case GET_PETITION_DETAILS:
        fetchPetitionDetails(intent.getLongExtra(EXTRA_PETITION_ID, 0));
        break;
      case GET_RELATED:
        fetchRelated(intent.getLongExtra(EXTRA_PETITION_ID, 0), getEmail());
        break;
      case GET_SIGNATURES:
        fetchSignatures(intent.getLongExtra(EXTRA_PETITION_ID, 0));
        break;
      case GET_MENU:
        fetchMenu();
        break;
      case SIGN:
        long petitionId = intent.getLongExtra(EXTRA_PETITION_ID, 0);
        String signEmail = intent.getStringExtra(EXTRA_EMAIL);
        String signName = intent.getStringExtra(EXTRA_NAME);
        String signComment = intent.getStringExtra(EXTRA_COMMENT);
        String signOAuthUid = intent.getStringExtra(EXTRA_OAUTH_UID);
        sign(petitionId, signEmail, signName, signOAuthUid, signComment);
        break;
      case RESET_PASS:
        resetPass(
            objectMapperProvider.get().readValue(intent.getStringExtra(EXTRA_USER), User.class));
        break;
      case CONFIRM_SIGN_USER:
        confirmSignUser(
            objectMapperProvider.get().readValue(intent.getStringExtra(EXTRA_USER), User.class));
        break;
      case NOTIFICATION:
        showNotification(intent.getLongExtra(EXTRA_PETITION_ID, 0), intent.getStringExtra(EXTRA_TYPE), intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_MESSAGE));
        break;
      case MARK_AS_VIEWED:
        markAsViewed(intent.getLongExtra(EXTRA_PETITION_ID, 0));
        break;
      case UPDATE_APP_BADGE:
        updateAppBadge();
        break;
      case LOGOUT:
        logout();
        break;
      case ADS_CONSENT:
        sendAdsConsent(intent.getBooleanExtra(EXTRA_ADS_PERSONALIZED, false));
        break;
    }
  }

  /**
   * Uses the first stored Config. With none stored, the client keeps whatever config it already
   * had.
   */
  private void updateApiClientConfig() {
    RealmResults<Config> defaultConfig = realmProvider.get().where(Config.class).findAll();
    if (!defaultConfig.isEmpty()) {
      apiClient.setConfig(defaultConfig.first());
    }
  }

  /**
   * Tries three sources in order: the client's current device info, then the first stored one,
   * then a network fetch that is also persisted. A null or expired value moves on to the next
   * source. Failures are only logged, so the calling request continues without fresh device info.
   */
  private void updateApiClientDeviceInfo() {
    try {
      DeviceInfo deviceInfo = apiClient.getDeviceInfo();
      if (deviceInfo == null || deviceInfo.isExpired()) {
        RealmResults<DeviceInfo> defaultDeviceInfo = realmProvider.get().where(DeviceInfo.class).findAll();
        if (!defaultDeviceInfo.isEmpty()) {
          deviceInfo = defaultDeviceInfo.first();
          apiClient.setDeviceInfo(deviceInfo);
        }
      }
      if (deviceInfo == null || deviceInfo.isExpired()) {
        deviceInfo = apiClient.fetchDeviceInfo();
        apiClient.setDeviceInfo(copyToRealm(deviceInfo));
      }
    } catch (Exception e) {
      Ln.d(e, "failed to update device info");
    }
  }

  /**
   * Email of the first stored user, or null when none is stored. Fetches pass it to the client.
   */
  private String getEmail() {
    RealmResults<User> user = realmProvider.get().where(User.class).findAll();
    return !user.isEmpty() ? user.first().getEmail() : null;
  }

  private void fetchPetitions() throws IOException, ApiException {
    updateApiClientConfig();
    // Persisting goes through copyToRealm, which replaces stored rows that share a primary key
    // with the fetched objects.
    copyToRealm(apiClient.fetchPetitions(getEmail()));
  }

  private void fetchPetitionsImportant() throws IOException, ApiException {
    updateApiClientConfig();
    PetitionsResponse petitionsResponse = apiClient.fetchImportantPetitions(getEmail());
    // Fixed id, so every fetch of the important list replaces the same stored response.
    petitionsResponse.setId(PetitionsResponse.IMPORTANT_ID);
    // Must run before persisting, so that the stored statuses and their viewed flags are attached
    // to the new response.
    syncStatus(petitionsResponse);
    copyToRealm(petitionsResponse);
    // Calls the static starter, not the private method. The badge recount is queued as a separate
    // UPDATE_APP_BADGE intent and runs after this one, on the data just committed.
    updateAppBadge(this);
  }

  /**
   * Counts the statuses of the stored important list whose viewed flag is false. For example, 3
   * unviewed sets the badge to 3, and 0 removes it. A missing response, status list or stats list
   * counts as 0.
   */
  private void updateAppBadge() {
    PetitionsResponse petitionsResponse = realmProvider.get().where(PetitionsResponse.class).equalTo("id", PetitionsResponse.IMPORTANT_ID).findFirst();
    long unviewedCount = 0;
    if (petitionsResponse != null && petitionsResponse.getStatusList() != null && petitionsResponse.getStatusList().getStats() != null) {
      unviewedCount = petitionsResponse.getStatusList().getStats().where().equalTo("viewed", false).count();
    }
    if (unviewedCount == 0) {
      ShortcutBadger.removeCount(this);
    } else {
      ShortcutBadger.applyCount(this, (int)unviewedCount);
    }
  }

  private void syncStatus(PetitionsResponse petitionsResponse) {
    final long id = petitionsResponse.getId();
    final Realm realm = realmProvider.get();
    final List<PetitionStatus> statuses;
    List<PetitionStatus> emptyList = Collections.emptyList();
    List<Petition> emptyPetitionList = Collections.emptyList();

    // Looks up the stored status list under the response's id. When it or its stats are absent, an
    // empty list is used instead.
    PetitionStatusList petitionStatusList = realm.where(PetitionStatusList.class).equalTo("id",  id).findFirst();
    if (petitionStatusList == null || petitionStatusList.getStats() == null) {
      statuses = emptyList;
    } else {
      statuses = petitionStatusList.getStats();
    }

    // The stored statuses and the new petitions (empty when null) go to the PetitionStatusList
    // constructor under the same id, and the response then holds the result.
    List<Petition> petitions = petitionsResponse.getPetitions() != null ? petitionsResponse.getPetitions() : emptyPetitionList;
    petitionsResponse.setStatusList(new PetitionStatusList(id, statuses, petitions));
  }

  private void fetchConfig() throws IOException, ApiException {
    // No config refresh here, since this request fetches the config itself.
    copyToRealm(apiClient.fetchConfig());
  }

  private void fetchSearchResults(String query) throws IOException, ApiException {
    updateApiClientConfig();
    PetitionsResponse searchResults = apiClient.search(query);
    // Fixed SEARCH_ID, so each search replaces the previous results.
    searchResults.setId(PetitionsResponse.SEARCH_ID);
    copyToRealm(searchResults);
  }

  private void fetchPetitionDetails(long petitionId) throws IOException, ApiException {
    updateApiClientConfig();

    PetitionDetails petitionDetails = apiClient.fetchPetition(petitionId, getEmail());
    // Keyed by the requested id, so later lookups by petition id find these details.
    petitionDetails.setId(petitionId);

    Realm realm = realmProvider.get();
    // Read before the write. Copying the fetched details writes all of their fields, so the stored
    // SignatureResult is linked back afterwards to keep the signed state.
    SignatureResult signatureResult = realm.where(SignatureResult.class).equalTo("id", petitionId).findFirst();
    realm.beginTransaction();
    PetitionDetails persisted = realm.copyToRealmOrUpdate(petitionDetails);
    persisted.setSignatureResult(signatureResult);
    realm.commitTransaction();
  }

  private void showNotification(long petitionId, String type, String title, String message) throws IOException, ApiException {
    // Dropped with only a log line when in-app notifications are disabled.
    if (!notificationManager.isEnabled()) {
      Ln.d("notifications disabled. ignoring notification for id: %d, type: %s", petitionId, type);
      return;
    }
    PetitionDetails petitionDetails = realmProvider.get().where(PetitionDetails.class).equalTo("id", petitionId).findFirst();
    // Details that are not stored are fetched for this notification but not persisted.
    if (petitionDetails == null) {
      updateApiClientConfig();
      petitionDetails = apiClient.fetchPetition(petitionId, getEmail());
      petitionDetails.setId(petitionId);
    }

    // Takes the image URL of the first petition entry and adds w and h query parameters equal to
    // the icon width in pixels. For example, a width of 96 gives ...?w=96&h=96.
    String imageLink = petitionDetails.getPetitions().first().getPhotoResize();
    int notificationIconWidth = getResources().getDimensionPixelSize(R.dimen.notification_icon_width);
    Uri.Builder builder = Uri.parse(imageLink).buildUpon();
    Uri resizedImage = builder.appendQueryParameter("w", "" + notificationIconWidth)
        .appendQueryParameter("h", "" + notificationIconWidth)
        .build();
    notificationManager.broadcastNotification(petitionId, type, title, message, resizedImage.toString());
  }

  private void fetchRelated(long petitionId, String email) throws IOException, ApiException {
    updateApiClientConfig();

    RelatedPetitions relatedPetitions = apiClient.fetchRelated(petitionId, email);
    relatedPetitions.setId(petitionId);

    Realm realm = realmProvider.get();
    PetitionDetails petitionDetails = realm.where(PetitionDetails.class).equalTo("id", petitionId).findFirst();
    // Related petitions hang on the stored details; without them the request fails.
    if (petitionDetails == null) {
      throw new ApiException("petition details missing!");
    }
    realm.beginTransaction();
    petitionDetails.setRelated(realm.copyToRealmOrUpdate(relatedPetitions));
    realm.commitTransaction();
  }

  private void fetchSignatures(long petitionId) throws IOException, ApiException {
    updateApiClientConfig();

    PetitionSignatures petitionSignatures = apiClient.fetchSignatures(petitionId);
    petitionSignatures.setId(petitionId);

    Realm realm = realmProvider.get();
    PetitionDetails petitionDetails = realm.where(PetitionDetails.class).equalTo("id", petitionId).findFirst();
    // Signature entries with a null or empty author take the author of the first stored petition
    // entry.
    if (petitionDetails.getPetitions() != null && !petitionDetails.getPetitions().isEmpty()) {
      Petition petition = petitionDetails.getPetitions().get(0).getPetition();

      if (petitionSignatures.getPetitions() != null && !petitionSignatures.getPetitions().isEmpty()) {
        for (Petition next : petitionSignatures.getPetitions()) {
          if (Strings.isNullOrEmpty(next.getAuthor())) {
            next.setAuthor(petition.getAuthor());
          }
        }
      }
    }

    // The signatures are stored and linked onto the details row in one transaction.
    realm.beginTransaction();
    petitionDetails.setSignatures(realm.copyToRealmOrUpdate(petitionSignatures));
    realm.commitTransaction();

  }

  private void fetchMenu() throws IOException, ApiException {
    updateApiClientConfig();
    YouSignMenu menu = apiClient.fetchMenu();
    // Fixed id 0 keeps a single menu row, which each fetch replaces.
    menu.setId(0);
    copyToRealm(menu);
  }

  /**
   * Sends the signature, then refetches the petition so the stored details reflect it. It also
   * stores a SignatureResult keyed by petition id that holds the submitted fields and the server
   * reply.
   */
  private void sign(long petitionId, String email, String name, String oauthUid, String comment) throws IOException, ApiException {
    updateApiClientConfig();
    // Failures in the device info refresh are swallowed, so signing still proceeds.
    updateApiClientDeviceInfo();

    SignResponse signResponse = apiClient.sign(petitionId, email, name, oauthUid, comment);
    signResponse.setId(petitionId);

    PetitionDetails petitionDetails = apiClient.fetchPetition(petitionId, getEmail());
    petitionDetails.setId(petitionId);

    SignatureResult signatureResult = new SignatureResult();
    signatureResult.setId(petitionId);
    signatureResult.setEmail(email);
    signatureResult.setName(name);
    signatureResult.setOauthUid(oauthUid);
    signatureResult.setComment(comment);
    signatureResult.setSignResponse(signResponse);

    Realm realm = realmProvider.get();

    User user = null;
    if (signatureResult.isPetitionSigned()) {
      RealmResults<Config> defaultConfig = realm.where(Config.class).findAll();
      // Identity confirmation defaults to on when no config is stored. Only a stored config with
      // user information disabled turns it off.
      boolean confirmUserIdentity = true;
      if (!defaultConfig.isEmpty()) {
        Config config = defaultConfig.first();
        confirmUserIdentity = config != null ? config.isUserInformationEnabled() : true;
      }
      if (!confirmUserIdentity) {
        // With confirmation off after a successful signature, a placeholder user with a fixed
        // email is built for storing.
        user = new User.Builder().setId(User.USER_SIGN_ID)
            .setEmail("email@email.com")
            .build();
      }
    }

    // Details, signature result and any placeholder user are written in one transaction.
    realm.beginTransaction();
    PetitionDetails persisted = realm.copyToRealmOrUpdate(petitionDetails);
    persisted.setSignatureResult(realm.copyToRealmOrUpdate(signatureResult));
    if (user != null) {
      // Stored twice. It is first written under USER_SIGN_ID; then the same unmanaged object is
      // re-keyed to USER_DEFAULT_ID and copied again, giving a second row.
      realm.copyToRealmOrUpdate(user);
      user.setId(User.USER_DEFAULT_ID);
      realm.copyToRealmOrUpdate(user);
    }
    realm.commitTransaction();
  }

  private void login(User user) throws IOException, ApiException {
    updateApiClientConfig();
    updateApiClientDeviceInfo();
    // persistLoginResponse stores the reply, and onHandleIntent then returns the stored user as
    // JSON.
    persistLoginResponse(apiClient.login(user));
  }

  private void register(User user) throws IOException, ApiException {
    updateApiClientConfig();
    updateApiClientDeviceInfo();
    persistLoginResponse(apiClient.register(user));
  }

  private void facebookLogin() throws IOException, ApiException {
    updateApiClientConfig();
    updateApiClientDeviceInfo();
    RealmResults<FacebookProfile> query = realmProvider.get().where(FacebookProfile.class)
        .findAll();
    // Needs a FacebookProfile stored beforehand. Without one the request fails with ApiException.
    if (query.isEmpty()) {
      throw new ApiException("facebook profile missing!");
    }
    FacebookProfile profile = query.first();
    // Builds the login user from the stored profile with the provider set to Facebook, and the
    // profile's access token is sent along with it.
    User fbUser = new User.Builder().setEmail(profile.getEmail())
        .setName(profile.getName())
        .setGender(profile.getGender())
        .setFirstName(profile.getFirstName())
        .setLastName(profile.getLastName())
        .setOauthUid(profile.getFacebookId())
        .setOauthProvider("Facebook")
        .setTimezone(profile.getTimezone())
        .build();
    persistLoginResponse(apiClient.facebookLogin(fbUser, profile.getAccessToken()));
  }

  /**
   * Returns the first User row Realm yields, whatever its id, or null when there is none.
   */
  private User getStoredUser() {
    return realmProvider.get().where(User.class).findFirst();
  }

  /**
   * Returns null instead of throwing when serialization fails.
   */
  private String jsonFromObject(Object object) {
    ObjectMapper objectMapper = objectMapperProvider.get();
    try {
      return objectMapper.writeValueAsString(object);
    } catch (JsonProcessingException e) {
      Ln.d("failed to serialize object: %s", object);
      return null;
    }
  }

  /**
   * A User is built only when the first data entry has status registerok or loginok, compared
   * ignoring case. Otherwise only the response is stored.
   */
  private void persistLoginResponse(LoginResponse response) throws ApiException {
    User user = null;
    if (response != null && response.getData() != null && !response.getData().isEmpty()) {
      LoginData loginData = response.getData().first();
      if ("registerok".equalsIgnoreCase(loginData.getStatus()) || "loginok".equalsIgnoreCase(
          loginData.getStatus())) {
        user = new User.Builder().setUserId(loginData.getUserId())
            .setName(loginData.getName())
            .setEmail(loginData.getEmail())
            .setOauthUid(loginData.getOauthUid())
            .setOauthProvider(loginData.getOauthProvider())
            .setJoinDate(loginData.getJoinDate())
            .setJoinTime(loginData.getJoinTime())
            .setIp(loginData.getIp())
            .setFirstName(loginData.getFirstName())
            .setLastName(loginData.getLastName())
            .setCity(loginData.getCity())
            .setFbusername(loginData.getFbusername())
            .setCountry(loginData.getCountry())
            .setTimezone(loginData.getTimezone())
            .build();
      }
    }
    // A built user is written as a nested object in the same transaction as the response. A null
    // user is skipped.
    copyToRealm(response, user);
  }

  private void resetPass(User user) throws IOException, ApiException {
    updateApiClientConfig();
    copyToRealm(apiClient.resetPass(user));
  }

  /**
   * Stores the given user under USER_SIGN_ID without any network call.
   */
  private void confirmSignUser(User user) {
    user.setId(User.USER_SIGN_ID);
    copyToRealm(user);
  }

  /**
   * Sets the viewed flag of a stored status. An unknown id changes nothing, but a badge recount is
   * still queued.
   */
  private void markAsViewed(long petitionId) {
    Realm realm = realmProvider.get();
    PetitionStatus petitionStatus = realm.where(PetitionStatus.class).equalTo("id", petitionId).findFirst();
    if (petitionStatus != null) {
      realm.beginTransaction();
      petitionStatus.setViewed(true);
      realm.commitTransaction();
    }
    updateAppBadge(this);
  }

  /**
   * Deletes every User and FacebookProfile in one transaction. Petitions, config and device info
   * stay stored.
   */
  private void logout() {
    Realm realm = realmProvider.get();
    realm.beginTransaction();
    realm.where(User.class).findAll().deleteAllFromRealm();
    realm.where(FacebookProfile.class).findAll().deleteAllFromRealm();
    realm.commitTransaction();
  }

  /**
   * Errors are logged and swallowed, so the completion event reports success even when the consent
   * was not sent.
   */
  private void sendAdsConsent(boolean personalized) {
    try {
      updateApiClientConfig();
      updateApiClientDeviceInfo();
      apiClient.sendAdsConsent(personalized, appId);
    } catch (Exception e) {
      Ln.e(e,"failed to send consent");
    }
  }

  //endregion

  //region helper methods

  @SafeVarargs
  private final <T extends RealmObject, E extends RealmObject> T copyToRealm(Realm realm,
      T realmObject, E... nestedObjects) {
    // Copies each non-null nested object and then the main object inside one transaction, and
    // returns the managed copy of the main object. The commit sits in finally, so a throw during a
    // copy still commits whatever was copied before it.
    try {
      realm.beginTransaction();
      if (nestedObjects != null) {
        for (RealmObject child : nestedObjects) {
          if (child != null) {
            realm.copyToRealmOrUpdate(child);
          }
        }
      }
      return realm.copyToRealmOrUpdate(realmObject);
    } finally {
      realm.commitTransaction();
    }
  }

  @SafeVarargs
  private final <T extends RealmObject, E extends RealmObject> T copyToRealm(T realmObject,
      E... nestedObjects) {
    // Uses a Realm from the provider.
    return copyToRealm(realmProvider.get(), realmObject, nestedObjects);
  }

  //endregion

  //region starting tasks

  static void getPetitions(Context context) {
    startService(context, RequestType.GET_PETITIONS.name());
  }

  static void getConfig(Context context) {
    startService(context, RequestType.GET_CONFIG.name());
  }

  /**
   * Starts a request that needs no arguments.
   */
  static void startService(Context context, String requestType) {
    startService(context, requestType, new Bundle());
  }

  public static void search(Context context, String query) {
    Bundle extras = new Bundle();
    extras.putString(EXTRA_QUERY, query);
    startService(context, RequestType.SEARCH.name(), extras);
  }

  /**
   * Common path of every starter. The request type name becomes the intent action, which
   * onHandleIntent parses back with valueOf. On O and later the service is started in the
   * foreground, which matches the startForeground call in onCreate.
   */
  static void startService(Context context, String requestType, Bundle extras) {
    Intent intent = new Intent(context, HttpService.class);
    intent.putExtras(extras);
    intent.setAction(requestType);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      context.startForegroundService(intent);
    } else {
      context.startService(intent);
    }
  }

  public static void getPetition(Context context, long petitionId) {
    Bundle extras = new Bundle();
    extras.putLong(EXTRA_PETITION_ID, petitionId);
    startService(context, RequestType.GET_PETITION_DETAILS.name(), extras);
  }

  public static void getRelated(Context context, long petitionId) {
    Bundle extras = new Bundle();
    extras.putLong(EXTRA_PETITION_ID, petitionId);
    startService(context, RequestType.GET_RELATED.name(), extras);
  }

  public static void getSignatures(Context context, long petitionId) {
    Bundle extras = new Bundle();
    extras.putLong(EXTRA_PETITION_ID, petitionId);
    startService(context, RequestType.GET_SIGNATURES.name(), extras);
  }

  public static void getMenu(Context context) {
    startService(context, RequestType.GET_MENU.name());
  }

  /**
   * Passes the signer's fields as string extras. Null values are read back as null by
   * handleRequest.
   */
  public static void sign(Context context, long petitionId, String email, String name,
      String oauthUid, String comment) {
    Bundle extras = new Bundle();
    extras.putLong(EXTRA_PETITION_ID, petitionId);
    extras.putString(EXTRA_EMAIL, email);
    extras.putString(EXTRA_NAME, name);
    extras.putString(EXTRA_OAUTH_UID, oauthUid);
    extras.putString(EXTRA_COMMENT, comment);
    startService(context, RequestType.SIGN.name(), extras);
  }

  /**
   * user is JSON of a User. handleRequest parses it, and invalid JSON fails the request.
   */
  public static void login(Context context, String user) {
    Bundle extras = new Bundle();
    extras.putString(EXTRA_USER, user);
    startService(context, RequestType.LOGIN.name(), extras);
  }

  public static void confirmSignUser(Context context, String user) {
    Bundle extras = new Bundle();
    extras.putString(EXTRA_USER, user);
    startService(context, RequestType.CONFIRM_SIGN_USER.name(), extras);
  }

  public static void register(Context context, String user) {
    Bundle extras = new Bundle();
    extras.putString(EXTRA_USER, user);
    startService(context, RequestType.REGISTER.name(), extras);
  }

  public static void resetPass(Context context, String user) {
    Bundle extras = new Bundle();
    extras.putString(EXTRA_USER, user);
    startService(context, RequestType.RESET_PASS.name(), extras);
  }

  public static void facebookLogin(Context context) {
    startService(context, RequestType.FACEBOOK_LOGIN.name());
  }

  public static void logout(Context context) {
    startService(context, RequestType.LOGOUT.name());
  }

  public static void sendAdsConsent(Context context, boolean personalized) {
    Bundle extras = new Bundle();
    extras.putBoolean(EXTRA_ADS_PERSONALIZED, personalized);
    startService(context, RequestType.ADS_CONSENT.name(), extras);
  }

  /**
   * Routes the push through the service so petition details can be loaded or fetched before the
   * notification is broadcast.
   */
  public static void showNotification(Context context, long petitionId, String type, String title, String message) {
    Bundle extras = new Bundle();
    extras.putLong(EXTRA_PETITION_ID, petitionId);
    extras.putString(EXTRA_TYPE, type);
    extras.putString(EXTRA_TITLE, title);
    extras.putString(EXTRA_MESSAGE, message);
    startService(context, RequestType.NOTIFICATION.name(), extras);
  }

  public static void getImportantPetitions(Context context) {
    startService(context, RequestType.GET_PETITIONS_IMPORTANT.name(), new Bundle());
  }

  public static void markAsViewed(Context context, long petitionId) {
    Bundle extras = new Bundle();
    extras.putLong(EXTRA_PETITION_ID, petitionId);
    startService(context, RequestType.MARK_AS_VIEWED.name(), extras);
  }

  /**
   * Queues the badge recount as its own request; the private no-argument updateAppBadge does the
   * counting.
   */
  public static void updateAppBadge(Context context) {
    startService(context, RequestType.UPDATE_APP_BADGE.name(), new Bundle());
  }

  //endregion
}
