/*
 * Sets how calls are dialled, with 3 meaning direct and 2 meaning call-back, and the number that
 * answers call-backs. The dial mode is saved locally as soon as it changes, while the answering
 * number is posted to the server only when saved.
 */
package com.obnefen.zhcrm.module.more.systemconfig.dialsettings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 拨号设置：拨号方式(2 回拨，3 直拨)与回拨时的接听号码。
 */
public class JYSettingActivity extends JYActivity implements RadioGroup.OnCheckedChangeListener {

	@InjectView(id = R.id.rg_callWay)
	RadioGroup rg_callWay;
	@InjectView(id = R.id.et_terminal)
	EditText et_terminal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_dial_setting);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("拨号设置");
		// Any stored value other than 3 shows call-back as selected.
		rg_callWay.check(PrefStore.getCallWay() == 3 ? R.id.rb_direct : R.id.rb_callback);
		rg_callWay.setOnCheckedChangeListener(this);
		// The field starts with the current user's saved answering number.
		et_terminal.setText(getJYApplication().currentUser.getTerminal());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Saved at once, with no save button; any other radio button id maps to call-back (2).
		PrefStore.saveCallWay(checkedId == R.id.rb_direct ? 3 : 2);
	}

	/** 保存接听号码 */
	public void saveTerminal(View view) {
		String terminal = et_terminal.getText().toString().trim();
		// An empty or blank number is refused with a message, and nothing is posted.
		if (TextUtils.isEmpty(terminal)) {
			CommonUtils.showInfoMessage("对不起,接听号码不能为空!");
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("flag", "1"));
		params.add(new BasicNameValuePair("terminal", terminal));
		// The callback is given the number, since it is not sent back in the reply.
		NetUtils.postAsync(ApiUrls.setTerminalUrl, params, new TerminalSaveCallback(this, terminal));
	}
}
