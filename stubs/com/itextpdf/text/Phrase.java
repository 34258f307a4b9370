// Stand-in for iText 5 com.itextpdf.text.Phrase (AGPL library, not used): OpenPDF's Phrase under the iText name.
package com.itextpdf.text;

public class Phrase extends com.lowagie.text.Phrase {
    public Phrase(String string) {
        super(string);
    }
}
