package org.zennelin.apiclient.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Thrown by the API client. A failed answer (non-2xx) carries a body {"error": "<name>"}, and that
 * name becomes the message.
 */
public class ApiException extends Exception {

    @JsonCreator
    public ApiException(@JsonProperty("error") String message) {
        super(message);
    }
}
