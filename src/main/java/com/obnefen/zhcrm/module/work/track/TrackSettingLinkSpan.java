/*
 * Makes a span of the tip text clickable: a tap opens the track settings screen with the app's
 * slide animations. The span is drawn as an underlined blue link. TrackActivity.onResume places it
 * over the first four characters of the last tip part.
 */
package com.obnefen.zhcrm.module.work.track;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.module.more.systemconfig.TrackSettingActivity;

class TrackSettingLinkSpan extends ClickableSpan {
	final TrackActivity	activity;

	TrackSettingLinkSpan(TrackActivity trackActivity)
	{
		super();
		activity = trackActivity;
	}

	@Override
	public void onClick(View view)
	{
		Intent intent = new Intent(activity.getActivity(), TrackSettingActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
	}

	@Override
	public void updateDrawState(TextPaint textpaint)
	{
		// The super call applies ClickableSpan's default link styling first; the lines below then
		// override the colour and set the underline.
		super.updateDrawState(textpaint);
		// Same opaque blue and underline as WebLinkSpan.
		textpaint.setColor(Color.BLUE);
		textpaint.setUnderlineText(true);
		textpaint.setAntiAlias(true);
	}
}
