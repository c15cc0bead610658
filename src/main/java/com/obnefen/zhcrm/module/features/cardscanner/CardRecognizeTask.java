/*
 * Sends a saved card photo to the Hanvon cloud recognizer and reports the outcome to a Handler.
 * Code 999 carries the response text under the key "responce", which RecognizeHandler reads back,
 * and code 111 signals that any exception occurred.
 */
package com.obnefen.zhcrm.module.features.cardscanner;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.hanvon.HWCloudManager;
import com.obnefen.zhcrm.utils.image.FileUtils;

import java.io.File;

public class CardRecognizeTask implements Runnable {

    private HWCloudManager cloudManager;
    private Handler handler;

    public CardRecognizeTask(HWCloudManager cloudManager, Handler handler) {
        this.cloudManager = cloudManager;
        this.handler = handler;
    }

    @Override
    public void run() {
        String pictureResponce;
        try {
            // run reads whatever image sits at this name in the FileUtils directory; it does not
            // capture one itself.
            File myCaptureFile = new File(FileUtils.getDirectory(new String[0]), "/jy_mpsb.jpg");
            String imagePath = myCaptureFile.getPath();
            // The cloud call happens inside run, so whichever thread runs this task waits on it,
            // and a null response is still posted as 999 for the handler to reject.
            pictureResponce = cloudManager.cardLanguage("chns", imagePath);

            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("responce", pictureResponce);
            message.what = 999;
            message.setData(bundle);
            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(111);
        }
    }
}
