package com.obnefen.zhcrm.utils.speech;

import android.content.Context;
import android.widget.EditText;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Speech input into an EditText: the recognizer dialog listens and the words it hears are inserted
 * at the cursor.
 */
public class EditTextHelper implements RecognizerDialogListener, InitListener {
	private final EditText editText;
	private final RecognizerDialog dialog;

	/**
	 * @param multiLine punctuation is kept for multi-line fields and left out for single-line ones
	 */
	public EditTextHelper(EditText editText, Context context, boolean multiLine) {
		this.editText = editText;
		dialog = new RecognizerDialog(context, this);
		dialog.setParameter("language", "zh_cn");
		dialog.setParameter("asr_ptt", multiLine ? "1" : "0");
		dialog.setListener(this);
	}

	public void startSpeech() {
		dialog.show();
	}

	public void release() {
		dialog.dismiss();
	}

	@Override
	public void onInit(int code) {
	}

	@Override
	public void onResult(RecognizerResult result, boolean isLast) {
		String words = parseWords(result.getResultString());
		if (words.length() == 0)
			return;
		int start = Math.max(editText.getSelectionStart(), 0);
		int end = Math.max(editText.getSelectionEnd(), 0);
		editText.getText().replace(Math.min(start, end), Math.max(start, end), words);
	}

	@Override
	public void onError(SpeechError error) {
	}

	/** The result is JSON: {"ws":[{"cw":[{"w":"word"}]}, ...]}; the first candidate of each slot is taken. */
	static String parseWords(String json) {
		StringBuilder words = new StringBuilder();
		try {
			JSONArray ws = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < ws.length(); i++) {
				JSONArray cw = ws.getJSONObject(i).getJSONArray("cw");
				if (cw.length() > 0)
					words.append(cw.getJSONObject(0).optString("w"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return words.toString();
	}
}
