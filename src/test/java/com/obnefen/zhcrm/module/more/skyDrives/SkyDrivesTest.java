/*
 * Drives the cloud drive screens end to end under Robolectric: each activity is built from the
 * intent its caller started, and results are handed back by hand with receiveResult, so the order
 * of getNextStartedActivity calls matters. The helpers tap, menu and names read the drive's list
 * through its adapter and shift by the header count, and reloaded and await poll until
 * asynchronous backend replies have changed fileList. Records are seeded and checked through
 * server.store(). The upload and download services are created with setupService and bound through
 * the application shadow, so the screens' bindService calls reach those instances.
 */
package com.obnefen.zhcrm.module.more.skyDrives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.bean.AttachmentItem;
import com.obnefen.zhcrm.bean.UserInfo;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.features.downLoad.DownloadAttachmentActivity;
import com.obnefen.zhcrm.module.main.HomeActivity_v5;
import com.obnefen.zhcrm.service.downLoad.DownloadService;
import com.obnefen.zhcrm.service.upload.UpLoadService;
import com.obnefen.zhcrm.start.SignedInScreens;
import com.obnefen.zhcrm.stub.DriveEndpoints;
import com.obnefen.zhcrm.stub.FileEndpoints;
import com.obnefen.zhcrm.stub.Request;
import com.obnefen.zhcrm.utils.DialHelper;
import com.obnefen.zhcrm.utils.image.FileUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The cloud drive through its screens against the stand-in backend and its OSS side. */
@RunWith(RobolectricTestRunner.class)
public class SkyDrivesTest extends SignedInScreens {

	@Before
	public void clearRecords() {
		// Runs before each test, so downloadRecords sees only the three rows it inserts, and the
		// first queryAll row in folderUploadListAndDownload is its own upload.
		DownloadDao.getInstance().clear();
	}

