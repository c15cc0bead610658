package com.obnefen.zhcrm.module.more.skyDrives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.bean.AttachmentItem;
import com.obnefen.zhcrm.bean.UserInfo;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.features.downLoad.DownloadAttachmentActivity;
import com.obnefen.zhcrm.service.upload.UpLoadService;
import com.obnefen.zhcrm.stub.CrmServer;
import com.obnefen.zhcrm.stub.DriveEndpoints;
import com.obnefen.zhcrm.stub.FileEndpoints;
import com.obnefen.zhcrm.stub.LaunchEndpoints;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The cloud drive through its screens against the stand-in backend and its OSS side. */
@RunWith(RobolectricTestRunner.class)
public class SkyDrivesTest {

	private CrmServer server;

	@Before
	public void setUp() throws Exception {
		server = new CrmServer();
		LaunchEndpoints.register(server);
		DriveEndpoints.register(server);
		server.start();
		UserInfo user = new UserInfo();
		user.setUserId("zhangsan");
		user.setUserName("张三");
		user.setSessionId("s1");
		JYApplication.getInstance().currentUser = user;
		PrefStore.saveLogin(true);
		DownloadDao.getInstance().clear();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Idles the main looper until the condition holds (network replies arrive from other threads). */
	private static void await(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	private static List<String> names(SkyDrivesActivity drive) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < drive.fileList.size(); i++) {
			names.add(drive.fileList.get(i).getKey());
		}
		return names;
	}

	private static SkyDrivesActivity openDrive(String folderId, String folderName) {
		Intent intent = new Intent(JYApplication.getInstance(), SkyDrivesActivity.class);
		intent.putExtra("ENTER_PAGE_TYPESTRING", 1);
		if (folderId != null) {
			intent.putExtra("folderId", folderId);
			intent.putExtra("folderName", folderName);
		}
		return Robolectric.buildActivity(SkyDrivesActivity.class, intent).setup().get();
	}

	/**
	 * New folder, upload a file into it through the upload service and OSS, find it listed in the
	 * folder with its size, open it on the download screen, and fetch the same bytes from where the
	 * backend serves it.
	 */
	@Test
	public void folderUploadListAndDownload() throws Exception {
		final SkyDrivesActivity drive = openDrive(null, null);
		await(new Condition() {
			public boolean holds() {
				return drive.lv_record.getAdapter() != null && drive.totalCount == 1;
			}
		});
		assertTrue(drive.fileList.isEmpty());

		// 新建文件夹: title "更多" → "新建文件夹"
		drive.findViewById(R.id.tv_title_right).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent create = shadowOf(drive).getNextStartedActivity();
		assertEquals(AddFolderActivity.class.getName(), create.getComponent().getClassName());
		final AddFolderActivity addFolder = Robolectric.buildActivity(AddFolderActivity.class, create).setup().get();
		addFolder.et_folderName.setText("合同");
		addFolder.findViewById(R.id.tv_title_right).performClick();
		await(new Condition() {
			public boolean holds() {
				return addFolder.isFinishing();
			}
		});
		assertEquals(Activity.RESULT_OK, shadowOf(addFolder).getResultCode());
		shadowOf(drive).receiveResult(create, Activity.RESULT_OK, null);
		await(new Condition() {
			public boolean holds() {
				return names(drive).contains("合同");
			}
		});
		String folderId = drive.fileList.get(0).getLevel() + "";
		assertEquals("-1", drive.fileList.get(0).getValue());

		// 上传文件到文件夹
		byte[] content = new byte[300 * 1024];
		for (int i = 0; i < content.length; i++) {
			content[i] = (byte) (i * 7);
		}
		File file = new File(drive.getCacheDir(), "报价单.pdf");
		FileOutputStream out = new FileOutputStream(file);
		out.write(content);
		out.close();
		UpLoadService service = Robolectric.setupService(UpLoadService.class);
		shadowOf(JYApplication.getInstance()).setComponentNameAndServiceForBindService(
				new ComponentName(JYApplication.getInstance(), UpLoadService.class), service.onBind(null));

		Intent upload = new Intent(drive, AddUpLoadActivity.class);
		upload.putExtra("folderId", folderId);
		upload.putExtra("folderName", "合同");
		final AddUpLoadActivity uploader = Robolectric.buildActivity(AddUpLoadActivity.class, upload).setup().get();
		uploader.findViewById(R.id.btn_upload).performClick();
		Intent chooser = shadowOf(uploader).getNextStartedActivity();
		AttachmentItem chosen = new AttachmentItem(file.getName(), (int) file.length(), "0");
		chosen.setLocalPath(file.getAbsolutePath());
		ArrayList<AttachmentItem> chosenFiles = new ArrayList<AttachmentItem>();
		chosenFiles.add(chosen);
		shadowOf(uploader).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("fileBeans", chosenFiles));
		await(new Condition() {
			public boolean holds() {
				return !DownloadDao.getInstance().queryAll().isEmpty()
						&& DownloadDao.getInstance().queryAll().get(0).getCount() == 1;
			}
		});
		assertEquals("报价单.pdf", DownloadDao.getInstance().queryAll().get(0).getId());

		// 文件夹中列出该文件
		final SkyDrivesActivity inFolder = openDrive(folderId, "合同");
		await(new Condition() {
			public boolean holds() {
				return names(inFolder).contains("报价单");
			}
		});
		assertEquals("pdf", inFolder.fileList.get(0).getLabel());
		assertEquals(content.length, inFolder.fileList.get(0).getRank());

		// 打开下载页
		int header = inFolder.lv_record.getHeaderViewsCount();
		View row = inFolder.lv_record.getAdapter().getView(header, null, inFolder.lv_record);
		assertEquals("报价单.pdf", ((TextView) row.findViewById(R.id.tv_fileName)).getText().toString());
		inFolder.lv_record.performItemClick(row, header, header);
		Intent opened = shadowOf(inFolder).getNextStartedActivity();
		assertEquals(DownloadAttachmentActivity.class.getName(), opened.getComponent().getClassName());
		AttachmentItem bean = (AttachmentItem) opened.getSerializableExtra("downloadBean");
		assertEquals(1, bean.getType());
		assertEquals(content.length, bean.getFileSize());

		// the URL the download service asks for serves the uploaded bytes
		JSONObject record = server.store().get(FileEndpoints.SKY_DRIVE_FILE, bean.getId());
		assertNotNull(record);
		InputStream in = new URL(record.getString("fileUrl")).openStream();
		ByteArrayOutputStream fetched = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			fetched.write(buffer, 0, n);
		}
		in.close();
		assertTrue(Arrays.equals(content, fetched.toByteArray()));
	}
}
