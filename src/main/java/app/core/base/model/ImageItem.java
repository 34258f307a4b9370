package app.core.base.model;

import android.net.Uri;

/**
 * One image page of the image viewer.
 */
public class ImageItem {
    public String path;

    public ImageItem(String name, String path, boolean selected, Uri uri, long lastModified, long size) {
        this.path = path;
    }
}
