package org.zennelin.apiclient.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The app's user. The logged-in user is stored under USER_DEFAULT_ID; a user who only confirmed a
 * name and email for signing is stored under USER_SIGN_ID. The screens take the first user sorted
 * by id, so the logged-in user comes first when both exist.
 *
 * Users travel between HttpServiceProxyImpl and HttpService as JSON, so every field, the password
 * included, carries a JSON name. The names match LoginData's keys.
 */
public class User extends RealmObject {

    public static final long USER_DEFAULT_ID = 0;
    public static final long USER_SIGN_ID = 1;

    /**
     * A user built without an id gets USER_DEFAULT_ID.
     */
    @PrimaryKey
    @JsonProperty("id")
    private long id;
    @JsonProperty("user_id")
    private String userId;
    @JsonProperty("name")
    private String name;
    @JsonProperty("email")
    private String email;
    /**
     * Plain text as typed; HttpApiClient hashes it before sending.
     */
    @JsonProperty("password")
    private String password;
    @JsonProperty("oauth_uid")
    private String oauthUid;
    @JsonProperty("oauth_provider")
    private String oauthProvider;
    @JsonProperty("join_date")
    private String joinDate;
    @JsonProperty("join_time")
    private String joinTime;
    @JsonProperty("ip")
    private String ip;
    @JsonProperty("firstname")
    private String firstName;
    @JsonProperty("lastname")
    private String lastName;
    @JsonProperty("city")
    private String city;
    @JsonProperty("fbusername")
    private String fbusername;
    @JsonProperty("country")
    private String country;
    @JsonProperty("timezone")
    private String timezone;
    @JsonProperty("gender")
    private String gender;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getOauthUid() {
        return oauthUid;
    }

    public String getOauthProvider() {
        return oauthProvider;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFbusername() {
        return fbusername;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Fills an unmanaged User; build() hands it over.
     */
    public static class Builder {
        private final User user = new User();

        public Builder setId(long id) {
            user.id = id;
            return this;
        }

        public Builder setUserId(String userId) {
            user.userId = userId;
            return this;
        }

        public Builder setName(String name) {
            user.name = name;
            return this;
        }

        public Builder setEmail(String email) {
            user.email = email;
            return this;
        }

        public Builder setPassword(String password) {
            user.password = password;
            return this;
        }

        public Builder setOauthUid(String oauthUid) {
            user.oauthUid = oauthUid;
            return this;
        }

        public Builder setOauthProvider(String oauthProvider) {
            user.oauthProvider = oauthProvider;
            return this;
        }

        public Builder setJoinDate(String joinDate) {
            user.joinDate = joinDate;
            return this;
        }

        public Builder setJoinTime(String joinTime) {
            user.joinTime = joinTime;
            return this;
        }

        public Builder setIp(String ip) {
            user.ip = ip;
            return this;
        }

        public Builder setFirstName(String firstName) {
            user.firstName = firstName;
            return this;
        }

        public Builder setLastName(String lastName) {
            user.lastName = lastName;
            return this;
        }

        public Builder setCity(String city) {
            user.city = city;
            return this;
        }

        public Builder setFbusername(String fbusername) {
            user.fbusername = fbusername;
            return this;
        }

        public Builder setCountry(String country) {
            user.country = country;
            return this;
        }

        public Builder setTimezone(String timezone) {
            user.timezone = timezone;
            return this;
        }

        public Builder setGender(String gender) {
            user.gender = gender;
            return this;
        }

        public User build() {
            return user;
        }
    }
}
