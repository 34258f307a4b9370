package app.ui;

/**
 * Told by FreeDrawView when a stroke starts and when it has been drawn.
 */
public interface PathDrawnListener {
    void onNewPathDrawn();

    void onPathStart();
}
