/*
 * The touch events drive start and finish. A non-null recorder marks a recording in progress, so
 * finish does nothing when start failed or nothing was started. Each press gets a new
 * timestamp-named file in the app directory. The file survives only when handed to addFileMessage
 * and is deleted in every other branch of finish.
 */
package com.obnefen.zhcrm.module.features.voice;

import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.obnefen.zhcrm.module.conversation.chat.MsgListActivity;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.image.FileUtils;

import java.io.File;

/**
 * Hold-to-talk on the chat's record button: pressing starts an AMR recording, releasing sends it
 * as a voice message with its length in seconds; releasing outside the button or after less than
 * a second drops it.
 */
public class VoiceRecordHelper implements View.OnTouchListener {
	private final MsgListActivity activity;
	private final Button button;
	private MediaRecorder recorder;
	private File file;
	private long startTime;

	public VoiceRecordHelper(MsgListActivity activity, Button button) {
		this.activity = activity;
		this.button = button;
		button.setText("按住 说话");
		button.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			// Returning true on down is what lets the button receive the later up and cancel
			// events. Moves fall through to false.
			case MotionEvent.ACTION_DOWN:
				start();
				return true;
			case MotionEvent.ACTION_UP:
				// The coordinates are relative to the button, so a release within its bounds
				// counts as send.
				boolean inside = event.getX() >= 0 && event.getY() >= 0 && event.getX() <= v.getWidth()
						&& event.getY() <= v.getHeight();
				finish(inside);
				return true;
			case MotionEvent.ACTION_CANCEL:
				finish(false);
				return true;
		}
		return false;
	}

	private void start() {
		file = new File(FileUtils.getDirectory(), "voice_" + System.currentTimeMillis() + ".amr");
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(file.getAbsolutePath());
			recorder.prepare();
			recorder.start();
			// startTime is set only after start succeeds, so the length is measured from real
			// recording.
			startTime = System.currentTimeMillis();
			button.setText("松开 结束");
		} catch (Exception e) {
			e.printStackTrace();
			// Clearing the recorder here makes the following up event return early in finish.
			release();
			CommonUtils.showSafeToast(activity, "无法录音");
		}
	}

	private void finish(boolean send) {
		if (recorder == null) {
			return;
		}
		boolean recorded = true;
		try {
			// The recorder must be stopped before release to finish writing the file.
			recorder.stop();
		} catch (RuntimeException e) {
			// stop fails when nothing was recorded
			recorded = false;
		}
		// Released before the checks, so no branch below leaves a recorder open.
		release();
		button.setText("按住 说话");
		// Integer division truncates: 1900 ms gives 1 second, and 800 ms gives 0, which counts as
		// too short.
		int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
		if (send && recorded && seconds < 1) {
			CommonUtils.showSafeToast(activity, "录音时间太短");
		} else if (send && recorded) {
			activity.addFileMessage(seconds, file);
			return;
		}
		// Reached on cancel, a release outside the button, a failed stop, or a too-short
		// recording.
		file.delete();
	}

	/** Frees the recorder; called when the screen closes. */
	public void release() {
		// After the first call the field is null, so further calls do nothing.
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
	}
}
