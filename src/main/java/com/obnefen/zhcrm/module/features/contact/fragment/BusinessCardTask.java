/*
 * Recognizes a business card off the UI thread: it loads the stored card photo, writes the bitmap
 * back to the same file, and passes that path with "chns" to the fragment's cardRecognizer. The
 * result goes to AddressBookMenuFragment.handler as message 999 with the text under key
 * "responce", or as empty message 111 on any exception.
 */
package com.obnefen.zhcrm.module.features.contact.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.utils.image.FileUtils;

import java.io.File;

class BusinessCardTask implements Runnable {
	final AddressBookMenuFragment fragment;

	BusinessCardTask(AddressBookMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		try {
			File f = new File(FileUtils.getDirectory(new String[0]),
					"/jy_mpsb.jpg");
			String iamgepath = f.getPath();
			Bitmap bmp = AddressBookMenuFragment.loadBitmap(iamgepath);
			AddressBookMenuFragment
					.saveBitmap(bmp,
							f);
			// Recycled once saved, because only the file path reaches the recognizer.
			bmp.recycle();
			String result = fragment.cardRecognizer.cardLanguage(
					"chns", iamgepath);
			Logger.debug("result= " + result);
			// 将识别结果发送给handler
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("responce", result);
			message.what = 999;
			message.setData(bundle);

			AddressBookMenuFragment.handler.sendMessage(message);

		} catch (Exception e1) {
			e1.printStackTrace();
			AddressBookMenuFragment.handler.sendEmptyMessage(111);
		}

	}
}
