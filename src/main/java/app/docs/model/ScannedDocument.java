package app.docs.model;

/**
 * One file of the scanned documents tab, with its selection flag.
 */
public class ScannedDocument {
    public String path;
    public boolean selected = false;

    public ScannedDocument(String path) {
        this.path = path;
    }
}
