/*
 * Runs a PDF export off the main thread. The constructor copies every setting from a PdfOptions.
 * doInBackground writes the thumbnail and PDF and returns the PDF path or null, and onPostExecute
 * reports the result to the SaveActivity. pdfPath and thumbnailPath start as the output folder and
 * are rewritten once in doInBackground. AsyncTask allows one execute per instance, which matches
 * these one-time rewrites.
 */
package app.pdf.export;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.dialog.listener.OpenFileListener;

import garderia.effect.effect.Activity.AllFilesActivity;
import garderia.effect.effect.Activity.SaveActivity;

/**
 * Builds one PDF page per image path and a JPEG thumbnail from the first image. It then opens the
 * files screen on the tab that redirectPage names.
 */
public class PdfCreateTask extends AsyncTask<String, Integer, String> {
    /**
     * Holds the output folder until doInBackground appends "/<fileName>.pdf". onPostExecute then
     * reads the file path from here.
     */
    public String pdfPath;
    /**
     * Starts as the output folder and becomes "<folder>/.data/<fileName>.jpg" in doInBackground.
     */
    public String thumbnailPath;
    public SaveActivity activity;
    public final ArrayList<String> imagePaths;
    public final String fileName;
    public final String userPassword;
    public final String compressionQuality;
    public final int backgroundColor;
    public final String pageSize;
    public final String ownerPassword;
    public final String scaleMode;
    public final String pageNumberStyle;
    public final int borderWidth;
    public final boolean encrypted;
    public final int marginTop;
    public final int marginBottom;
    public final int marginRight;
    public final int marginLeft;
    /**
     * Sent to AllFilesActivity as the "redirectPage" extra after a successful export.
     */
    public int redirectPage = 0;

    public PdfCreateTask(SaveActivity activity, PdfOptions pdfData, String outputPath,int redirectPage) {
        this.activity = activity;
        // The list itself is shared with pdfData, not copied, so later changes to it are seen by
        // the task.
        this.imagePaths = pdfData.imagePaths;
        this.fileName = pdfData.fileName;
        this.userPassword = pdfData.userPassword;
        this.compressionQuality = pdfData.compressionQuality;
        this.pageSize = pdfData.pageSize;
        this.encrypted = pdfData.encrypted;
        this.borderWidth = pdfData.borderWidth;
        this.marginTop = pdfData.marginTop;
        this.marginBottom = pdfData.marginBottom;
        this.marginRight = pdfData.marginRight;
        this.marginLeft = pdfData.marginLeft;
        this.scaleMode = pdfData.scaleMode;
        this.pageNumberStyle = pdfData.pageNumberStyle;
        this.ownerPassword = pdfData.ownerPassword;
        this.backgroundColor = pdfData.backgroundColor;
        this.pdfPath = outputPath;
        this.thumbnailPath = outputPath;
        this.redirectPage = redirectPage;
    }

    /**
     * Draws nothing when pageNumberStyle is null. The total n is the image count because every
     * image gets its own page. The text is centred horizontally (alignment 1), 25 points above the
     * page bottom.
     */
    public final void drawPageNumber(Rectangle pageSize, PdfWriter docWriter) {
        String pageNumberString;
        if (pageNumberStyle != null) {
            PdfContentByte cb = docWriter.getDirectContent();
            String style = pageNumberStyle;
            int pageCount = (int) imagePaths.size();
            Phrase p;
            switch (style) {
                case "pg_num_style_page_x_of_n":
                    // Example: on the third page of five images this prints "Page 3 of 5".
                    pageNumberString = String.format("Page %d of %d", new Object[]{Integer.valueOf(docWriter.getPageNumber()), Integer.valueOf(pageCount)});
                    p = new Phrase(pageNumberString);
                    ColumnText.showTextAligned(cb, 1, p, (pageSize.getLeft() + pageSize.getRight()) / 2.0f, pageSize.getBottom() + 25.0f, 0.0f);
                    return;
                case "pg_num_style_x_of_n":
                    pageNumberString = String.format("%d of %d", new Object[]{Integer.valueOf(docWriter.getPageNumber()), Integer.valueOf(pageCount)});
                    p = new Phrase(pageNumberString);
                    ColumnText.showTextAligned(cb, 1, p, (pageSize.getLeft() + pageSize.getRight()) / 2.0f, pageSize.getBottom() + 25.0f, 0.0f);
                    return;
                default:
                    // Any other non-null style prints only the current number, e.g. "3".
                    pageNumberString = String.format("%d", new Object[]{Integer.valueOf(docWriter.getPageNumber())});
                    p = new Phrase(pageNumberString);
                    ColumnText.showTextAligned(cb, 1, p, (pageSize.getLeft() + pageSize.getRight()) / 2.0f, pageSize.getBottom() + 25.0f, 0.0f);
            }
        }
    }

    @Override
    public String doInBackground(String... params) {

        File folder = new File(pdfPath);
        if (!folder.exists()) {
            // mkdir creates only the last path segment and its result is ignored. A missing parent
            // shows up later when FileOutputStream throws inside the try.
            folder.mkdir();
        }
        File dataFolder = new File(pdfPath + "/.data");
        if (!dataFolder.exists()) {
            dataFolder.mkdir();
        }

        // Built before pdfPath is reassigned, since both start from the folder. Folder "/x/PDF"
        // and fileName "scan" give "/x/PDF/.data/scan.jpg" and "/x/PDF/scan.pdf".
        thumbnailPath = pdfPath + "/.data/" + fileName + ".jpg";
        pdfPath =pdfPath + "/"+ fileName + ".pdf";
        System.out.println(" ^^^^^^^^^^>>>>>>>>> " + thumbnailPath);

        Log.v("stage 1", "store the pdf in sd card");
        // The copy takes the background colour, so the rectangle from PageSize.getRectangle is not
        // modified.
        Rectangle pgSize = new Rectangle(PageSize.getRectangle(pageSize));
        // Only the RGB channels are used and alpha is dropped. The PdfOptions default of -1 gives
        // 255, 255, 255, a white page.
        pgSize.setBackgroundColor(new BaseColor(Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)));
        Document document = new Document(pgSize, this.marginLeft, this.marginRight, this.marginTop, this.marginBottom);

