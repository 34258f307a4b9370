// Stand-in for QuadFlask colorpicker com.flask.colorpicker.ColorPickerView (library not served): instead of a colour
// wheel it shows a grid of swatches (one column per hue step, "density" columns, rows from light to dark plus a
// grey row); a tap selects the nearest swatch, which is outlined, and tells the OnColorSelectedListeners.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {
    public enum WHEEL_TYPE { FLOWER, CIRCLE }

    private static final int ROWS = 6;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnColorSelectedListener> listeners = new ArrayList<>();
    private int density = 10;
    private int[] colors;
    private int selectedColor = Color.WHITE;

    public ColorPickerView(Context context) {
        super(context);
        setDensity(density);
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        colors = new int[ROWS * this.density];
        for (int col = 0; col < this.density; col++) {
            float hue = 360f * col / this.density;
            colors[col] = Color.HSVToColor(new float[]{hue, 0.35f, 1f});
            colors[this.density + col] = Color.HSVToColor(new float[]{hue, 0.7f, 1f});
            colors[2 * this.density + col] = Color.HSVToColor(new float[]{hue, 1f, 1f});
            colors[3 * this.density + col] = Color.HSVToColor(new float[]{hue, 1f, 0.7f});
            colors[4 * this.density + col] = Color.HSVToColor(new float[]{hue, 1f, 0.4f});
            int grey = Math.round(255f * col / (this.density - 1));
            colors[5 * this.density + col] = Color.rgb(grey, grey, grey);
        }
        invalidate();
    }

    public void setInitialColor(int color, boolean updateText) {
        selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /**
     * Gives a one-element array holding only the selected colour; the library returns its whole
     * array of colour slots instead.
     */
    public Integer[] getAllColors() {
        return new Integer[]{selectedColor};
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width * ROWS / density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getWidth() / density;
        for (int i = 0; i < colors.length; i++) {
            float left = (i % density) * cell, top = (i / density) * cell;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colors[i]);
            canvas.drawRect(left + 1, top + 1, left + cell - 1, top + cell - 1, paint);
            if (colors[i] == selectedColor) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(cell / 8);
                paint.setColor(Color.luminance(selectedColor) > 0.5f ? Color.BLACK : Color.WHITE);
                canvas.drawRect(left + cell / 8, top + cell / 8, left + cell - cell / 8, top + cell - cell / 8, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            float cell = (float) getWidth() / density;
            int col = Math.min(density - 1, Math.max(0, (int) (event.getX() / cell)));
            int row = Math.min(ROWS - 1, Math.max(0, (int) (event.getY() / cell)));
            selectColor(colors[row * density + col]);
        }
        return true;
    }

    void selectColor(int color) {
        selectedColor = color;
        invalidate();
        for (OnColorSelectedListener listener : listeners) {
            listener.onColorSelected(color);
        }
    }
}
