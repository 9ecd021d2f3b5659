// Stand-in support for the Facebook SDK (no SDK counterpart): the one local account that the stand-in
// LoginButton signs in, read from /facebook-account.properties on the class path. Its keys are Graph API
// field names (id, name, email, first_name, last_name, gender, timezone).
package com.facebook;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public final class LocalAccount {

    private static final String RESOURCE = "/facebook-account.properties";

    private LocalAccount() {
    }

    public static Properties load() {
        Properties account = new Properties();
        try (InputStream in = LocalAccount.class.getResourceAsStream(RESOURCE)) {
            if (in == null) {
                throw new FacebookException("missing " + RESOURCE + " on the class path");
            }
            account.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new FacebookException("cannot read " + RESOURCE + ": " + e);
        }
        return account;
    }
}
