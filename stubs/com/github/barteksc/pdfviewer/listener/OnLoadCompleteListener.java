// Stand-in for barteksc AndroidPdfViewer com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener (not served).
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
