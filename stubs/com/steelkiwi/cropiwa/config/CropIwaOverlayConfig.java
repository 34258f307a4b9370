// Stand-in for steelkiwi cropiwa com.steelkiwi.cropiwa.config.CropIwaOverlayConfig (library not served): the colours
// of the crop overlay (a colour with alpha 0 is not drawn) and whether the crop frame can be resized; apply() redraws
// the CropIwaView.
package com.steelkiwi.cropiwa.config;

public class CropIwaOverlayConfig {
    private int overlayColor = 0x99000000;
    private int borderColor = 0xFFFFFFFF;
    private int cornerColor = 0xFFFFFFFF;
    private int gridColor = 0x66FFFFFF;
    private boolean isDynamicCrop = true;
    private ConfigChangeListener listener;

    public void addConfigChangeListener(ConfigChangeListener listener) {
        this.listener = listener;
    }

    public int getOverlayColor() {
        return overlayColor;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getCornerColor() {
        return cornerColor;
    }

    public int getGridColor() {
        return gridColor;
    }

    public boolean isDynamicCrop() {
        return isDynamicCrop;
    }

    public CropIwaOverlayConfig setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
        return this;
    }

    public CropIwaOverlayConfig setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        return this;
    }

    public CropIwaOverlayConfig setCornerColor(int cornerColor) {
        this.cornerColor = cornerColor;
        return this;
    }

    public CropIwaOverlayConfig setGridColor(int gridColor) {
        this.gridColor = gridColor;
        return this;
    }

    public CropIwaOverlayConfig setDynamicCrop(boolean enabled) {
        this.isDynamicCrop = enabled;
        return this;
    }

    public void apply() {
        if (listener != null) {
            listener.onConfigChanged();
        }
    }
}
