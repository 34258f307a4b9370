// Stand-in for PdfiumAndroid com.shockwave.pdfium.PdfiumCore (native pdfium not served): opens the PDF bytes with
// OpenPDF's PdfReader (with the password if given) and reads page count, page sizes, the info dictionary and the
// outlines from it. A PDF locked with a user password that was not given, or given wrong, throws
// PdfPasswordException.
package com.shockwave.pdfium;

import android.content.Context;

import com.lowagie.text.exceptions.BadPasswordException;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.SimpleBookmark;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PdfiumCore {
    public PdfiumCore(Context ctx) {
    }

    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        try {
            return new PdfDocument(new PdfReader(data, password == null ? null : password.getBytes()));
        } catch (BadPasswordException e) {
            throw new PdfPasswordException();
        }
    }

    public int getPageCount(PdfDocument doc) {
        return doc.reader.getNumberOfPages();
    }

    /** Page width in points of the page (0-based), rotation applied. */
    public int getPageWidthPoint(PdfDocument doc, int index) {
        return (int) doc.reader.getPageSizeWithRotation(index + 1).getWidth();
    }

    public int getPageHeightPoint(PdfDocument doc, int index) {
        return (int) doc.reader.getPageSizeWithRotation(index + 1).getHeight();
    }

    public PdfDocument.Meta getDocumentMeta(PdfDocument doc) {
        Map<String, String> info = doc.reader.getInfo();
        PdfDocument.Meta meta = new PdfDocument.Meta();
        meta.title = info.get("Title");
        meta.author = info.get("Author");
        meta.subject = info.get("Subject");
        meta.keywords = info.get("Keywords");
        meta.creator = info.get("Creator");
        meta.producer = info.get("Producer");
        meta.creationDate = info.get("CreationDate");
        meta.modDate = info.get("ModDate");
        return meta;
    }

    public List<PdfDocument.Bookmark> getTableOfContents(PdfDocument doc) {
        List<PdfDocument.Bookmark> topLevel = new ArrayList<>();
        List<Map<String, Object>> outlines = SimpleBookmark.getBookmarkList(doc.reader);
        if (outlines != null) {
            addBookmarks(topLevel, outlines);
        }
        return topLevel;
    }

    @SuppressWarnings("unchecked")
    private void addBookmarks(List<PdfDocument.Bookmark> tree, List<Map<String, Object>> outlines) {
        for (Map<String, Object> outline : outlines) {
            PdfDocument.Bookmark bookmark = new PdfDocument.Bookmark();
            bookmark.title = (String) outline.get("Title");
            // "Page" reads like "3 XYZ 0 842 0": the 1-based page number, then the view.
            Object page = outline.get("Page");
            if (page != null) {
                try {
                    bookmark.pageIdx = Long.parseLong(page.toString().trim().split("\\s+")[0]) - 1;
                } catch (NumberFormatException e) {
                    bookmark.pageIdx = 0;
                }
            }
            Object kids = outline.get("Kids");
            if (kids instanceof List) {
                addBookmarks(bookmark.getChildren(), (List<Map<String, Object>>) kids);
            }
            tree.add(bookmark);
        }
    }

    public void closeDocument(PdfDocument doc) {
        doc.reader.close();
    }
}
