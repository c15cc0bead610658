/*
 * Shows who is being called and which of the user's numbers will ring first, all read from intent
 * extras. hangUp only closes the screen and sends no request.
 */
package com.obnefen.zhcrm.module.more.phone;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.app.JYActivity;

/**
 * 回拨呼叫中：服务器先呼叫接听号码，接听后再接通对方。
 */
public class CallingActivity_v3 extends JYActivity {

	@InjectView(id = R.id.tv_answerName)
	TextView tv_answerName;
	@InjectView(id = R.id.tv_phoneNumber)
	TextView tv_phoneNumber;
	@InjectView(id = R.id.tv_callTip)
	TextView tv_callTip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v3_activity_calling);
		String phoneNumber = getIntent().getStringExtra("phoneNumber");
		String answerName = getIntent().getStringExtra("answerName");
		// An empty or missing answerName falls back to the phone number, so the name line shows
		// the number instead.
		tv_answerName.setText(answerName == null || answerName.length() == 0 ? phoneNumber : answerName);
		tv_phoneNumber.setText(phoneNumber);
		tv_callTip.setText("正在回拨，请注意接听 " + getIntent().getStringExtra("exhaledPhone") + " 的来电");
	}

	/** 关闭呼叫界面 */
	public void hangUp(View view) {
		finish();
	}
}
