// Stand-in for the iFlytek MSC SDK's RecognizerDialog: no speech service, so each session ends at once with no result.
package com.iflytek.cloud.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;

import java.util.HashMap;
import java.util.Map;

/**
 * The init listener hears 0 (ready) on the main looper. show() starts a session that ends on the
 * main looper with onError ("no result"); dismiss() before then cancels it.
 */
public class RecognizerDialog {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<String, String> parameters = new HashMap<String, String>();
	private RecognizerDialogListener listener;

	private final Runnable endSession = new Runnable() {
		@Override
		public void run() {
			if (listener != null) {
				listener.onError(new SpeechError("没有识别结果"));
			}
		}
	};

	public RecognizerDialog(Context context, final InitListener initListener) {
		if (initListener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					initListener.onInit(0);
				}
			});
		}
	}

	public void setParameter(String key, String value) {
		parameters.put(key, value);
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	public void show() {
		handler.removeCallbacks(endSession);
		handler.post(endSession);
	}

	public void dismiss() {
		handler.removeCallbacks(endSession);
	}
}
