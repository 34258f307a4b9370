// Stand-in for QuadFlask colorpicker com.flask.colorpicker.OnColorSelectedListener (library not served).
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
