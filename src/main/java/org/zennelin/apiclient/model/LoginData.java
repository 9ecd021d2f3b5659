/*
 * Holds one user record returned by login and register calls, mapping snake_case JSON keys onto
 * string fields and storing them as a Realm object. Every public getter and setter goes through
 * the matching realmGet$ or realmSet$ method instead of touching the field. When the instance is a
 * Realm proxy subclass that overrides those methods, reads and writes then reach the stored object
 * rather than the plain field. Every value, the join date and time included, stays a raw string
 * with no parsing or checking. The STATUS_ constants are string codes held next to the status
 * field.
 */
package org.zennelin.apiclient.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.org_zennelin_apiclient_model_LoginDataRealmProxyInterface;

/**
 * Login data model that is used during both login and register requests
 */
public class LoginData extends RealmObject implements org_zennelin_apiclient_model_LoginDataRealmProxyInterface {

    /**
     * The codes are exact lowercase strings, so a match needs equals. Call it on the constant, as
     * in STATUS_LOGIN_OK.equals(getStatus()), because status stays null when the JSON had no
     * "status" key.
     */
    public static final String STATUS_REGISTER_OK = "registerok";
    public static final String STATUS_LOGIN_OK = "loginok";
    public static final String STATUS_INVALID_NAME = "invalid_name";
    public static final String STATUS_INVALID_EMAIL = "invalid_email";
    public static final String STATUS_NAME_SHORT = "name_short";
    public static final String STATUS_EMAIL_SENT = "email_sent";
    public static final String STATUS_WRONG_PASSWORD = "wrong_password";
    public static final String STATUS_WRONG_EMAIL = "wrong_email";
    public static final String STATUS_DISPOSABLE_EMAIL = "disposable_email";

    /**
     * JSON "user_id" lands here as a String, so comparisons and sorting on it are textual, not
     * numeric.
     */
    @JsonProperty("user_id")
    private String userId;
    @JsonProperty("name")
    private String name;
    @JsonProperty("email")
    private String email;
    /**
     * The OAuth uid and provider are separate strings, and nothing in this class links or checks
     * them together.
     */
    @JsonProperty("oauth_uid")
    private String oauthUid;
    @JsonProperty("oauth_provider")
    private String oauthProvider;
    /**
     * join_date and join_time arrive as separate strings and are never combined or parsed here, so
     * a caller needing a point in time must join and parse them itself.
     */
    @JsonProperty("join_date")
    private String joinDate;
    @JsonProperty("join_time")
    private String joinTime;
    @JsonProperty("ip")
    private String ip;
    /**
     * The JSON keys "firstname" and "lastname" are all lowercase, unlike the field names, so only
     * the annotation links them. Renaming the field keeps the JSON mapping but changes the name
     * Realm stores the column under.
     */
    @JsonProperty("firstname")
    private String firstName;
    @JsonProperty("lastname")
    private String lastName;
    @JsonProperty("city")
    private String city;
    /**
     * JSON "fbusername" is kept under the same spelling as its field.
     */
    @JsonProperty("fbusername")
    private String fbusername;
    @JsonProperty("country")
    private String country;
    @JsonProperty("timezone")
    private String timezone;
    /**
     * status stays null if the response had no "status" key, since Jackson only sets keys that are
     * present.
     */
    @JsonProperty("status")
    private String status;
    /**
     * error holds whatever text the server put under "error"; it is independent of status and may
     * be null while status is set, or the other way round.
     */
    @JsonProperty("error")
    private String error;

