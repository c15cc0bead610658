/*
 * Shows one attachment passed as "downloadBean" with its name, size and type icon, merges its
 * DownloadDao record, and decides whether the file is finished, still downloading, or needs a
 * fresh or resumed download. Downloads go to JYApplication.addDownload and are followed by a Timer
 * running ProgressTimerTask every 500 ms, and by success and failure broadcasts. DownloadHandler
 * turns messages 9 and 10 into progress and failure UI. Record status 1 is finished, 2 downloading
 * and 3 ended abnormally, and the local name is savedName + "." + extension when savedName is set,
 * else the plain file name.
 */
package com.obnefen.zhcrm.module.features.downLoad;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectMultiViews;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.bean.AttachmentItem;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.features.attachment.util.AttachmentUtil;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.net.core.NetworkType;
import com.obnefen.zhcrm.net.core.NetworkUtils;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.DialHelper;
import com.obnefen.zhcrm.utils.image.FileUtils;

import java.io.File;
import java.util.Timer;

public class DownloadAttachmentActivity extends JYActivity {

	@InjectView(id = R.id.iv_type)
	private ImageView iv_type;

	@InjectMultiViews(ids = { R.id.tv_file_name, R.id.tv_file_size, R.id.tv_dl }, fields = {
			"tv_file_name", "tv_file_size", "tv_dl" }, index = 1)
	private TextView tv_file_name, tv_file_size, tv_dl;

	@InjectView(id = R.id.pb_dl)
	private ProgressBar pb_dl;

	@InjectView(id = R.id.bt_dl)
	Button bt_dl;

	/**
	 * Item on screen; if the intent gives none, initData finishes the activity.
	 */
	AttachmentItem downloadBean;
	private DownloadDao downloadDao;

	/**
	 * When true, the button opens the local file instead of downloading.
	 */
	boolean downloadFinished = false;

	/**
	 * Only one Timer exists at a time: startTimer does nothing while one runs, and stopTimer nulls
	 * it so it can start again.
	 */
	private Timer timer;
	@SuppressLint("HandlerLeak")
	Handler handler = new DownloadHandler(this);

	/**
	 * Opens a viewer chosen by the MIME type for typeid; without a matching app only an info
	 * message appears.
	 */
	private void openFile(int typeid, File f) {
		if (f != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setDataAndType(Uri.fromFile(f), AttachmentUtil.getMimeType(typeid));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				CommonUtils.showInfoMessageFor("浏览需安装支持对应格式的应用软件",
						3);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	void openFileByName(int typeid, String name) {
		File downFile = FileUtils.getDirectory(new String[] { DialHelper.downloadDirectory });
		File f = new File(downFile, name);
		openFile(typeid, f);
	}

	/**
	 * Swaps the button for the progress bar and percent text, or back.
	 */
	void showDownloadProgress(boolean showProgress) {
		bt_dl.setVisibility(showProgress ? View.GONE : View.VISIBLE);
		pb_dl.setVisibility(showProgress ? View.VISIBLE : View.GONE);
		tv_dl.setVisibility(showProgress ? View.VISIBLE : View.GONE);
	}

	final void updateProgress(int progress) {
		// Negative values such as the -1 failure marker leave the display unchanged.
		if (progress >= 0) {
			pb_dl.setProgress(progress);
			tv_dl.setText(progress + "%");
		}
	}

	private void startTimer(int delay) {
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new ProgressTimerTask(
					this), delay, 500);
		}
	}

