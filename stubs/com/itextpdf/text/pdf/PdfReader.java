// Stand-in for iText 5 com.itextpdf.text.pdf.PdfReader (AGPL library, not used): OpenPDF's PdfReader under the
// iText name (a PDF locked with a user password throws BadPasswordException).
package com.itextpdf.text.pdf;

import java.io.IOException;

public class PdfReader extends com.lowagie.text.pdf.PdfReader {
    public PdfReader(String filename) throws IOException {
        super(filename);
    }
}
