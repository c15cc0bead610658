/*
 * Opens the track web page in the in-app browser with the app's slide animations when the title
 * bar action is tapped. TrackActivity.onCreate installs it.
 */
package com.obnefen.zhcrm.module.work.track;

import android.content.Intent;
import android.view.View;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.module.features.browser.WebViewBrowserActivity;

class OpenWebClickListener implements View.OnClickListener {
	final TrackActivity	activity;

	OpenWebClickListener(TrackActivity trackActivity)
	{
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
}
