package photo.editor.core.sticker;

import android.view.MotionEvent;

import garderia.effect.effect.sticker.StickerView;

/**
 * What a StickerIcon does when it is touched; each step of the touch is passed on.
 */
public interface StickerIconEvent {
    default void onActionDown(StickerView view, MotionEvent event) {
    }

    default void onActionMove(StickerView view, MotionEvent event) {
    }

    default void onActionUp(StickerView view, MotionEvent event) {
    }
}
