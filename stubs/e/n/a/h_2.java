// Stand-in for an unidentified helper of the app's crop library fork (obfuscated name kept as the callers use it):
// u(Context) gives a new, timestamped PNG file in the app's cache directory for a crop or capture to be written to.
package e.n.a;

import android.content.Context;

import java.io.File;

public class h_2 {
    public static File u(Context context) {
        return new File(context.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".png");
    }
}
