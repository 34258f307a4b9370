// Stand-in for iText 5 com.itextpdf.text.pdf.PdfContentByte (AGPL library, not used): wraps OpenPDF's content byte.
package com.itextpdf.text.pdf;

public class PdfContentByte {
    final com.lowagie.text.pdf.PdfContentByte content;

    PdfContentByte(com.lowagie.text.pdf.PdfContentByte content) {
        this.content = content;
    }
}
