// Stand-in for Facebook Audience Network com.facebook.ads.AdError (ad SDK not used): the stand-in ads only ever
// report NO_FILL.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class AdError {
    public static final int NO_FILL_ERROR_CODE = 1001;
    public static final AdError NO_FILL = new AdError(NO_FILL_ERROR_CODE, "No Fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** What every stand-in load does: NO_FILL to the listener, posted to the main thread. */
    static void postNoFill(final AdListener listener, final Ad ad) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(ad, NO_FILL);
                }
            });
        }
    }
}
