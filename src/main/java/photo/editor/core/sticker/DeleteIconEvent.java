package photo.editor.core.sticker;

import android.view.MotionEvent;

import garderia.effect.effect.sticker.StickerView;

// Removes the current sticker when the icon is released.
public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.removeCurrentSticker();
    }
}
