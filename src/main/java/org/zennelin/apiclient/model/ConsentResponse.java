package org.zennelin.apiclient.model;

import io.realm.RealmObject;

/**
 * The server's answer to the ads consent call. Nothing reads it; a failed call arrives as an
 * ApiException instead.
 */
public class ConsentResponse extends RealmObject {
}
