/*
 * Builds an About screen with the app name and version, a logo, texts looked up by resource name
 * and a two-row table. Both listeners are created with the activity and call back into it. Tapping
 * row 0 runs checkForUpdate, which shows progressDialog and starts an Umeng update check. The
 * update listener then reports the result and dismisses that dialog.
 */
package com.obnefen.zhcrm.module.more.systemconfig;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.obnefen.zhcrm.api.ResourceUtils;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.utils.dialog.LoadingDialog;
import com.obnefen.zhcrm.widget.tabview.UITableView;

public class AboutActivity extends JYActivity {

	@InjectView(id = R.id.tv_version)
	private TextView tv_version;
	@InjectView(id = R.id.table1)
	private UITableView tableView1;
	
	UITableView.ClickListener clickListener = new AboutClickListener(this);
    UmengUpdateListener updateListener = new AboutUpdateListener(this);
    
    /**
     * Set only by checkForUpdate, so it is null until the first check.
     */
    LoadingDialog progressDialog;
	
	/**
	 * Reads versionName of this app's own package; NameNotFoundException is left to the caller.
	 */
	private String getAppVersion() throws NameNotFoundException{   
		PackageInfo packageInfo;
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
	        return  packageInfo.versionName; 
       
    }
	
	public void checkForUpdate() {
		
		progressDialog = LoadingDialog.show("检测更新", "正在检测更新");
		// The listener is registered before forceUpdate so that this check's result reaches it.
		UmengUpdateAgent.setUpdateListener(updateListener);// 设置监听器
		UmengUpdateAgent.forceUpdate(this);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_details);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		String app = getString(R.string.app_name);
		titleFragment.setTitle("关于"+app);
		
		ResourceUtils.setText(getActivity(), R.id.tv_web, "about_web");
		ResourceUtils.setText(getActivity(), R.id.tv_copy, "about_copy");
		ImageView logo = (ImageView)findViewById(R.id.iv_logo);
		logo.setImageResource(ResourceUtils.getDrawableId("aboutlogo", getActivity()));
		
		// Any failure while reading the version is swallowed, and tv_version is left as it was.
		try {
			tv_version.setText(app+" " + getAppVersion());
		} catch (Exception e) {
		}
		// The order of addBasicItem calls sets the indexes seen by AboutClickListener: this row is
		// 0 and the phone row is 1.
		tableView1.addBasicItem("检测更新");
		tableView1.addBasicItem(ResourceUtils.getStringByName(getActivity(), "about_phone_num_show"));
		tableView1.commit();
		tableView1.setClickListener(clickListener);
	}

	@Override
	protected void onDestroy() {
		// The agent holds its listener statically, so clearing it stops results from reaching this
		// activity after it is destroyed.
		UmengUpdateAgent.setUpdateListener(null);
		super.onDestroy();
	}
	
}
