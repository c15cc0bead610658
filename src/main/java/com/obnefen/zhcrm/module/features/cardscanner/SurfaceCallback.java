/*
 * Ties the camera's lifetime to the preview surface of CardScannerActivity. When the surface
 * appears it installs PreviewFrameSaver, sets auto flash and focus, starts the preview and
 * triggers an autofocus. When the surface goes away it releases the camera. Any failure during
 * setup also releases the camera and shows the tip text.
 */
package com.obnefen.zhcrm.module.features.cardscanner;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;

import com.obnefen.zhcrm.api.Logger;

class SurfaceCallback implements android.view.SurfaceHolder.Callback {

    final CardScannerActivity activity;

    SurfaceCallback(CardScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!activity.hasCamera()) {
            activity.tv_tip.setVisibility(View.VISIBLE);
            Logger.e(getClass().toString(), "------------- can not access camera -----------");
            return;
        }
        // 开始预览
        try {
            // The preview callback is set before preview starts so the first frames already reach
            // the saver.
            activity.camera.setPreviewCallback(new PreviewFrameSaver(this));
            // 设置照相机的一些参数
            Camera.Parameters parameters = activity.camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            activity.camera.setParameters(parameters);

            // The display must be attached before startPreview, and autoFocus is only valid once
            // preview is running.
            activity.camera.setPreviewDisplay(holder);
            activity.camera.startPreview();
            activity.camera.autoFocus(activity.autoFocusCallback);
        } catch (Exception e) {
            e.printStackTrace();
            activity.releaseCamera();
            activity.tv_tip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        activity.releaseCamera();
    }
}
