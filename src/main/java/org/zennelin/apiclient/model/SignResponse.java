package org.zennelin.apiclient.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The server's answer to a signature.
 */
public class SignResponse extends RealmObject {
    /**
     * Not in the JSON; HttpService sets it to the petition id.
     */
    @PrimaryKey
    @JsonIgnore
    private long id;
    /**
     * True when the server recorded the signature. Like PetitionData's flag of the same name, it
     * may arrive as true/false, 1/0 or "1"/"0".
     */
    @JsonProperty("petition_signed")
    private boolean petitionSigned;

    public void setId(long id) {
        this.id = id;
    }

    public boolean isPetitionSigned() {
        return petitionSigned;
    }
}
