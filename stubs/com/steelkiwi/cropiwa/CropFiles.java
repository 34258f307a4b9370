// Stand-in for a helper of the app's fork of steelkiwi cropiwa (fork not served): newCacheImageFile(Context) gives a
// new, timestamped PNG file in the app's cache directory for a crop or capture to be written to.
package com.steelkiwi.cropiwa;

import android.content.Context;

import java.io.File;

public class CropFiles {
    public static File newCacheImageFile(Context context) {
        return new File(context.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".png");
    }
}
