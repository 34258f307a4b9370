// Stand-in for barteksc AndroidPdfViewer com.github.barteksc.pdfviewer.listener.OnPageChangeListener (not served).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
