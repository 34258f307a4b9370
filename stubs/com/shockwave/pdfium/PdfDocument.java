// Stand-in for PdfiumAndroid com.shockwave.pdfium.PdfDocument (not served): an open document (an OpenPDF reader, see
// PdfiumCore) with the document Meta and the outline Bookmark types that PDFView hands out.
package com.shockwave.pdfium;

import com.lowagie.text.pdf.PdfReader;

import java.util.ArrayList;
import java.util.List;

public class PdfDocument {
    /**
     * Holds an OpenPDF reader, where PdfiumAndroid's PdfDocument holds native pdfium pointers for
     * the document and its pages.
     */
    final PdfReader reader;

    PdfDocument(PdfReader reader) {
        this.reader = reader;
    }

    public static class Meta {
        String title;
        String author;
        String subject;
        String keywords;
        String creator;
        String producer;
        String creationDate;
        String modDate;

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getSubject() {
            return subject;
        }

        public String getKeywords() {
            return keywords;
        }

        public String getCreator() {
            return creator;
        }

        public String getProducer() {
            return producer;
        }

        public String getCreationDate() {
            return creationDate;
        }

        public String getModDate() {
            return modDate;
        }
    }

    public static class Bookmark {
        private final List<Bookmark> children = new ArrayList<>();
        String title;
        long pageIdx;

        public List<Bookmark> getChildren() {
            return children;
        }

        public boolean hasChildren() {
            return !children.isEmpty();
        }

        public String getTitle() {
            return title;
        }

        public long getPageIdx() {
            return pageIdx;
        }
    }
}