    /**
     * When Realm creates this object as a proxy subclass, this call sets up its context before any
     * field is used. For a plain new LoginData() the check fails and nothing happens, leaving an
     * unmanaged object whose fields are all null.
     */
    public LoginData() {
        // Realm proxies need their object context injected on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     *
     * @return
     * The userId
     */
    public String getUserId() {
        // Reads through realmGet$userId rather than the field, so a proxy override can supply the
        // stored value. Every getter and setter below follows the same route.
        return realmGet$userId();
    }

    /**
     *
     * @param userId
     * The user_id
     */
    public void setUserId(String userId) {
        // Writing through realmSet$ means that on a managed proxy the store is what changes. Realm
        // normally requires such writes to happen inside a write transaction.
        realmSet$userId(userId);
    }

    /**
     *
     * @return
     * The name
     */
    public String getName() {
        return realmGet$name();
    }

    /**
     *
     * @param name
     * The name
     */
    public void setName(String name) {
        realmSet$name(name);
    }

    /**
     *
     * @return
     * The email
     */
    public String getEmail() {
        return realmGet$email();
    }

    /**
     *
     * @param email
     * The email
     */
    public void setEmail(String email) {
        realmSet$email(email);
    }

    /**
     *
     * @return
     * The oauthUid
     */
    public String getOauthUid() {
        return realmGet$oauthUid();
    }

    /**
     *
     * @param oauthUid
     * The oauth_uid
     */
    public void setOauthUid(String oauthUid) {
        realmSet$oauthUid(oauthUid);
    }

    /**
     *
     * @return
     * The oauthProvider
     */
    public String getOauthProvider() {
        return realmGet$oauthProvider();
    }

    /**
     *
     * @param oauthProvider
     * The oauth_provider
     */
    public void setOauthProvider(String oauthProvider) {
        realmSet$oauthProvider(oauthProvider);
    }

    /**
     *
     * @return
     * The joinDate
     */
    public String getJoinDate() {
        return realmGet$joinDate();
    }

    /**
     *
     * @param joinDate
     * The join_date
     */
    public void setJoinDate(String joinDate) {
        realmSet$joinDate(joinDate);
    }

    /**
     *
     * @return
     * The joinTime
     */
    public String getJoinTime() {
        return realmGet$joinTime();
    }

    /**
     *
     * @param joinTime
     * The join_time
     */
    public void setJoinTime(String joinTime) {
        realmSet$joinTime(joinTime);
    }

    /**
     *
     * @return
     * The ip
     */
    public String getIp() {
        return realmGet$ip();
    }

    /**
     *
     * @param ip
     * The ip
     */
    public void setIp(String ip) {
        realmSet$ip(ip);
    }

    /**
     *
     * @return
     * The firstName
     */
    public String getFirstName() {
        return realmGet$firstName();
    }

    /**
     *
     * @param firstName
     * The firstname
     */
    public void setFirstName(String firstName) {
        realmSet$firstName(firstName);
    }

    /**
     *
     * @return
     * The lastName
     */
    public String getLastName() {
        return realmGet$lastName();
    }

    /**
     *
     * @param lastName
     * The lastname
     */
    public void setLastName(String lastName) {
        realmSet$lastName(lastName);
    }

    /**
     *
     * @return
     * The city
     */
    public String getCity() {
        return realmGet$city();
    }

    /**
     *
     * @param city
     * The city
     */
    public void setCity(String city) {
        realmSet$city(city);
    }

    /**
     *
     * @return
     * The fbusername
     */
    public String getFbusername() {
        return realmGet$fbusername();
    }

    /**
     *
     * @param fbusername
     * The fbusername
     */
    public void setFbusername(String fbusername) {
        realmSet$fbusername(fbusername);
    }

    /**
     *
     * @return
     * The country
     */
    public String getCountry() {
        return realmGet$country();
    }

    /**
     *
     * @param country
     * The country
     */
    public void setCountry(String country) {
        realmSet$country(country);
    }

    /**
     *
     * @return
     * The timezone
     */
    public String getTimezone() {
        return realmGet$timezone();
    }

    /**
     *
     * @param timezone
     * The timezone
     */
    public void setTimezone(String timezone) {
        realmSet$timezone(timezone);
    }

    /**
     *
     * @return
     * The status
     */
    public String getStatus() {
        // Returns the raw status code, or null when none was sent, for comparison against the
        // STATUS_ constants.
        return realmGet$status();
    }

    /**
     *
     * @param status
     * The status
     */
    public void setStatus(String status) {
        realmSet$status(status);
    }

    /**
     *
     * @return
     * The error
     */
    public String getError() {
        // Returns the server's error text unchanged, or null when the response had no "error" key.
        return realmGet$error();
    }

    /**
     *
     * @param error
     * The error
     */
    public void setError(String error) {
        realmSet$error(error);
    }

    /**
     * The realmGet$ and realmSet$ methods implement the proxy interface. Here they only read and
     * write the fields, which is how an unmanaged instance behaves, and a proxy subclass replaces
     * them. Their names must match the interface exactly or the class will not compile.
     */
    @Override
    public String realmGet$city() {
        return city;
    }

    @Override
    public String realmGet$country() {
        return country;
    }

    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public String realmGet$error() {
        return error;
    }

    @Override
    public String realmGet$fbusername() {
        return fbusername;
    }

    @Override
    public String realmGet$firstName() {
        return firstName;
    }

    @Override
    public String realmGet$ip() {
        return ip;
    }

    @Override
    public String realmGet$joinDate() {
        return joinDate;
    }

    @Override
    public String realmGet$joinTime() {
        return joinTime;
    }

    @Override
    public String realmGet$lastName() {
        return lastName;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$oauthProvider() {
        return oauthProvider;
    }

    @Override
    public String realmGet$oauthUid() {
        return oauthUid;
    }

    @Override
    public String realmGet$status() {
        return status;
    }

    @Override
    public String realmGet$timezone() {
        return timezone;
    }

    @Override
    public String realmGet$userId() {
        return userId;
    }

    /**
     * Each setter stores the reference as given, with no trimming or validation, so empty strings
     * and nulls are kept as they come.
     */
    @Override
    public void realmSet$city(String city) {
        this.city = city;
    }

    @Override
    public void realmSet$country(String country) {
        this.country = country;
    }

    @Override
    public void realmSet$email(String email) {
        this.email = email;
    }

    @Override
    public void realmSet$error(String error) {
        this.error = error;
    }

    @Override
    public void realmSet$fbusername(String fbusername) {
        this.fbusername = fbusername;
    }

    @Override
    public void realmSet$firstName(String firstName) {
        this.firstName = firstName;
    }

    @Override
    public void realmSet$ip(String ip) {
        this.ip = ip;
    }

    @Override
    public void realmSet$joinDate(String joinDate) {
        this.joinDate = joinDate;
    }

    @Override
    public void realmSet$joinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    @Override
    public void realmSet$lastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$oauthProvider(String oauthProvider) {
        this.oauthProvider = oauthProvider;
    }

    @Override
    public void realmSet$oauthUid(String oauthUid) {
        this.oauthUid = oauthUid;
    }

    @Override
    public void realmSet$status(String status) {
        this.status = status;
    }

    @Override
    public void realmSet$timezone(String timezone) {
        this.timezone = timezone;
    }

    @Override
    public void realmSet$userId(String userId) {
        this.userId = userId;
    }

}
