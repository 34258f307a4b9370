// Stand-in for dm77 barcodescanner me.dm7.barcodescanner.core.BarcodeScannerView (library not served): a FrameLayout
// holding a SurfaceView for the preview; startCamera() opens android.hardware.Camera on the calling thread and
// registers this view as the preview callback, stopCamera() releases it, setFlash switches the torch.
package me.dm7.barcodescanner.core;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.List;

/**
 * Opens one camera at a time, turns its display 90 degrees in portrait, feeds preview frames to
 * onPreviewFrame, and starts the preview once the full-size SurfaceView's surface exists;
 * stopCamera releases it. A flash choice made earlier is kept and applied on open.
 */
public abstract class BarcodeScannerView extends FrameLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {
    protected Camera mCamera;
    private SurfaceView mPreview;
    private Boolean mFlashState;

    public BarcodeScannerView(Context context) {
        super(context);
    }

    public BarcodeScannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void startCamera() {
        startCamera(-1);
    }

    public void startCamera(int cameraId) {
        if (mCamera != null) {
            return;
        }
        try {
            // This stub opens the camera on the calling thread, unlike the library, which opens it
            // on a separate handler thread.
            mCamera = cameraId >= 0 ? Camera.open(cameraId) : Camera.open();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (mCamera == null) {
            return;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mCamera.setDisplayOrientation(90);
        }
        mCamera.setPreviewCallback(this);
        if (mFlashState != null) {
            setFlash(mFlashState);
        }
        if (mPreview == null) {
            mPreview = new SurfaceView(getContext());
            mPreview.getHolder().addCallback(this);
            addView(mPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else if (mPreview.getHolder().getSurface() != null && mPreview.getHolder().getSurface().isValid()) {
            surfaceCreated(mPreview.getHolder());
        }
    }

    public void stopCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public void stopCameraPreview() {
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    protected void resumeCameraPreview() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        }
    }

    public void setFlash(boolean flag) {
        mFlashState = flag;
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes == null || modes.isEmpty() || (modes.size() == 1 && modes.contains(Camera.Parameters.FLASH_MODE_OFF))) {
            return;
        }
        parameters.setFlashMode(flag ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        try {
            mCamera.setParameters(parameters);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public boolean getFlash() {
        return mCamera != null && Camera.Parameters.FLASH_MODE_TORCH.equals(mCamera.getParameters().getFlashMode());
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCamera != null) {
            try {
                mCamera.setPreviewDisplay(holder);
                mCamera.startPreview();
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }
}
