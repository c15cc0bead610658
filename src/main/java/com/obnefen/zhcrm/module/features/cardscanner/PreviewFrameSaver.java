/*
 * Writes one camera preview frame to the temp JPEG whenever CardScannerActivity raises its
 * savePreviewFrame flag, then lowers the flag, so each request yields a single saved frame.
 * SurfaceCallback registers it as the preview callback, and PictureTakenCallback checks for the
 * same file before choosing the preview bitmap.
 */
package com.obnefen.zhcrm.module.features.cardscanner;

import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;

import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.utils.image.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class PreviewFrameSaver implements Camera.PreviewCallback {

    final SurfaceCallback surfaceCallback;

    PreviewFrameSaver(SurfaceCallback surfaceCallback) {
        this.surfaceCallback = surfaceCallback;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Every preview frame arrives here, and all but the requested one return at once, so
        // normal previewing writes no files.
        if (!surfaceCallback.activity.savePreviewFrame || data == null || data.length <= 0) {
            return;
        }
        Logger.log("------------------- preview data length = " + data.length);
        FileOutputStream outStream = null;
        try {
            File filePath = FileUtils.getDirectory(new String[0]);
            if (filePath != null && !filePath.exists()) {
                filePath.mkdirs();
            }
            File previewFile = new File(filePath, "/jy_mpsb_temp.jpg");
            if (previewFile != null && previewFile.exists()) {
                // Any earlier frame is removed before the new one is written.
                previewFile.delete();
            }
            outStream = new FileOutputStream(previewFile);
            Camera.Parameters cameraParameters = surfaceCallback.activity.camera.getParameters();
            Camera.Size size = cameraParameters.getPreviewSize();
            Rect rect = new Rect(0, 0, size.width, size.height);
            // The raw bytes are read with the camera's current preview format and size, so they
            // must match the parameters in effect when the frame was produced; the whole frame is
            // compressed at quality 85.
            YuvImage image = new YuvImage(data, cameraParameters.getPreviewFormat(), size.width, size.height, null);
            image.compressToJpeg(rect, 85, outStream);
            // The flag is cleared only after compression succeeds; on an exception it stays set,
            // so the next frame tries again.
            surfaceCallback.activity.savePreviewFrame = false;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
