// Stand-in for iText 5 com.itextpdf.text.Image (AGPL library, not used): the image file is read by OpenPDF and
// copied into this iText-named Image, so scaling, borders and compression are OpenPDF's.
package com.itextpdf.text;

import java.io.IOException;

public class Image extends com.lowagie.text.Image {
    protected Image(com.lowagie.text.Image image) {
        super(image);
    }

    public static Image getInstance(String filename) throws com.lowagie.text.BadElementException, IOException {
        return new Image(com.lowagie.text.Image.getInstance(filename));
    }
}
