// Stand-in for the model of an unidentified gallery-loader library (obfuscated names kept as the callers use them):
// p = the device's image folders, each with x = folder name and y = its images, each image with p = file path.
package e.i.a.a.c;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    public final List<Folder> p = new ArrayList<>();

    public static class Folder {
        public final String x;
        public final List<Image> y = new ArrayList<>();

        public Folder(String name) {
            this.x = name;
        }
    }

    public static class Image {
        public final String p;

        public Image(String path) {
            this.p = path;
        }
    }
}