	private void initData() {
		downloadBean = (AttachmentItem) this.getIntent()
				.getSerializableExtra("downloadBean");
		if (downloadBean == null) {
			this.finish();
			return;
		}
		// The type comes from the name because openFile later needs it for the MIME type.
		downloadBean.setFileType(AttachmentUtil.getFileType(downloadBean.getFileName()));
		tv_file_name.setText(downloadBean.getFileName());
		tv_file_size.setText(downloadBean.getFileSizeText());
		AttachmentUtil.setTypeIcon(iv_type, downloadBean.getFileName());
		downloadDao = DownloadDao.getInstance();
		AttachmentItem dbBean = downloadDao.findById(downloadBean
				.getId());
		// Local progress fields come from the database record; the intent item supplies the id,
		// name and size.
		if (dbBean != null) {
			downloadBean.setExtension(dbBean.getExtension());
			downloadBean.setSavedName(dbBean.getSavedName());
			downloadBean.setStatus(dbBean.getStatus());
			downloadBean.setDownloadedSize(dbBean.getDownloadedSize());
		}
		// Example: savedName "123" and extension "pdf" look for 123.pdf; an empty savedName looks
		// for the plain file name.
		File exist = new File(FileUtils.getDirectory(
				new String[] { DialHelper.downloadDirectory }), TextUtils.isEmpty(downloadBean
				.getSavedName()) ? downloadBean.getFileName() : downloadBean.getSavedName()
				+ "."
				+ downloadBean.getExtension());
		if (exist.exists()) {
			// Finished only when the status is 1 and the file length equals the expected size; a
			// shorter file falls through and leaves the button on download.
			if (downloadBean.getStatus() == 1
					&& downloadBean.getFileSize() == exist.length()) {// 已经下载完成
				downloadFinished = true;
				bt_dl.setText(R.string.String_file_open_by_system);
			} else if (downloadBean.getStatus() == 2) {// 下载中
				// Status 2 while JYApplication reports -1 for this id means that download is not
				// running, so the record is set to status 3 with the current file length.
				if (JYApplication.getInstance().getDownloadProgress(
						downloadBean.getId()) == -1) {//异常结束时, 改为异常结束
					downloadDao.updateStatus(downloadBean.getId(),
							3, (int) exist.length(), null);
				} else {
					updateProgress(0);
					showDownloadProgress(true);
					startTimer(0);
				}
			}
		}
		bt_dl.setOnClickListener(new DownloadButtonClickListener(this));
	}

	/**
	 * CMNET and CMWAP ask for confirmation first, wifi starts at once, and any other type only
	 * shows a message.
	 */
	final void checkNetworkAndDownload() {
		NetworkType curNetwork = NetworkUtils.getNetworkType(getActivity());
		if (curNetwork == NetworkType.CMNET
				|| curNetwork == NetworkType.CMWAP) {
			confirmMobileDownload();
		} else if (curNetwork == NetworkType.wifi) {
			startDownload();
		} else {
			CommonUtils.showInfoMessage("您的手机网络不可用！");
		}
	}

