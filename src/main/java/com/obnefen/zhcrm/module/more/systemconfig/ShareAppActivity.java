/*
 * Shows a share screen with a picture-share text that has a drawable below it, plus an SMS-share
 * text, and opens a message composer with prefilled text on request.
 */
package com.obnefen.zhcrm.module.more.systemconfig;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.api.ResourceUtils;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;

public class ShareAppActivity extends JYActivity {

	/**
	 * Public with a single View parameter, the form an android:onClick handler in a layout takes;
	 * it only finishes the screen.
	 */
	public void back(View view) {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("推荐给好友");
		ResourceUtils.setText(getActivity(), R.id.tv_pic_share, R.string.str_pic_share);
		ResourceUtils.setText(getActivity(), R.id.tv_sms_share, R.string.str_sms_share);
		TextView pic_share = (TextView)findViewById(R.id.tv_pic_share);
		
		// The drawable is found by name and placed under the text of tv_pic_share at its intrinsic
		// size.
		Drawable dra = getResources().getDrawable(ResourceUtils.getDrawableId("two_code", getActivity()));
		pic_share.setCompoundDrawablesWithIntrinsicBounds(null, null, null, dra);
	}

	public void shareBySms(View view) {
		// ACTION_VIEW with the mms-sms MIME type and an sms_body extra opens a message composer
		// with the share text already filled in.
		Intent intent = new Intent(Intent.ACTION_VIEW);  

		intent.setType("vnd.android-dir/mms-sms");  
		intent.putExtra("sms_body", ResourceUtils.getStringByName(getActivity(), "share_str")); 

		startActivity(intent); 
	}

}
