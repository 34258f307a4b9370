package photo.editor.core.sticker;

import android.view.MotionEvent;

import garderia.effect.effect.sticker.StickerView;

// Resizes the current sticker as the icon is dragged towards or away from its centre.
public class ZoomIconEvent implements StickerIconEvent {
    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
        view.zoomCurrentSticker(event);
    }
}