	/**
	 * From the database record it decides to open the file, resume it, keep polling, or start
	 * over.
	 */
	final void startDownload() {
		updateProgress(0);
		showDownloadProgress(true);
		AttachmentItem dBean = downloadDao.findById(downloadBean.getId());
		File downFile = FileUtils.getDirectory(new String[] { DialHelper.downloadDirectory });
		if (dBean != null) {
			File f = new File(downFile, TextUtils.isEmpty(dBean.getSavedName()) ? downloadBean.getFileName()
					: dBean.getSavedName() + "." + dBean.getExtension());
			if (f.exists()) {
				if (dBean.getStatus() == 1 && f.length() == downloadBean.getFileSize()) {
					bt_dl.setText(R.string.String_file_open_by_system);
					showDownloadProgress(false);
					openFile(downloadBean.getFileType(), f);
					return;
				} else if (dBean.getStatus() == 3) {// 从异常结束改为等待下载
					// Example: 250 of 1000 bytes gives 250 / 1000.0 * 100 = 25%.
					updateProgress((int)(downloadBean.getDownloadedSize() /
							(downloadBean.getFileSize() * 1.0f) * 100));
					downloadBean.setStatus(dBean.getStatus());
					downloadBean.setSavedName(dBean.getSavedName());
					downloadBean.setExtension(dBean.getExtension());
					JYApplication.getInstance().addDownload(
							downloadBean);
					// Status 2 again, so reopening the screen later resumes polling in initData.
					downloadDao.updateStatus(downloadBean.getId(),
							2, -1, null);
					startTimer(0);
					return;
				} else if (dBean.getStatus() == 2) {
					int curProgress = JYApplication.getInstance().getDownloadProgress(
							downloadBean.getId());
					// When the application tracks no progress, the stored progress is shown
					// instead.
					updateProgress(curProgress == -1 ? downloadBean.getProgress() : curProgress);
					startTimer(0);
					return;
				}
			}
			// Reached when the file is missing or the status fits no branch; the stale record is
			// dropped and a fresh download follows.
			downloadDao.deleteById(downloadBean.getId());
		}

		// Only the last path component is kept; plainName is false when fileName has a directory
		// part or is "." or "..", e.g. "a/b.pdf" gives name "b.pdf" and plainName false.
		String name = new File(downloadBean.getFileName()).getName();
		boolean plainName = name.equals(downloadBean.getFileName())
				&& !".".equals(name) && !"..".equals(name);
		File file = new File(downFile, name);
		// Split at the last dot: "report.v2.pdf" gives base "report.v2" and extension "pdf"; with
		// no dot the extension is left unchanged.
		int index = name.lastIndexOf(".");
		if (index != -1) {
			downloadBean.setBaseName(name.substring(0, index));
			downloadBean.setExtension(name.substring(index + 1));
		} else {
			downloadBean.setBaseName(name);
		}
		// A non-plain name or a clash with an existing file switches to a name made of the current
		// time in milliseconds plus the extension.
		if (!plainName || file.exists()) {
			if (file.exists()) {
				downloadFinished = true;
			}
			downloadBean.setSavedName("" + System.currentTimeMillis());
			file = new File(downFile, downloadBean.getSavedName()
					+ "." + downloadBean.getExtension());
		}
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			// Message 10 makes DownloadHandler show the failure state.
			handler.obtainMessage(10).sendToTarget();
			return;
		}

		// The record is stored and the download handed to the application before polling starts
		// 500 ms later.
		downloadDao.insert(downloadBean);// 下载列表
		JYApplication.getInstance().addDownload(downloadBean);
		startTimer(500);
	}

	final void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

	@Override
	public void handleBroadcast(Context arg0, Intent intent) {
		int id = intent.getIntExtra("key_id", 0);
		// Ids come under "key_id"; a missing id defaults to 0 and, like any other item's id, is
		// ignored.
		if (id < 1 || id != downloadBean.getId()) {
			return;
		}
		String action = intent.getAction();
		// On success polling stops, the status becomes 1 and the file opens right away.
		if ("ACTION_ITEM_DOWNLOAD_SUCCESS".equals(action)) {
			stopTimer();
			downloadBean.setStatus(1);
			bt_dl.setText(R.string.String_file_open_by_system);
			showDownloadProgress(false);
			stopTimer();
			downloadFinished = true;
			String name = TextUtils.isEmpty(downloadBean.getSavedName()) ? downloadBean.getFileName()
					: downloadBean.getSavedName() + "."
							+ downloadBean.getExtension();
			openFileByName(downloadBean.getFileType(), name);
		} else if ("ACTION_ITEM_DOWNLOAD_FAIL".equals(action)) {
			handler.obtainMessage(10)
					.sendToTarget();
		}
	}

	@Override
	public IntentFilter createIntentFilter() {
		IntentFilter myIntentFilter = new IntentFilter(
				"ACTION_ITEM_DOWNLOAD_SUCCESS");
		myIntentFilter.addAction("ACTION_ITEM_DOWNLOAD_FAIL");
		return myIntentFilter;
	}

	// 使用移动网络时提示确认下载
	public void confirmMobileDownload() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());
		builder.setTitle("提示");
		builder.setMessage("下载文件需要使用您手机的网络流量，您确定下载？");
		// The negative slot, labeled btn_positive, starts the download; the positive slot, labeled
		// btn_negative, goes to DialogCancelListener.
		builder.setNegativeButton(R.string.btn_positive, new DownloadConfirmListener(this));
		builder.setPositiveButton(R.string.btn_negative, new DialogCancelListener(this));
		builder.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_download_attachment);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("文件预览");
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops polling so the timer task does not outlive the activity.
		stopTimer();
	}
}
