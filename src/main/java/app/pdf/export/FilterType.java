/*
 * Seven image filter kinds, the element type of FilterSettings.filters.
 */
package app.pdf.export;

public enum FilterType {
    HUE, GAMMA, BRIGHTNESS, SEPIA, SHARPEN, HIGHLIGHT_SHADOW, HAZE
}
