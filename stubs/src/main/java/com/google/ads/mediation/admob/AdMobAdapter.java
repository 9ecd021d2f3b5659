// Stand-in for Google's AdMobAdapter: only the key under which AdRequest keeps AdMob's network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
