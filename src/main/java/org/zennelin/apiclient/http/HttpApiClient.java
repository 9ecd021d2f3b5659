/*
 * Implements ApiClient with OkHttp and Jackson. Most calls build a URL of the form
 * /api/<endpoint>?api_key=<key>, add query parameters or a multipart form, and pass it through get
 * or post to execute. execute parses a successful body into the requested type and throws an error
 * body as ApiException. fetchConfig uses the host and protocol from setHost and setProtocol, while
 * most other endpoints read protocol and site from the Config given to setConfig, so setConfig
 * must come first. Emails, names, terms and comments are sent Base64-encoded and passwords as MD5
 * hex.
 */
package org.zennelin.apiclient.http;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Strings;
import com.google.common.hash.Hashing;
import com.google.common.io.BaseEncoding;
import com.google.inject.Inject;
import com.google.inject.Provider;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.zennelin.apiclient.ApiClient;
import org.zennelin.apiclient.model.ApiException;
import org.zennelin.apiclient.model.Config;
import org.zennelin.apiclient.model.ConsentResponse;
import org.zennelin.apiclient.model.DeviceInfo;
import org.zennelin.apiclient.model.LoginResponse;
import org.zennelin.apiclient.model.PetitionDetails;
import org.zennelin.apiclient.model.PetitionSignatures;
import org.zennelin.apiclient.model.PetitionsResponse;
import org.zennelin.apiclient.model.RelatedPetitions;
import org.zennelin.apiclient.model.ResetResponse;
import org.zennelin.apiclient.model.SignResponse;
import org.zennelin.apiclient.model.User;
import org.zennelin.apiclient.model.YouSignMenu;

public class HttpApiClient implements ApiClient {
    /**
     * Each endpoint name becomes the single path segment that url places after the fixed api
     * segment.
     */
    static final String ENDPOINT_ADS_CONSENT = "consent";
    static final String ENDPOINT_DEFAULT = "default";
    static final String ENDPOINT_LOGIN = "login";
    static final String ENDPOINT_PETITIONS = "petitions";
    static final String ENDPOINT_RESET = "reset";
    static final String ENDPOINT_SEARCH = "search";
    static final String ENDPOINT_SIGN = "sign";
    static final String ENDPOINT_SIGNATURES = "signatures";
    static final String ENDPOINT_MENU = "menu";
    static final String ENDPOINT_RELATED = "related";
    static final String ENDPOINT_PETITIONS_IMPORTANT = "important";

    static final String ENDPOINT_API = "api";
    static final String PARAM_API_KEY = "api_key";
    static final String PARAM_PETITION_ID = "petition_id";
    static final String PARAM_SEARCH_TERM = "search_term";
    static final String PARAM_EMAIL = "email";
    static final String PARAM_PASSWORD = "password";
    /**
     * Carries OPERATION_LOGIN or OPERATION_REGISTER, letting login and register share
     * ENDPOINT_LOGIN.
     */
    static final String PARAM_OPERATION = "do";
    static final String PARAM_NAME = "name";
    static final String PARAM_IP = "ip";
    static final String PARAM_COMMENT = "comment";
    static final String PARAM_OAUTH_UID = "oauth_uid";
    static final String PARAM_OAUTH_PROVIDER = "oauth_provider";
    static final String PARAM_FIRST_NAME = "firstname";
    static final String PARAM_LAST_NAME = "lastname";
    static final String PARAM_GENDER = "gender";
    static final String PARAM_TIMEZONE = "timezone";
    static final String PARAM_OAUTH_ACCESS_TOKEN = "fbaccesstoken";
    static final String PARAM_OAUTH_USERNAME = "fbusername";

    /**
     * fetchDeviceInfo builds its URL from these three parts alone, with no api segment and no
     * api_key.
     */
    private static final String IP_API_ENDPOINT_SCHEME = "http";
    private static final String IP_API_ENDPOINT_HOST = "ip-api.com";
    private static final String IP_API_ENDPOINT_PATH = "json";

