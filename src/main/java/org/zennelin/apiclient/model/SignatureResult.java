package org.zennelin.apiclient.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Local record of a signature made from this app, keyed by petition id. Never read from JSON.
 */
public class SignatureResult extends RealmObject {
    @PrimaryKey
    private long id;
    private String email;
    private String name;
    private String oauthUid;
    private String comment;
    private SignResponse signResponse;

    public void setId(long id) {
        this.id = id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOauthUid(String oauthUid) {
        this.oauthUid = oauthUid;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSignResponse(SignResponse signResponse) {
        this.signResponse = signResponse;
    }

    /**
     * True when the server's answer says the signature was recorded.
     */
    public boolean isPetitionSigned() {
        return signResponse != null && signResponse.isPetitionSigned();
    }
}
