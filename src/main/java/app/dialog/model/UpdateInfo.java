package app.dialog.model;

/**
 * The text shown under the title of the update screen.
 */
public class UpdateInfo {
    public String subText;
}