    static final String OPERATION_LOGIN = "login";
    static final String OPERATION_REGISTER = "register";
    private String apiKey;
    /**
     * Set by setDeviceInfo; getIp reads it and falls back to the loopback address while it is
     * null.
     */
    private DeviceInfo deviceInfo;
    /**
     * Field injection means only an instance created by Guice has these providers; each request
     * calls get on them.
     */
    @Inject
    private Provider<OkHttpClient> httpClientProvider;
    @Inject
    private Provider<ObjectMapper> objectMapperProvider;
    private String protocol;
    private String host;
    /**
     * Supplies protocol and site for every url(path) call and stays null until setConfig.
     */
    private Config config;

    @Override
    public ApiClient setConfig(Config config) {
        this.config = config;
        return this;
    }

    @Override
    public ApiClient setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        return this;
    }

    @Override
    public ApiClient setApiKey(String apiKey) {
        this.apiKey = apiKey;
        return this;
    }

    @Override
    public ApiClient setHost(String host) {
        this.host = host;
        return this;
    }

    @Override
    public ApiClient setProtocol(String protocol) {
        this.protocol = protocol;
        return this;
    }

    /**
     * Dereferences config directly. Public methods that check config first report a missing one as
     * ApiException instead of NullPointerException.
     */
    private HttpUrl.Builder url(String path) {
        return url(config.getProtocol(), config.getSite(), path);
    }

    /**
     * Example: scheme https, host h and path petitions give /api/petitions?api_key=<key> on h;
     * callers then add more query parameters to the returned builder.
     */
    private HttpUrl.Builder url(String protocol, String host, String path) {
        HttpUrl.Builder builder = new HttpUrl.Builder();
        builder.scheme(protocol);
        builder.host(host);
        builder.addPathSegment(ENDPOINT_API);
        builder.addPathSegment(path);
        builder.addQueryParameter(PARAM_API_KEY, apiKey);
        return builder;
    }

    private String base64(String data) {
        // Encodes the default-charset bytes in standard padded Base64, so "ab" becomes "YWI=";
        // null stays null.
        return data != null ? BaseEncoding.base64().encode(data.getBytes()) : null;
    }

    private String md5(String data) {
        // Returns the 32-character lowercase hex MD5 digest of the default-charset bytes; null
        // stays null.
        return data != null ? Hashing.md5().hashBytes(data.getBytes()).toString() : null;
    }

    @Override
    public PetitionsResponse fetchPetitions(String email) throws ApiException, IOException {

        if (config == null) throw new ApiException("Config missing!");

        HttpUrl.Builder builder = url(ENDPOINT_PETITIONS);
        // A null or empty email leaves the parameter out; otherwise it is sent Base64-encoded, as
        // in the other fetch methods.
        if (!Strings.isNullOrEmpty(email)) {
            builder.addQueryParameter(PARAM_EMAIL, base64(email));
        }
        return get(builder.build(), PetitionsResponse.class);
    }

    @Override
    public RelatedPetitions fetchRelated(long petitionId, String email) throws
            ApiException, IOException {

        if (config == null) throw new ApiException("Config missing!");

        HttpUrl.Builder builder = url(ENDPOINT_RELATED);
        if (!Strings.isNullOrEmpty(email)) {
            builder.addQueryParameter(PARAM_EMAIL, base64(email));
        }
        builder.addQueryParameter(PARAM_PETITION_ID, String.valueOf(petitionId));
        return get(builder.build(), RelatedPetitions.class);
    }

    @Override
    public PetitionsResponse fetchImportantPetitions(String email) throws ApiException,
            IOException {

        if (config == null) throw new ApiException("Config missing!");

        HttpUrl.Builder builder = url(ENDPOINT_PETITIONS_IMPORTANT);
        if (!Strings.isNullOrEmpty(email)) {
            builder.addQueryParameter(PARAM_EMAIL, base64(email));
        }
        return get(builder.build(), PetitionsResponse.class);
    }

    @Override
    public PetitionsResponse search(String term) throws ApiException, IOException {


        if (config == null) throw new ApiException("Config missing!");

        HttpUrl.Builder builder = url(ENDPOINT_SEARCH);
        // Unlike email, the term is added with no null or empty check.
        builder.addQueryParameter(PARAM_SEARCH_TERM, base64(term));
        return get(builder.build(), PetitionsResponse.class);
    }

    @Override
    public PetitionDetails fetchPetition(long petitionId, String email) throws
            ApiException, IOException {
        // fetchPetitionData adds petition_id and the optional encoded email to whichever endpoint
        // it is given.
        return fetchPetitionData(ENDPOINT_PETITIONS, petitionId, email, PetitionDetails.class);
    }

    @Override
    public Config fetchConfig() throws IOException, ApiException {
        // A Config is what this call produces, so it uses the separately set host and protocol;
        // api_key is still added.
        HttpUrl.Builder builder = url(protocol, host, ENDPOINT_DEFAULT);
        return get(builder.build(), Config.class);
    }

    @Override
    public PetitionSignatures fetchSignatures(long petitionId) throws ApiException,
            IOException {
        // A null email makes fetchPetitionData leave the email parameter out.
        return fetchPetitionData(ENDPOINT_SIGNATURES, petitionId, null, PetitionSignatures
                .class);
    }

    private <T> T fetchPetitionData(String endpoint, long petitionId, String email, Class<T>
            returnType) throws ApiException, IOException {
        HttpUrl.Builder builder = url(endpoint);
        builder.addQueryParameter(PARAM_PETITION_ID, String.valueOf(petitionId));
        if (!Strings.isNullOrEmpty(email)) {
            builder.addQueryParameter(PARAM_EMAIL, base64(email));
        }
        return get(builder.build(), returnType);
    }

    @Override
    public YouSignMenu fetchMenu() throws ApiException, IOException {
        HttpUrl.Builder builder = url(ENDPOINT_MENU);
        return get(builder.build(), YouSignMenu.class);
    }

    @Override
    public SignResponse sign(long petitionId, String email, String name, String oauthUid,
                             String comment) throws
            ApiException, IOException {
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);
        // url also adds api_key to the query string, so this request carries the key in both
        // places.
        bodyBuilder.addFormDataPart(PARAM_API_KEY, apiKey);
        bodyBuilder.addFormDataPart(PARAM_PETITION_ID, String.valueOf(petitionId));
        bodyBuilder.addFormDataPart(PARAM_EMAIL, base64(email));
        bodyBuilder.addFormDataPart(PARAM_NAME, base64(name));
        // oauthUid is sent as is and comment Base64-encoded; the private addFormDataPart drops
        // either when empty, unlike email and name above.
        addFormDataPart(bodyBuilder, PARAM_OAUTH_UID, oauthUid).addFormDataPart(bodyBuilder,
                PARAM_COMMENT, base64(comment));
        bodyBuilder.addFormDataPart(PARAM_IP, getIp());
        return post(url(ENDPOINT_SIGN).build(), bodyBuilder.build(), SignResponse.class);
    }

    @Override
    public ConsentResponse sendAdsConsent(boolean personalized, String adsId) throws
            IOException, ApiException {
        HttpUrl.Builder builder = url(ENDPOINT_ADS_CONSENT);
        // true is sent as 1, false as 0.
        builder.addQueryParameter("personalized_ads", String.valueOf(personalized ? 1 : 0));
        builder.addQueryParameter("personalized_app_id", adsId);
        return get(builder.build(), ConsentResponse.class);
    }

    @Override
    public LoginResponse login(User user) throws ApiException, IOException {
        return login(user, OPERATION_LOGIN);
    }

    @Override
    public LoginResponse register(User user) throws ApiException, IOException {
        return login(user, OPERATION_REGISTER);
    }

    @Override
    public ResetResponse resetPass(User user) throws
            ApiException, IOException {
        HttpUrl.Builder builder = url(ENDPOINT_RESET);
        builder.addQueryParameter(PARAM_EMAIL, base64(user.getEmail()));
        return get(builder.build(), ResetResponse.class);
    }

    /**
     * Differs between login and register only in the operation value; name is optional and the
     * password goes as MD5 hex.
     */
    private LoginResponse login(User user, String operation) throws ApiException, IOException {
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);
        bodyBuilder.addFormDataPart(PARAM_EMAIL, base64(user.getEmail()));
        bodyBuilder.addFormDataPart(PARAM_PASSWORD, md5(user.getPassword()));
        addFormDataPart(bodyBuilder, PARAM_NAME, base64(user.getName()));
        bodyBuilder.addFormDataPart(PARAM_IP, getIp());
        bodyBuilder.addFormDataPart(PARAM_OPERATION, operation);
        return post(url(ENDPOINT_LOGIN).build(), bodyBuilder.build(), LoginResponse.class);
    }

    @Override
    public LoginResponse facebookLogin(User user, String accessToken) throws ApiException,
            IOException {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        // Every field passes through the empty-value filter, so only values the user has are sent.
        // Email and names are Base64-encoded; ids, provider, username, gender, timezone and token
        // are sent raw.
        addFormDataPart(builder, PARAM_EMAIL, base64(user.getEmail()))
                .addFormDataPart(builder, PARAM_NAME, base64(user.getName()))
                .addFormDataPart(builder, PARAM_OAUTH_UID, user.getOauthUid())
                .addFormDataPart(builder, PARAM_OAUTH_PROVIDER, user.getOauthProvider())
                .addFormDataPart(builder, PARAM_OAUTH_USERNAME, user.getFbusername())
                .addFormDataPart(builder, PARAM_GENDER, user.getGender())
                .addFormDataPart(builder, PARAM_FIRST_NAME, base64(user.getFirstName()))
                .addFormDataPart(builder, PARAM_LAST_NAME, base64(user.getLastName()))
                .addFormDataPart(builder, PARAM_TIMEZONE, user.getTimezone())
                .addFormDataPart(builder, PARAM_OAUTH_ACCESS_TOKEN, accessToken)
                .addFormDataPart(builder, PARAM_IP, getIp());
        return post(url(ENDPOINT_LOGIN).build(), builder.build(), LoginResponse.class);
    }

    /**
     * Returns this to allow chaining. Encoded values are checked after encoding, so base64(null)
     * is skipped as well.
     */
    private HttpApiClient addFormDataPart(MultipartBody.Builder builder, String key, String value) {
        if (!Strings.isNullOrEmpty(value)) {
            builder.addFormDataPart(key, value);
        }
        return this;
    }

    @Override
    public DeviceInfo fetchDeviceInfo() throws IOException, ApiException {
        // Built by hand instead of through url, so no config is needed.
        HttpUrl.Builder urlBuilder = new HttpUrl.Builder();
        urlBuilder.scheme(IP_API_ENDPOINT_SCHEME);
        urlBuilder.host(IP_API_ENDPOINT_HOST);
        urlBuilder.addPathSegment(IP_API_ENDPOINT_PATH);
        return get(urlBuilder.build(), DeviceInfo.class);
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    private String getIp() {
        return deviceInfo != null ? deviceInfo.getIpAddress() : "127.0.0.1";
    }

    private <T> T get(HttpUrl url, Class<T> responseType) throws IOException, ApiException {
        Request.Builder builder = new Request.Builder();
        builder.get();
        builder.url(url);
        return execute(builder.build(), responseType);
    }

    private <T> T post(HttpUrl url, RequestBody requestBody, Class<T> responseType) throws
            IOException, ApiException {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(requestBody);
        return execute(builder.build(), responseType);
    }

    private <T> T execute(Request request, Class<T> responseType) throws IOException, ApiException {
        // OkHttp's execute blocks the calling thread until the response arrives; network failures
        // surface as IOException.
        Response response = httpClientProvider.get().newCall(request).execute();
        if (!response.isSuccessful()) {

            // The error body is parsed into an ApiException and thrown; a body that is not valid
            // JSON makes Jackson's IOException propagate instead.
            throw parse(response.body().byteStream(), ApiException.class);
        } else {
            return parse(response.body().byteStream(), responseType);
        }
    }

    private <T> T parse(InputStream inputStream, Class<T> responseType) throws IOException {
        // Reads the whole stream as JSON into the requested class, using the mapper the provider
        // returns for this call.
        return objectMapperProvider.get().readValue(inputStream, responseType);
    }
}
