/*
 * Settings screen that shows the current user's name, office and position, avatar and chosen
 * superior, and routes button taps to other screens by their label text. Helper classes in this
 * package hold a reference to the activity and use its package-visible members: the balance
 * classes fill tv_checkMoney, CacheClearTask calls clearImageCache, and SuperiorCallback reads
 * selectedContacts and updates tv_chooseSuperior. Choosing a superior runs in this order:
 * buttOnClick opens the picker, onActivityResult with request code 105 receives it,
 * requestSuperior posts it, and SuperiorCallback applies a successful reply.
 */
package com.obnefen.zhcrm.module.more.help;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectMultiViews;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.bean.UserInfo;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.module.features.contact.SelectContactsActivity;
import com.obnefen.zhcrm.module.more.record.activity.ExpenseDetailsActivity;
import com.obnefen.zhcrm.module.more.record.activity.RecordActivity;
import com.obnefen.zhcrm.module.more.systemconfig.AboutActivity;
import com.obnefen.zhcrm.module.more.systemconfig.ShareAppActivity;
import com.obnefen.zhcrm.module.more.systemconfig.TrackSettingActivity;
import com.obnefen.zhcrm.module.more.systemconfig.dialsettings.JYSettingActivity;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.utils.ImageHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MoreActivity_v5 extends JYActivity {
	@InjectMultiViews(ids = { R.id.btn_setmoney, R.id.btn_moneyDetail }, fields = { "btn_setmoney", "btn_moneyDetail" }, index = 1)
	private Button btn_setmoney;

	@InjectMultiViews(ids = { R.id.btn_setmoney, R.id.btn_moneyDetail }, fields = { "btn_setmoney", "btn_moneyDetail" }, index = 1)
	private Button btn_moneyDetail;

	@InjectView(id = R.id.linear_super)
	private LinearLayout linear_super;

	/**
	 * Package-visible because SuperiorCallback sets its text after the superior is saved.
	 */
	@InjectView(id = R.id.tv_chooseSuperior)
	TextView tv_chooseSuperior;

	/**
	 * Package-visible because BalanceResponseCallback writes the balance into it and disables its
	 * clicks.
	 */
	@InjectMultiViews(ids = { R.id.tv_userName, R.id.tv_checkMoney, R.id.tv_companyName }, fields = { "tv_userName", "tv_checkMoney", "tv_companyName" }, index = 2)
	TextView tv_checkMoney;

	@InjectMultiViews(ids = { R.id.tv_userName, R.id.tv_checkMoney, R.id.tv_companyName }, fields = { "tv_userName", "tv_checkMoney", "tv_companyName" }, index = 2)
	private TextView tv_userName;

	@InjectMultiViews(ids = { R.id.tv_userName, R.id.tv_checkMoney, R.id.tv_companyName }, fields = { "tv_userName", "tv_checkMoney", "tv_companyName" }, index = 2)
	private TextView tv_companyName;

	@InjectView(id = R.id.rl_userInfo)
	private RelativeLayout rl_userInfo;

	/**
	 * Result of the contact picker, set only in onActivityResult and read by updateSuperiorId and
	 * SuperiorCallback, so it is null until a picker result arrives.
	 */
	ArrayList<ContactBean> selectedContacts;
	@InjectView(id = R.id.iv_head)
	private ImageView iv_head;

	/**
	 * The superior's user id sent with SET_SUPERIOR: empty for an empty selection, or the single
	 * chosen contact's id.
	 */
	private String superiorId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_more);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("系统设置");
		// Requires currentUser to be set when this screen is created.
		UserInfo user = getJYApplication().currentUser;
		tv_userName.setText(user.getUserName());
		tv_companyName.setText(user.getOffice() + "  " + user.getPosition());
		tv_checkMoney.setOnClickListener(new BalanceClickListener(this));
		rl_userInfo.setOnClickListener(new UserInfoClickListener(this));
		ImageHelper.displayAvatar(user.getUserId(), iv_head);
		// 设置上级
		String mySuperior = getJYApplication().currentUser.getMySuperior();
		// The name is looked up whatever the id is, but it is shown only when the user has a
		// superior id; otherwise the text from the layout stays.
		String name = DownloadDao.getInstance().getUserName(mySuperior);
		if (!TextUtils.isEmpty(mySuperior)) {
			tv_chooseSuperior.setText(name);
		}
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so an avatar changed on another screen shows up on return.
		ImageHelper.displayAvatar(getJYApplication().currentUser.getUserId(), iv_head);
		super.onResume();
	}

	/**
	 * Deletes the direct children of fileDir one at a time; File.delete does not recurse, so a
	 * subfolder goes only if it is already empty. listFiles returns null when fileDir is not a
	 * readable directory, which is logged as 0 and deletes nothing. A failed delete just returns
	 * false, and the catch logs only thrown exceptions. This is called from CacheClearTask's
	 * background thread.
	 */
	void clearImageCache(File fileDir) {
		File[] filelist = fileDir.listFiles();
		Logger.log("imageCacheBig   条件的文件数   " + (filelist == null ? 0 : filelist.length));
		if (filelist != null && filelist.length > 0) {
			for (File file : filelist) {
				try {
					file.delete();
				} catch (Exception e) {
					Logger.log(file.getName() + "   删除失败    " + e.getMessage());
				}
			}
		}
	}

	/**
	 * Derives superiorId from selectedContacts before posting; an empty id is sent when the picker
	 * returned no contacts, and SuperiorCallback then resets the superior.
	 */
	private void requestSuperior() {
		updateSuperiorId();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("flag", "4"));
		nameValuePairs.add(new BasicNameValuePair("mySuperior", superiorId));
		NetUtils.postAsync(ApiUrls.SET_SUPERIOR, nameValuePairs, new SuperiorCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 105 is the request code that buttOnClick uses to open the contact picker; any result
		// code other than 1 leaves the superior unchanged.
		case 105:
			if (resultCode == 1) {
				// data must be non-null here, and the cast to ArrayList<ContactBean> is unchecked.
				selectedContacts = (ArrayList<ContactBean>) data.getSerializableExtra("selectContacts");
				requestSuperior();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 清理缓存
	 */
	private void clearCache() {
		// Shows progress, clears the image helper cache on the calling thread, and deletes files
		// on a new thread. new Handler() binds to the calling thread's looper, so this must run on
		// the main thread. CacheClearDoneTask hides the progress after a fixed 1000 ms, whether or
		// not the deleting thread has finished.
		JYApplication.getInstance().showProgress("", "正在清理缓存...");
		ImageHelper.clearCache();
		new Thread(new CacheClearTask(this)).start();
		new Handler().postDelayed(new CacheClearDoneTask(this), 1000);
	}

	// ========== 按钮响应事件 ==========
	public void buttOnClick(View v) {
		// The superior row is matched by its id and opens the contact picker limited to one
		// choice; every other view is routed by its label.
		if (v.getId() == R.id.linear_super) {
			Intent intent = new Intent(this, SelectContactsActivity.class);
			intent.putExtra("showType", 106);
			intent.putExtra("maxChoiceCount", 1);
			startActivityForResult(intent, 105);
		} else {
			// Any view other than the superior row must be a Button, or this cast throws.
			String title = ((Button) v).getText().toString();
			Intent to = null;
			if ("轨迹设置".equals(title)) {
				to = new Intent(this, TrackSettingActivity.class);
			}
			if ("拨号设置".equals(title)) {
				to = new Intent(this, JYSettingActivity.class);
			}
			if ("在线充值".equals(title)) {
			}
			if ("充值明细".equals(title)) {
				to = new Intent(this, RecordActivity.class);
				to.putExtra("recordType", 8);
			}
			// 通话、短信、会议、语音通知、语音投票和传真记录: the record list of that title's type
			int recordType = Arrays.asList(RecordActivity.TITLES).indexOf(title);
			if (to == null && recordType > 0) {
				to = new Intent(this, RecordActivity.class);
				to.putExtra("recordType", recordType);
			}
			if ("消费明细".equals(title)) {
				to = new Intent(this, ExpenseDetailsActivity.class);
			}
			if ("帮助中心".equals(title)) {
				to = new Intent(this, HelpActivity.class);
			}
			if ("推荐给好友".equals(title)) {
				to = new Intent(this, ShareAppActivity.class);
			}
			// Clearing the cache leaves to as null, so no screen opens for this label.
			if ("清理缓存".equals(title)) {
				clearCache();
			}
			if ("关于".equals(title)) {
				to = new Intent(this, AboutActivity.class);
			}
			// Only labels that produced an intent navigate, each with the same enter and exit
			// animation.
			if (to != null) {
				startActivity(to);
				// 过渡动画
				overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
			}
		}
	}

	public void updateSuperiorId() {
		// Requires selectedContacts to be set; a selection of any other size leaves superiorId as
		// it was.
		if (selectedContacts.size() == 0) {
			superiorId = "";
		} else if (selectedContacts.size() == 1) {
			superiorId = selectedContacts.get(0).getUserId();
		}
	}

	public void logout(View v) {
		if (v.getId() == R.id.btn_logout) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle("注意");
			dialog.setMessage("您是否注销登录？");
			// The confirm label is on the negative button, which is the only button with a
			// listener; the cancel button only dismisses the dialog.
			dialog.setNegativeButton("确定", new LogoutClickListener(this));
			dialog.setPositiveButton("取消", null);
			dialog.create().show();
		}
	}
}
