// Stand-in for dm77 barcodescanner me.dm7.barcodescanner.zxing.ZXingScannerView (library not served): decodes each
// NV21 preview frame (size from the camera parameters) with zxing core, on the thread that delivers the frame, and
// hands the first Result to the ResultHandler, which is then cleared until resumeCameraPreview(handler).
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import me.dm7.barcodescanner.core.BarcodeScannerView;

public class ZXingScannerView extends BarcodeScannerView {
    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private final MultiFormatReader mMultiFormatReader = new MultiFormatReader();
    private ResultHandler mResultHandler;

    public ZXingScannerView(Context context) {
        super(context);
    }

    public ZXingScannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        mResultHandler = resultHandler;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mResultHandler == null || data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        Result rawResult = null;
        try {
            LuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
            rawResult = decode(source);
            if (rawResult == null) {
                rawResult = decode(source.invert());
            }
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            // A frame that does not match the preview size is skipped.
        }
        if (rawResult != null) {
            ResultHandler handler = mResultHandler;
            mResultHandler = null;
            stopCameraPreview();
            handler.handleResult(rawResult);
        }
    }

    private Result decode(LuminanceSource source) {
        try {
            return mMultiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            mMultiFormatReader.reset();
        }
    }

    public void resumeCameraPreview(ResultHandler resultHandler) {
        mResultHandler = resultHandler;
        super.resumeCameraPreview();
    }
}
