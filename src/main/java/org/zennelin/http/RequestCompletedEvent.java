/*
 * Immutable record of how one request ended: which request type it was, any extra data in a
 * Bundle, and a Throwable describing a failure.
 */
package org.zennelin.http;

import android.os.Bundle;

import org.zennelin.apiclient.model.RequestType;

public class RequestCompletedEvent {
    public final RequestType requestType;
    public final Bundle extras;
    public final Throwable error;

    public RequestCompletedEvent(RequestType requestType, Bundle extras, Throwable error) {
        this.requestType = requestType;
        this.extras = extras;
        this.error = error;
    }
}
