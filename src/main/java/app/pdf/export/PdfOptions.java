/*
 * Mutable holder of export settings that PdfCreateTask copies field by field. Margins and border
 * default to 0, background to -1 (opaque white), quality to "100" and encryption to off.
 */
package app.pdf.export;

import java.util.ArrayList;

public class PdfOptions {

    public String fileName;
    public ArrayList<String> imagePaths;
    public String userPassword;
    public String pageSize;
    public String scaleMode;
    public String pageNumberStyle;
    public String ownerPassword;
    public int backgroundColor = -1;
    public String compressionQuality = "100";
    public int marginTop = 0;
    public int marginBottom = 0;
    public int marginRight = 0;
    public int marginLeft = 0;
    public boolean encrypted = false;
    public int borderWidth = 0;
}
