// Stand-in for PdfiumAndroid com.shockwave.pdfium.PdfPasswordException (not served): the PDF needs a password, or
// the one given is wrong. The message names the class, as the callers look for it there.
package com.shockwave.pdfium;

import java.io.IOException;

public class PdfPasswordException extends IOException {
    public PdfPasswordException() {
        super("PdfPasswordException: password required or incorrect password");
    }
}