	/**
	 * Gives the fileList names in list order. menu maps a name back to its index with indexOf, so
	 * if two rows share a name, the first one wins.
	 */
	private static List<String> names(SkyDrivesActivity drive) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < drive.fileList.size(); i++) {
			names.add(drive.fileList.get(i).getName());
		}
		return names;
	}

	/** The drive's first screen, then its row: 0 我的文件, 1 我的共享, 2 共享给我. */
	private static SkyDrivesActivity openDrive(int row) {
		// The root screen needs no extras. Tapping its row gives the intent that the second,
		// section-level activity is built from.
		SkyDrivesActivity root = Robolectric.buildActivity(SkyDrivesActivity.class).setup().get();
		return Robolectric.buildActivity(SkyDrivesActivity.class, tap(root, row)).setup().get();
	}

	/** From Home's communication tab: 云盘, then 我的文件. */
	private static SkyDrivesActivity myFilesFromHome() {
		HomeActivity_v5 home = homeOnTab(R.id.btn_commnunication_page);
		home.findViewById(R.id.tv_skyDrives).performClick();
		// Clicking tv_skyDrives starts the drive root, and getNextStartedActivity takes that
		// intent off the shadow's queue.
		SkyDrivesActivity root = Robolectric.buildActivity(SkyDrivesActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		return Robolectric.buildActivity(SkyDrivesActivity.class, tap(root, 0)).setup().get();
	}

	/** Taps the list's row (after its headers) and gives the screen it starts. */
	private static Intent tap(SkyDrivesActivity drive, int index) {
		// Adapter positions count the header views first, so with one header, row 0 is position 1.
		// The position is also passed as the item id.
		int position = drive.lv_record.getHeaderViewsCount() + index;
		drive.lv_record.performItemClick(drive.lv_record.getAdapter().getView(position, null, drive.lv_record),
				position, position);
		// getNextStartedActivity consumes the intent, so calling it again would return a later
		// start rather than this one.
		return shadowOf(drive).getNextStartedActivity();
	}

	/**
	 * From Home's communication tab (云盘, then 我的文件): new folder, enter it, upload a file into
	 * it through the upload service and OSS, find it listed once the upload is saved, open it on
	 * the download screen and download it through the download service: the saved file holds the
	 * uploaded bytes.
	 */
	@Test
	public void folderUploadListAndDownload() throws Exception {
		final SkyDrivesActivity drive = myFilesFromHome();
		// pageCount reaching 1 marks the first page reply as applied. Only after that does an
		// empty fileList mean the folder list is really empty.
		await(new Condition() {
			public boolean holds() {
				return drive.pageCount == 1;
			}
		});
		assertTrue(drive.fileList.isEmpty());

		// 新建文件夹: title "更多" → "新建文件夹"
		drive.findViewById(R.id.tv_title_right).performClick();
		// Item 1 is the second entry of the title's "more" dialog, which starts AddFolderActivity.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent create = shadowOf(drive).getNextStartedActivity();
		assertEquals(AddFolderActivity.class.getName(), create.getComponent().getClassName());
		final AddFolderActivity addFolder = Robolectric.buildActivity(AddFolderActivity.class, create).setup().get();
		addFolder.et_folderName.setText("合同");
		addFolder.findViewById(R.id.tv_title_right).performClick();
		// Robolectric does not deliver the result by itself. The test waits for AddFolderActivity
		// to finish, checks RESULT_OK and then passes the result to the drive, which reloads.
		awaitFinish(addFolder);
		assertEquals(Activity.RESULT_OK, shadowOf(addFolder).getResultCode());
		shadowOf(drive).receiveResult(create, Activity.RESULT_OK, null);
		reloaded(drive, "合同", true);
		// Folders are marked in the list by fileType "-1".
		assertEquals("-1", drive.fileList.get(0).getFileType());

		// 进入文件夹，上传文件: "更多" → "上传文件"
		final SkyDrivesActivity inFolder = Robolectric.buildActivity(SkyDrivesActivity.class, tap(drive, 0)).setup().get();
		await(new Condition() {
			public boolean holds() {
				return inFolder.pageCount == 1;
			}
		});
		// The content is 300 KiB (307200 bytes), with byte i set to i*7 truncated to a byte. The
		// pattern depends on position, so a byte-for-byte comparison at the end catches
		// truncation, reordering or a missing chunk.
		byte[] content = new byte[300 * 1024];
		for (int i = 0; i < content.length; i++) {
			content[i] = (byte) (i * 7);
		}
		File file = new File(drive.getCacheDir(), "报价单.pdf");
		FileOutputStream out = new FileOutputStream(file);
		out.write(content);
		out.close();
		UpLoadService service = Robolectric.setupService(UpLoadService.class);
		// Binding this service instance means the upload screen's bindService connects to the
		// service created here.
		shadowOf(JYApplication.getInstance()).setComponentNameAndServiceForBindService(
				new ComponentName(JYApplication.getInstance(), UpLoadService.class), service.onBind(null));

		inFolder.findViewById(R.id.tv_title_right).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent upload = shadowOf(inFolder).getNextStartedActivity();
		final AddUpLoadActivity uploader = Robolectric.buildActivity(AddUpLoadActivity.class, upload).setup().get();
		uploader.findViewById(R.id.btn_upload).performClick();
		Intent chooser = shadowOf(uploader).getNextStartedActivity();
		// Stands in for the file chooser's answer: one AttachmentItem with the file's name, length
		// and local path, returned under the "fileBeans" extra.
		AttachmentItem chosen = new AttachmentItem(file.getName(), (int) file.length(), "0");
		chosen.setLocalPath(file.getAbsolutePath());
		ArrayList<AttachmentItem> chosenFiles = new ArrayList<AttachmentItem>();
		chosenFiles.add(chosen);
		shadowOf(uploader).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("fileBeans", chosenFiles));

		// 上传保存后文件夹刷新，列出该文件
		reloaded(inFolder, "报价单", true);
		// The upload record in DownloadDao has status 1 once the upload has been saved.
		assertEquals(1, DownloadDao.getInstance().queryAll().get(0).getStatus());
		assertEquals("pdf", inFolder.fileList.get(0).getSuffix());
		assertEquals(content.length, inFolder.fileList.get(0).getSize());

		// 打开下载页
		int header = inFolder.lv_record.getHeaderViewsCount();
		View row = inFolder.lv_record.getAdapter().getView(header, null, inFolder.lv_record);
		assertEquals("报价单.pdf", ((TextView) row.findViewById(R.id.tv_fileName)).getText().toString());
		Intent opened = tap(inFolder, 0);
		assertEquals(DownloadAttachmentActivity.class.getName(), opened.getComponent().getClassName());
		AttachmentItem bean = (AttachmentItem) opened.getSerializableExtra("downloadBean");
		// Drive files are opened with type 1. downloadRecords relies on the same type to keep
		// drive downloads apart from other attachments.
		assertEquals(1, bean.getType());
		assertEquals(content.length, bean.getFileSize());

		// 通过下载服务下载
		DownloadService downloads = Robolectric.setupService(DownloadService.class);
		shadowOf(JYApplication.getInstance()).setComponentNameAndServiceForBindService(
				new ComponentName(JYApplication.getInstance(), DownloadService.class), downloads.onBind(null));
		final DownloadAttachmentActivity preview = Robolectric.buildActivity(DownloadAttachmentActivity.class, opened)
				.setup().get();
		preview.findViewById(R.id.bt_dl).performClick();
		// A confirmation may or may not appear. In these dialogs the action sits on the negative
		// button, as the rename and delete steps below also show.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		if (confirm != null && confirm.isShowing()) {
			confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		}
		final int fileId = bean.getId();
		// The download runs off the main thread, so the test polls until the record with the
		// bean's id reaches status 1.
		await(new Condition() {
			public boolean holds() {
				AttachmentItem saved = DownloadDao.getInstance().findById(fileId);
				return saved != null && saved.getStatus() == 1;
			}
		});
		AttachmentItem saved = DownloadDao.getInstance().findById(fileId);
		// The ternary covers only the choice of name. With no savedName it uses fileName;
		// otherwise it joins savedName and extension, so "报价单" and "pdf" give "报价单.pdf".
		File local = new File(FileUtils.getDirectory(new String[] { DialHelper.downloadDirectory }),
				saved.getSavedName() == null ? saved.getFileName() : saved.getSavedName() + "." + saved.getExtension());
		// The file's path is the failure message. Request.readAll reads the whole stream before
		// the arrays are compared.
		assertTrue(local.getPath(), Arrays.equals(content, Request.readAll(new FileInputStream(local))));
	}
	/** Download records list the finished drive downloads only and open the preview screen. */
	@Test
	public void downloadRecords() throws Exception {
		// Three records: a finished drive download (type 1, status 1), a drive download still in
		// status 2, and a finished record with no type set. Only the first should be listed, so
		// the screen filters on both type and status.
		AttachmentItem done = new AttachmentItem("报价单.pdf", 2048, "7", "2026-12-01 10:00:00", "张三");
		done.setBaseName("报价单");
		done.setExtension("pdf");
		done.setType(1);
		done.setStatus(1);
		DownloadDao.getInstance().insert(done);
		AttachmentItem running = new AttachmentItem("合同.doc", 4096, "8", "2026-12-01 11:00:00", "张三");
		running.setType(1);
		running.setStatus(2);
		DownloadDao.getInstance().insert(running);
		AttachmentItem mail = new AttachmentItem("附件.txt", 10, "9", "2026-12-01 12:00:00", "李四");
		mail.setStatus(1);
		DownloadDao.getInstance().insert(mail);

		DownLoadRecordActivity records = Robolectric.buildActivity(DownLoadRecordActivity.class).setup().get();
		assertEquals(1, records.records.size());
		int position = records.lv_record.getHeaderViewsCount();
		View row = records.lv_record.getAdapter().getView(position, null, records.lv_record);
		assertEquals("报价单.pdf", ((TextView) row.findViewById(R.id.tv_fileName)).getText().toString());
		records.lv_record.performItemClick(row, position, position);
		Intent opened = shadowOf(records).getNextStartedActivity();
		assertEquals(DownloadAttachmentActivity.class.getName(), opened.getComponent().getClassName());
		AttachmentItem bean = (AttachmentItem) opened.getSerializableExtra("downloadBean");
		// The third constructor argument, "7", becomes the id carried to the preview screen.
		assertEquals(7, bean.getId());
		assertEquals("报价单.pdf", bean.getFileName());
	}

	/** Clicks the row's menu and then the popup entry with this label. */
	private static void menu(SkyDrivesActivity drive, String name, String label) {
		// Finds the row by name and fails, giving that name, if it is absent. Clicking the row's
		// iv_menu fills drive.popupWindow, whose lv_function entries are scanned by their btn_name
		// text. Only the first matching entry is clicked; if none matches, an AssertionError is
		// thrown.
		int index = names(drive).indexOf(name);
		assertTrue(name, index >= 0);
		int position = index + drive.lv_record.getHeaderViewsCount();
		View row = drive.lv_record.getAdapter().getView(position, null, drive.lv_record);
		row.findViewById(R.id.iv_menu).performClick();
		ListView entries = (ListView) drive.popupWindow.getContentView().findViewById(R.id.lv_function);
		for (int i = 0; i < entries.getAdapter().getCount(); i++) {
			View entry = entries.getAdapter().getView(i, null, entries);
			if (label.equals(((TextView) entry.findViewById(R.id.btn_name)).getText().toString())) {
				entries.performItemClick(entry, i, i);
				return;
			}
		}
		throw new AssertionError("no menu entry " + label + " for " + name);
	}

	/**
	 * Waits until the name's presence in fileList equals listed. It therefore serves both for an
	 * item appearing and for one disappearing after a reload.
	 */
	private static void reloaded(final SkyDrivesActivity drive, final String name, final boolean listed) throws Exception {
		await(new Condition() {
			public boolean holds() {
				return names(drive).contains(name) == listed;
			}
		});
	}

	/**
	 * The row menu, from Home: rename a file, move it into a folder through the folder chooser, share
	 * the folder with a colleague who finds it under "shared with me" and leaves the share, cancel
	 * the share, give him the edit right so the folder is among his files, delete the folder with its
	 * content; two reloads on their way at once list the file left once.
	 */
	@Test
	public void rowMenu() throws Exception {
		// Seeds one root folder ("pId" "0") and two root files ("folderId" "0") for the signed-in
		// user. The saved folder's generated id is kept for the move check.
		JSONObject folder = server.store().save(DriveEndpoints.FOLDER, new JSONObject().put("name", "合同")
				.put("pId", "0").put("userId", "zhangsan").put("addTime", "2026-12-01 10:00:00"));
		server.store().save(FileEndpoints.SKY_DRIVE_FILE, new JSONObject().put("folderId", "0")
				.put("fileName", "报价单").put("suffix", "pdf").put("fileSize", 10).put("fileType", 0)
				.put("userId", "zhangsan").put("addTime", "2026-12-01 10:00:00"));
		server.store().save(FileEndpoints.SKY_DRIVE_FILE, new JSONObject().put("folderId", "0")
				.put("fileName", "会议纪要").put("suffix", "doc").put("fileSize", 10).put("fileType", 0)
				.put("userId", "zhangsan").put("addTime", "2026-12-01 11:00:00"));
		final SkyDrivesActivity drive = myFilesFromHome();
		reloaded(drive, "报价单", true);
		assertTrue(names(drive).contains("合同"));

		// 重命名
		menu(drive, "报价单", "重命名");
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(rename).getView()).setText("价目表");
		rename.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		reloaded(drive, "价目表", true);
		assertTrue(!names(drive).contains("报价单"));

		// 移动到“合同”
		menu(drive, "价目表", "移动");
		Intent choose = shadowOf(drive).getNextStartedActivity();
		final ChooseFolderActivity top = Robolectric.buildActivity(ChooseFolderActivity.class, choose).setup().get();
		// The chooser starts at the top level and lists folders only, so it settles at the one
		// seeded folder.
		await(new Condition() {
			public boolean holds() {
				return top.folders.size() == 1;
			}
		});
		assertEquals("合同", top.folders.get(0).getName());
		int position = top.lv_record.getHeaderViewsCount();
		top.lv_record.performItemClick(top.lv_record.getAdapter().getView(position, null, top.lv_record), position, position);
		Intent into = shadowOf(top).getNextStartedActivity();
		final ChooseFolderActivity sub = Robolectric.buildActivity(ChooseFolderActivity.class, into).setup().get();
		// The chooser one level down moves the file into its folder. Its result goes to the top
		// chooser, which finishes, and then the top chooser's result goes to the drive, which
		// reloads without the file.
		sub.findViewById(R.id.btn_move).performClick();
		awaitFinish(sub);
		shadowOf(top).receiveResult(into, shadowOf(sub).getResultCode(), null);
		assertTrue(top.isFinishing());
		shadowOf(drive).receiveResult(choose, shadowOf(top).getResultCode(), null);
		reloaded(drive, "价目表", false);
		// The renamed file is the first stored file record, and its folderId is now the folder's
		// id as a string.
		assertEquals(folder.getInt("id") + "", server.store().list(FileEndpoints.SKY_DRIVE_FILE).get(0).getString("folderId"));

		// 共享给李四
		menu(drive, "合同", "共享");
		Intent pick = shadowOf(drive).getNextStartedActivity();
		// Result code 1 with a picked contact completes the share.
		shadowOf(drive).receiveResult(pick, 1, pickedContact("lisi", "李四"));
		// the reply reloads the list as zhangsan before lisi takes over
		await(new Condition() {
			public boolean holds() {
				return "共享成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Assumes the folder is the drive's first row. The backend folder record must carry
		// exactly one share.
		assertEquals(1, server.store().get(DriveEndpoints.FOLDER, drive.fileList.get(0).getId())
				.getJSONArray("shares").length());

		UserInfo me = JYApplication.getInstance().currentUser;
		UserInfo other = new UserInfo();
		other.setUserId("lisi");
		other.setSessionId("s2");
		// Switching currentUser makes later screens act as the second user with session "s2". It
		// is switched back before the drive is used again.
		JYApplication.getInstance().currentUser = other;
		// Row 2 opens the items shared with the current user; leaving the share removes the folder
		// from that list.
		final SkyDrivesActivity sharedWithMe = openDrive(2);
		reloaded(sharedWithMe, "合同", true);
		menu(sharedWithMe, "合同", "退出共享");
		reloaded(sharedWithMe, "合同", false);

		// 我的共享：取消共享
		JYApplication.getInstance().currentUser = me;
		// Row 1 lists what the current user has shared.
		final SkyDrivesActivity myShares = openDrive(1);
		reloaded(myShares, "合同", true);
		menu(myShares, "合同", "取消共享");
		reloaded(myShares, "合同", false);

		// 分配权限：李四可协作（上传），于是在他的“我的文件”中列出
		menu(drive, "合同", "分配权限");
		Intent assign = shadowOf(drive).getNextStartedActivity();
		final AddFolderActivity permissions = Robolectric.buildActivity(AddFolderActivity.class, assign).setup().get();
		// tv_upload_permission opens the member picker. After one member is picked, the label
		// shows the count, "1人".
		permissions.tv_upload_permission.performClick();
		Intent members = shadowOf(permissions).getNextStartedActivity();
		shadowOf(permissions).receiveResult(members, 1, pickedContact("lisi", "李四"));
		assertEquals("1人", permissions.tv_upload_permission.getText().toString());
		permissions.findViewById(R.id.tv_title_right).performClick();
		awaitFinish(permissions);
		JYApplication.getInstance().currentUser = other;
		final SkyDrivesActivity hisFiles = openDrive(0);
		reloaded(hisFiles, "合同", true);
		// The collaborator finds the folder among his own files with userRole 1.
		assertEquals(1, hisFiles.fileList.get(0).getUserRole());

		// 删除（连同其中的文件）
		JYApplication.getInstance().currentUser = me;
		menu(drive, "合同", "删除");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		reloaded(drive, "合同", false);
		// a pull-down reload, and before its reply is shown an upload's save reloads again
		drive.headViewUpdateContent();
		Thread.sleep(300); // its reply waits for the main thread
		LocalBroadcastManager.getInstance(drive).sendBroadcast(new Intent(SkyDrivesActivity.REFRESH_ACTION));
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		Thread.sleep(300);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(Arrays.asList("会议纪要"), names(drive));
		// Only one file record remains, so deleting the folder also deleted the file moved into
		// it.
		assertEquals(1, server.store().list(FileEndpoints.SKY_DRIVE_FILE).size());
	}
}
