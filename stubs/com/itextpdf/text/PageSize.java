// Stand-in for iText 5 com.itextpdf.text.PageSize (AGPL library, not used): looks the named size ("A4", "LEGAL",
// "EXECUTIVE", "LEDGER", "TABLOID", "LETTER", "A0".."A10", "B0".."B10", ...) up in OpenPDF's PageSize.
package com.itextpdf.text;

public class PageSize {
    public static Rectangle getRectangle(String name) {
        return new Rectangle(com.lowagie.text.PageSize.getRectangle(name));
    }
}
