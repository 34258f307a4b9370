/*
 * Declares an empty public class with no fields, methods or declared constructors.
 */
package app.pdf.ui.extra;

public class PlaceholderMarker {
}
