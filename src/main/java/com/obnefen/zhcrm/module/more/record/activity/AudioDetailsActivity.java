package com.obnefen.zhcrm.module.more.record.activity;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.app.JYActivity;

/**
 * The record details with a recording (extra audioUrl): the play button and the player.
 */
abstract class AudioDetailsActivity extends JYActivity {

	@InjectView(id = R.id.btn_play, click = "play")
	ImageView btn_play;
	@InjectView(id = R.id.progressBar)
	View progressBar;

	boolean isPlaying;
	MediaPlayer player = new MediaPlayer();
	String audioUrl;

	/** Reads audioUrl; without one the play button stays hidden. */
	final void initAudio(MediaPlayer.OnPreparedListener prepared, MediaPlayer.OnCompletionListener completion) {
		audioUrl = getIntent().getStringExtra("audioUrl");
		hideView(progressBar);
		if (TextUtils.isEmpty(audioUrl)) {
			hideView(btn_play);
		}
		player.setOnPreparedListener(prepared);
		player.setOnCompletionListener(completion);
	}

	/** Pauses, or loads and plays the recording with loader. */
	final void playOrPause(Runnable loader) {
		if (isPlaying) {
			player.pause();
			isPlaying = false;
			btn_play.setImageResource(R.drawable.voice_rcd_cast);
		} else {
			isPlaying = true;
			hideView(btn_play);
			showView(progressBar);
			new Thread(loader).start();
		}
	}

	@Override
	protected void onDestroy() {
		player.release();
		super.onDestroy();
	}
}