        Log.v("stage 2", "Document Created");
        document.setMargins(this.marginLeft, this.marginRight, this.marginTop, this.marginBottom);
        // From here pageSize is the page Rectangle, hiding the String field of the same name.
        Rectangle pageSize = document.getPageSize();

        // The output stream is closed even when the export fails part way.
        try (FileOutputStream pdfOut = new FileOutputStream(pdfPath)) {
            PdfWriter docWriter = PdfWriter.getInstance(document, pdfOut);
            Log.v("Stage 3", "Pdf writer");

            if (encrypted) {
                // A null password with encrypted set throws here, ending in the catch with a null
                // result.
                docWriter.setEncryption(userPassword.getBytes(), ownerPassword.getBytes(), 2068, 2);
                Log.v("Stage 3.1", "Set Encryption");
            }

            // Encryption is set before open because iText accepts it only before the document is
            // opened.
            document.open();
            Log.v("Stage 4", "Document opened");

            for (int count = 0; count < imagePaths.size(); count++) {

                // A null or blank quality falls back to 30. A non-numeric one throws
                // NumberFormatException and stops the export.
                int compressionLevel = compressionQuality != null && !compressionQuality.trim().equals("") ? Integer.parseInt(compressionQuality) : 30;

                Image img = Image.getInstance(imagePaths.get(count));
                // Maps the quality onto iText's 0 to 9 range by truncation. The default "100"
                // gives 9.0, so 9, while 30 gives 2.7, so 2.
                img.setCompressionLevel((int) (compressionLevel * 0.09));
                img.setBorder(15);
                img.setBorderWidth((float) borderWidth);
                Log.v("Stage 5", "Image compressed " + (compressionLevel * 0.09));

                // Only the first image is turned into a thumbnail. If it cannot be decoded, bitmap
                // is null and the whole export stops in the catch, the thumbnail stream closed.
                if (count == 0) {
                    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePaths.get(count), bmOptions);
                    try (FileOutputStream fOut = new FileOutputStream(thumbnailPath)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                        fOut.flush();
                    }
                }

                Log.v("Stage 6", "Image path adding");

                // The usable area is the page minus the margins. An A4 page, 595 by 842, with 20
                // on each side leaves 555 by 802.
                float pageWidth = document.getPageSize().getWidth() - (marginLeft + marginRight);
                float pageHeight = document.getPageSize().getHeight() - (marginTop + marginBottom);
                // Any other mode stretches the image to fill the area exactly, changing its
                // proportions. A null scaleMode throws and ends the export.
                if (scaleMode.equals("maintain_aspect_ratio")) {
                    img.scaleToFit(pageWidth, pageHeight);
                } else {
                    img.scaleAbsolute(pageWidth, pageHeight);
                }
                // Centres on the whole page, not the margin box. With a 595-wide page and a
                // 555-wide image, x is 20.
                img.setAbsolutePosition((pageSize.getWidth() - img.getScaledWidth()) / 2.0f, (pageSize.getHeight() - img.getScaledHeight()) / 2.0f);

                Log.v("Stage 7", "Image Alignments");

                // Drawn on the direct content of the current page before the image is added and
                // the page is closed by newPage.
                drawPageNumber(pageSize, docWriter);
                document.add(img);
                document.newPage();
            }
            Log.v("Stage 8", "Image adding");

            document.close();
            Log.v("Stage 7", "Document Closed" + pdfPath);
            Log.v("Stage 8", "Record inserted in database");
            return pdfPath;
        } catch (Exception e) {
            e.printStackTrace();
            // The unfinished file is removed, so no broken PDF is listed.
            new File(pdfPath).delete();
        }
        // null tells onPostExecute that the export failed.
        return null;
    }


    /**
     * After completing background task. resultPath is null when the export failed: the loader is
     * hidden and the screen stays, so the settings can be changed and Done tapped again.
     **/
    @Override
    public void onPostExecute(String resultPath) {
        super.onPostExecute(resultPath);
        if (resultPath == null) {
            // Hiding the loader is needed only here, because on success the activity finishes.
            activity.loaderLayout.setVisibility(View.GONE);
            Toast.makeText(activity, "Pdf File Create Failed", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(activity, pdfPath, Toast.LENGTH_SHORT).show();

        System.out.println("Save Sucessfull === >>> " + pdfPath);
        // Registers the new PDF with the media scanner so other apps can find it.
        MediaScannerConnection.scanFile(activity, new String[]{pdfPath}, null, new MediaScanListener(this));
        SaveActivity activity1 = this.activity;
        OpenFileListener openFileListener = new OpenFileListener(activity1, pdfPath);
        Snackbar.make(activity1.coordinatorLayout, "Pdf File Create Sucessfully ", Snackbar.LENGTH_INDEFINITE)
                .setAction("View", openFileListener)
                .show();
        // isBackpress and redirectPage tell AllFilesActivity how it was opened and which tab to
        // show.
        Intent detailsActivity = new Intent(activity, AllFilesActivity.class).putExtra("isBackpress", true).putExtra("redirectPage",redirectPage);
        activity.startActivity(detailsActivity);
        // Also closes the activities below this one in the task, so back from the files screen
        // does not return here.
        activity.finishAffinity();
        activity.finish();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }
}
