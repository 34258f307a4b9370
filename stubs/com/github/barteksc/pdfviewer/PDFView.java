// Stand-in for barteksc AndroidPdfViewer com.github.barteksc.pdfviewer.PDFView (native pdfium not served): load()
// opens the file or content/file uri synchronously through the stand-in PdfiumCore (OpenPDF), reports the page
// count to onLoad, or the failure (PdfPasswordException for a locked PDF) to onError. It does not render page
// content: each page is drawn as a white sheet of the page's proportions with "Page i / n" on it, stacked
// vertically (swipeHorizontal and enableAnnotationRendering are only recorded), and dragging scrolls through them.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PDFView extends RelativeLayout {
    private static final String TAG = PDFView.class.getSimpleName();

    private final PdfiumCore pdfiumCore;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PdfDocument pdfDocument;
    private float[] pageRatios = new float[0];
    private int currentPage;
    private float scrollOffset;
    private float lastTouchY;
    private boolean enableSwipe = true;
    private OnPageChangeListener onPageChangeListener;
    private ScrollHandle scrollHandle;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        pdfiumCore = new PdfiumCore(context);
        setWillNotDraw(false);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri, null);
    }

    public Configurator fromFile(File file) {
        return new Configurator(null, file);
    }

    public int getPageCount() {
        return pageRatios.length;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public PdfDocument.Meta getDocumentMeta() {
        return pdfDocument == null ? null : pdfiumCore.getDocumentMeta(pdfDocument);
    }

    public List<PdfDocument.Bookmark> getTableOfContents() {
        return pdfDocument == null ? new ArrayList<PdfDocument.Bookmark>() : pdfiumCore.getTableOfContents(pdfDocument);
    }

    public void jumpTo(int page) {
        if (pageRatios.length == 0) {
            return;
        }
        page = Math.max(0, Math.min(page, pageRatios.length - 1));
        scrollOffset = pageTop(page);
        clampScroll();
        showPage(page);
        invalidate();
    }

    public void recycle() {
        if (scrollHandle != null) {
            scrollHandle.destroyLayout();
            scrollHandle = null;
        }
        if (pdfDocument != null) {
            pdfiumCore.closeDocument(pdfDocument);
            pdfDocument = null;
        }
        pageRatios = new float[0];
        currentPage = 0;
        scrollOffset = 0;
        invalidate();
    }

    private float spacing() {
        return 8 * getResources().getDisplayMetrics().density;
    }

    private float pageTop(int page) {
        float top = 0;
        for (int i = 0; i < page; i++) {
            top += getWidth() * pageRatios[i] + spacing();
        }
        return top;
    }

    private void clampScroll() {
        float max = Math.max(0, pageTop(pageRatios.length) - getHeight());
        scrollOffset = Math.max(0, Math.min(scrollOffset, max));
    }

    private void showPage(int page) {
        currentPage = page;
        if (scrollHandle != null) {
            scrollHandle.setPageNum(page + 1);
        }
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(page, pageRatios.length);
        }
    }

    /**
     * The library holds back load until the view has a size. Here load can run while the width is
     * zero, so every pageTop is only spacing; the offset is rebuilt from currentPage once the real
     * size arrives.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scrollOffset = pageTop(currentPage);
        clampScroll();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.LTGRAY);
        float top = -scrollOffset;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pageRatios.length; i++) {
            float height = getWidth() * pageRatios[i];
            if (top + height > 0 && top < getHeight()) {
                paint.setColor(Color.WHITE);
                canvas.drawRect(0, top, getWidth(), top + height, paint);
                paint.setColor(Color.DKGRAY);
                canvas.drawText("Page " + (i + 1) + " / " + pageRatios.length, getWidth() / 2f, top + height / 2f, paint);
            }
            top += height + spacing();
        }
    }

    /**
     * Only vertical drag scrolling is handled; the library's pinch zoom, double-tap zoom and fling
     * are absent here. With swipe off, touches fall through to RelativeLayout.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableSwipe || pageRatios.length == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            scrollOffset += lastTouchY - event.getY();
            clampScroll();
            float center = scrollOffset + getHeight() / 2f;
            int page = 0;
            while (page < pageRatios.length - 1 && pageTop(page + 1) <= center) {
                page++;
            }
            if (page != currentPage) {
                showPage(page);
            }
            invalidate();
        }
        lastTouchY = event.getY();
        return true;
    }

    private byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    public class Configurator {
        private final Uri uri;
        private final File file;
        private int defaultPage = 0;
        private boolean enableSwipe = true;
        private boolean swipeHorizontal = false;
        private boolean annotationRendering = false;
        private String password = null;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnErrorListener onErrorListener;
        private OnPageChangeListener onPageChangeListener;
        private ScrollHandle scrollHandle;

        private Configurator(Uri uri, File file) {
            this.uri = uri;
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            this.annotationRendering = annotationRendering;
            return this;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            this.onErrorListener = onErrorListener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        /**
         * Parsing runs on the calling thread, so onError or onLoad fires before load returns. The
         * library decodes in a background task and reports afterwards.
         */
        public void load() {
            recycle();
            PDFView.this.enableSwipe = enableSwipe;
            PDFView.this.onPageChangeListener = onPageChangeListener;
            try {
                InputStream in;
                if (file != null) {
                    in = new FileInputStream(file);
                } else if (uri.getScheme() == null) {
                    in = new FileInputStream(uri.toString());
                } else {
                    in = getContext().getContentResolver().openInputStream(uri);
                }
                pdfDocument = pdfiumCore.newDocument(readAll(in), password);
            } catch (Throwable t) {
                if (onErrorListener != null) {
                    onErrorListener.onError(t);
                } else {
                    Log.e(TAG, "load pdf error", t);
                }
                return;
            }
            int pageCount = pdfiumCore.getPageCount(pdfDocument);
            pageRatios = new float[pageCount];
            for (int i = 0; i < pageCount; i++) {
                pageRatios[i] = (float) pdfiumCore.getPageHeightPoint(pdfDocument, i) / pdfiumCore.getPageWidthPoint(pdfDocument, i);
            }
            if (scrollHandle != null) {
                PDFView.this.scrollHandle = scrollHandle;
                scrollHandle.setupLayout(PDFView.this);
            }
            if (onLoadCompleteListener != null) {
                onLoadCompleteListener.loadComplete(pageCount);
            }
            jumpTo(defaultPage);
        }
    }
}
