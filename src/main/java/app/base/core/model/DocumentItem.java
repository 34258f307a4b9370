package app.base.core.model;

/**
 * One row of the files screen. type is 1 for a document file, 2 for a QR image and 3 for a folder
 * of images.
 */
public class DocumentItem {
    public String name;
    public String path;
    public String thumbnailPath;
    public int type;
    public boolean selected = false;

    public DocumentItem(String name, String path, String thumbnailPath, int type) {
        this.name = name;
        this.path = path;
        this.thumbnailPath = thumbnailPath;
        this.type = type;
    }
}
