package photo.editor.core.sticker;

import android.view.MotionEvent;

import garderia.effect.effect.sticker.StickerView;

// Mirrors the current sticker left to right when the icon is released.
public class FlipIconEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.flipCurrentSticker();
    }
}
