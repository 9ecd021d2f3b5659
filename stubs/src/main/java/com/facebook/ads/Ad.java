// Stand-in for Facebook Audience Network's Ad: an ad that loads and can be destroyed.
package com.facebook.ads;

public interface Ad {

    void loadAd();

    void destroy();
}
