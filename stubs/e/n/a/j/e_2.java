// Stand-in for an unidentified class of the app's crop library fork (obfuscated names kept as the callers use them):
// made for a CropIwaView, it holds in x.a the new output file that cropView.a(x.a, callback) saves the crop to.
package e.n.a.j;

import android.content.Context;

import com.steelkiwi.cropiwa.CropIwaView;

import java.io.File;

import e.n.a.h_2;

public class e_2 {
    public final Target x;

    public e_2(Context context, CropIwaView cropView) {
        x = new Target(h_2.u(context));
    }

    public static class Target {
        public final File a;

        Target(File a) {
            this.a = a;
        }
    }
}
