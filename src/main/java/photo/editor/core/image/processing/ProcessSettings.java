package photo.editor.core.image.processing;

/**
 * How PhotoEditorProcessor.process saves the edited view.
 */
public class ProcessSettings {
    // Leave the view's background out and keep only what is drawn on it.
    public final boolean transparent;
    // JPEG quality 100 instead of 80.
    public final boolean highQuality;
    // Clear the views added over the image before saving; the editor view holds only its image.
    public final boolean clearViewsEnabled;

    ProcessSettings(Builder builder) {
        this.transparent = builder.transparent;
        this.highQuality = builder.highQuality;
        this.clearViewsEnabled = builder.clearViewsEnabled;
    }

    public static class Builder {
        public boolean transparent;
        public boolean highQuality;
        public boolean clearViewsEnabled;

        public ProcessSettings build() {
            return new ProcessSettings(this);
        }
    }
}
