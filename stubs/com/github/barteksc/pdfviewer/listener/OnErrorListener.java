// Stand-in for barteksc AndroidPdfViewer com.github.barteksc.pdfviewer.listener.OnErrorListener (not served).
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
