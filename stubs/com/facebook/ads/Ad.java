// Stand-in for Facebook Audience Network com.facebook.ads.Ad (ad SDK not used).
package com.facebook.ads;

public interface Ad {
    String getPlacementId();

    void destroy();
}
