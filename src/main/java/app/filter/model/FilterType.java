package app.filter.model;

/**
 * The photo filters offered by FilterAdapter; PhotoEditorProcessor.filterView applies them to the
 * page. NONE shows the page as it was before any filter.
 */
public enum FilterType {
    NONE, AUTO_FIX, BRIGHTNESS, CONTRAST, BLACK_WHITE, FISH_EYE, VIGNETTE, TINT, DOCUMENT, DUE_TONE, GRAY_SCALE
}
