/*
 * Shows the full text passed in the text extra under the title 通知详情; NoticeMsgListActivity opens
 * this screen for type 1 notices, passing the message content.
 */
package com.obnefen.zhcrm.module.conversation.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;

/** 查看通知全部文本内容 */
public class ShowTextActivity extends JYActivity {
	@InjectView(id = R.id.tv_content)
	private TextView tv_content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_text_layout);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("通知详情");

		String text = getIntent().getStringExtra("text");
		// A null or empty extra leaves tv_content with its layout's default text.
		if (!TextUtils.isEmpty(text)) {
			tv_content.setText(text);
		}
	}

}
