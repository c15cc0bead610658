/*
 * Handles the camera's still-picture result for CardScannerActivity. It stops the preview, picks
 * either the saved preview frame or the decoded capture as the bitmap, and switches the screen
 * between review mode and camera mode. The preview frame comes from the temp file that
 * PreviewFrameSaver writes, so that file must exist for the preview path to be taken.
 */
package com.obnefen.zhcrm.module.features.cardscanner;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.View;

import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.utils.image.FileUtils;

import java.io.File;

class PictureTakenCallback implements Camera.PictureCallback {

    final CardScannerActivity activity;

    PictureTakenCallback(CardScannerActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // Stopping first keeps the last frame on screen while the bitmap is chosen; the failure
        // branch restarts it.
        camera.stopPreview();

        Camera.Size size = camera.getParameters().getPictureSize();
        Logger.log("------------ picture size = " + (size.width * size.height)
                + " , width = " + size.width + ",  height = " + size.height);

        Bitmap bitmap = null;
        File imageFile = new File(FileUtils.getDirectory(new String[0]), "/jy_mpsb_temp.jpg");
        // Example: a screen 1080 wide with a picture 360 tall gives 3, so the preview bitmap is
        // used; a picture 720 tall gives 1.5, so the captured data is decoded.
        if ((activity.screenWidth / size.height) > 2 && imageFile != null && imageFile.exists()) { // 屏幕宽度与图片高度之比大于2，使用预览图
            bitmap = activity.getPreviewBitmap();
            Logger.log("使用预览的图片");
        } else {
            bitmap = activity.decodeCapturedBitmap(data);
            Logger.log("使用拍照的图片");
        }

        if (bitmap != null) {
            activity.imageView.setImageBitmap(bitmap);
            activity.imageView.setVisibility(View.VISIBLE);
            activity.surfaceView.setVisibility(View.GONE);
            activity.v_mask.setVisibility(View.GONE);
            activity.ib_take.setVisibility(View.GONE);
            activity.ib_sure.setVisibility(View.VISIBLE);
        } else {
            // A null bitmap returns to camera mode so the user can shoot again.
            activity.imageView.setVisibility(View.GONE);
            activity.surfaceView.setVisibility(View.VISIBLE);
            activity.ib_take.setVisibility(View.VISIBLE);
            activity.ib_sure.setVisibility(View.GONE);
            camera.startPreview();
        }
    }
}
