// Stand-in for the model of an unidentified gallery-loader library: the device's image folders, each with its name
// and its images, each image with its file path.
package media.image.gallery.loader.model;

import java.util.ArrayList;
import java.util.List;

public class Gallery {
    public final List<Folder> folders = new ArrayList<>();

    public static class Folder {
        public final String name;
        public final List<Image> images = new ArrayList<>();

        public Folder(String name) {
            this.name = name;
        }
    }

    public static class Image {
        public final String path;

        public Image(String path) {
            this.path = path;
        }
    }
}
