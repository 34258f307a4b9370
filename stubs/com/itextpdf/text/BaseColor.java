// Stand-in for iText 5 com.itextpdf.text.BaseColor (AGPL library, not used): an RGB colour handed on to OpenPDF,
// which takes java.awt.Color for backgrounds.
package com.itextpdf.text;

public class BaseColor extends java.awt.Color {
    public BaseColor(int red, int green, int blue) {
        super(red, green, blue);
    }
}
