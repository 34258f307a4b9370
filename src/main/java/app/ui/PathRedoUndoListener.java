package app.ui;

/**
 * Told by FreeDrawView how many strokes can be undone and redone.
 */
public interface PathRedoUndoListener {
    void onUndoCountChanged(int undoCount);

    void onRedoCountChanged(int redoCount);
}
