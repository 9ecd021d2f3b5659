package org.zennelin.apiclient.model;

import io.realm.RealmObject;

/**
 * An error kept with a response. Nothing reads it, so it keeps no fields; the error of a failed
 * call arrives as an ApiException instead.
 */
public class ApiError extends RealmObject {
}
