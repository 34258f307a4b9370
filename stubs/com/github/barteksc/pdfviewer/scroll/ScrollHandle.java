// Stand-in for barteksc AndroidPdfViewer com.github.barteksc.pdfviewer.scroll.ScrollHandle (not served): a view
// the PDFView attaches and keeps told of the current page.
package com.github.barteksc.pdfviewer.scroll;

import com.github.barteksc.pdfviewer.PDFView;

public interface ScrollHandle {
    void setupLayout(PDFView pdfView);

    void destroyLayout();

    void setPageNum(int pageNum);
}
