/*
 * Points the static cacheDirPath at a PDFScanner folder inside the activity's cache directory,
 * creating the folder if it is absent.
 */
package app.pdf.export;

import android.app.Activity;

import java.io.File;

public class StorageHelper {

    /**
     * Holds only a plain name until createCacheDir runs, and is set even if the folder could not
     * be made.
     */
    public static String cacheDirPath = "Pdf Scanner";

    public static void createCacheDir(Activity activity) {
        File cacheDir = new File(
                activity.getCacheDir(), "PDFScanner");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
            cacheDir.mkdir();
        }
        cacheDirPath = cacheDir.getAbsolutePath();
    }
}
