// Stand-in for the entry point of an unidentified gallery-loader library: INSTANCE.load(context, callback) reads the
// device's images from MediaStore, newest first, groups them by folder (named by the bucket display name, in the
// order of each folder's newest image) and hands the Gallery model to the callback, at once on the calling (main)
// thread.
package media.image.gallery.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import media.image.gallery.loader.callback.LoadCallback;
import media.image.gallery.loader.model.Gallery;

public class GalleryLoader {
    public static final GalleryLoader INSTANCE = new GalleryLoader();

    @SuppressWarnings("deprecation")
    public void load(Context context, LoadCallback callback) {
        Gallery gallery = new Gallery();
        Map<String, Gallery.Folder> folders = new LinkedHashMap<>();
        String[] projection = {MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                int nameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(dataColumn);
                    if (path == null) {
                        continue;
                    }
                    String dir = new File(path).getParent();
                    Gallery.Folder folder = folders.get(dir);
                    if (folder == null) {
                        String name = nameColumn >= 0 ? cursor.getString(nameColumn) : null;
                        folder = new Gallery.Folder(name != null ? name : new File(dir == null ? "" : dir).getName());
                        folders.put(dir, folder);
                        gallery.folders.add(folder);
                    }
                    folder.images.add(new Gallery.Image(path));
                }
            } finally {
                cursor.close();
            }
        }
        callback.onLoaded(gallery);
    }
}
