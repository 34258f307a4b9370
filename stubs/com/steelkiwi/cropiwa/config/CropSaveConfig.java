// Stand-in for a class of the app's fork of steelkiwi cropiwa (fork not served): made for a CropIwaView, it holds in
// target.file the new output file that cropView.crop(target.file, callback) saves the crop to.
package com.steelkiwi.cropiwa.config;

import android.content.Context;

import com.steelkiwi.cropiwa.CropFiles;
import com.steelkiwi.cropiwa.CropIwaView;

import java.io.File;

public class CropSaveConfig {
    public final Target target;

    public CropSaveConfig(Context context, CropIwaView cropView) {
        target = new Target(CropFiles.newCacheImageFile(context));
    }

    public static class Target {
        public final File file;

        Target(File file) {
            this.file = file;
        }
    }
}
