package app.manager;

import app.dialog.model.UpdateInfo;

/**
 * The "CS_Scanner_Update" data: the latest version code with the update dialog's message, and the
 * subtitle, image and store page of the app the update screen promotes.
 */
public class AdManager extends UpdateInfo {
    public int latestVersion;
    public String updateMessage;
    public String subtitle;
    public String imageUrl;
    public String storeUrl;
}
