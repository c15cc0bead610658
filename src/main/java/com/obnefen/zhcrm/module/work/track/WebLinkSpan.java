/*
 * Makes a span of the tip text clickable: a tap opens the track web page in the in-app browser
 * with the app's slide animations. The span is drawn as an underlined blue link.
 * TrackActivity.onResume places it over the first four characters of the middle tip part.
 */
package com.obnefen.zhcrm.module.work.track;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.module.features.browser.WebViewBrowserActivity;

class WebLinkSpan extends ClickableSpan {
	final TrackActivity	activity;

	WebLinkSpan(TrackActivity trackActivity)
	{
		super();
		activity = trackActivity;
	}

	@Override
	public void onClick(View view)
	{
		Intent intent = new Intent(activity.getActivity(), WebViewBrowserActivity.class);
		intent.putExtra("url", ApiUrls.TRACK_PAGE_URL);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
	}

	@Override
	public void updateDrawState(TextPaint textpaint)
	{
		// Calling super first keeps ClickableSpan's default styling; the following lines then
		// replace the colour and set the underline and anti-aliasing.
		super.updateDrawState(textpaint);
		// Opaque blue, drawn with an underline.
		textpaint.setColor(Color.BLUE);
		textpaint.setUnderlineText(true);
		textpaint.setAntiAlias(true);
	}
}
