// Stand-in for the Facebook SDK's Profile: the id of the signed-in local account.
package com.facebook;

public final class Profile {

    private static volatile Profile current;

    private final String id;

    public Profile(String id) {
        this.id = id;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }

    public String getId() {
        return id;
    }
}
