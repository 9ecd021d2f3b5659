// Stand-in for Google's AdMobAdapter: only the class that names AdMob's network extras in an AdRequest.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
