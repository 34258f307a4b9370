// Stand-in for iText 5 com.itextpdf.text.Document (AGPL library, not used): OpenPDF's Document whose page size is
// handed back as the iText Rectangle.
package com.itextpdf.text;

public class Document extends com.lowagie.text.Document {
    public Document(Rectangle pageSize, float marginLeft, float marginRight, float marginTop, float marginBottom) {
        super(pageSize, marginLeft, marginRight, marginTop, marginBottom);
    }

    @Override
    public Rectangle getPageSize() {
        com.lowagie.text.Rectangle size = super.getPageSize();
        return size instanceof Rectangle ? (Rectangle) size : new Rectangle(size);
    }
}
