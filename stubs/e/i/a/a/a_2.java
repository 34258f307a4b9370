// Stand-in for the entry point of an unidentified gallery-loader library (obfuscated names kept as the callers use
// them): d.a(context, callback) reads the device's images from MediaStore, newest first, groups them by folder
// (named by the bucket display name, in the order of each folder's newest image) and hands the e.i.a.a.c.c_2 model
// to the callback, at once on the calling (main) thread.
package e.i.a.a;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import e.i.a.a.c.c_2;

public class a_2 {
    public static final a_2 d = new a_2();

    @SuppressWarnings("deprecation")
    public void a(Context context, e.i.a.a.d.c_2 callback) {
        c_2 model = new c_2();
        Map<String, c_2.Folder> folders = new LinkedHashMap<>();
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
                    c_2.Folder folder = folders.get(dir);
                    if (folder == null) {
                        String name = nameColumn >= 0 ? cursor.getString(nameColumn) : null;
                        folder = new c_2.Folder(name != null ? name : new File(dir == null ? "" : dir).getName());
                        folders.put(dir, folder);
                        model.p.add(folder);
                    }
                    folder.y.add(new c_2.Image(path));
                }
            } finally {
                cursor.close();
            }
        }
        callback.a(model);
    }
}
