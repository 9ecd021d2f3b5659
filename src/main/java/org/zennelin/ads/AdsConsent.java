/*
 * Empty interface; it declares no methods for implementers to provide.
 */
package org.zennelin.ads;

public interface AdsConsent {
}
