package com.obnefen.zhcrm.service.downLoad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.bean.AttachmentItem;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.features.downLoad.DownloadAttachmentActivity;
import com.obnefen.zhcrm.start.SignedInScreens;
import com.obnefen.zhcrm.stub.FileEndpoints;
import com.obnefen.zhcrm.stub.Request;
import com.obnefen.zhcrm.utils.DialHelper;
import com.obnefen.zhcrm.utils.image.FileUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Random;

/** An attachment download from the preview screen through JYApplication.addDownload and DownloadService. */
@RunWith(RobolectricTestRunner.class)
public class FileDownloadTaskTest extends SignedInScreens {

	private DownloadService service;

	@Before
	public void setUp() throws Exception {
		DownloadDao.getInstance().clear();
		service = Robolectric.setupService(DownloadService.class);
		shadowOf(JYApplication.getInstance()).setComponentNameAndServiceForBindService(
				new ComponentName(JYApplication.getInstance(), DownloadService.class), service.onBind(null));
	}

	@After
	public void tearDown() {
		service.onDestroy();
	}

	/**
	 * A download that ended abnormally (status 3) with 70 000 of 200 000 bytes on disk: the
	 * download button asks for the file's URL by its fileId, resumes with a Range request, and
	 * the record ends with status 1 beside the whole file.
	 */
	@Test
	public void interruptedDownloadResumesToWholeFile() throws Exception {
		byte[] content = new byte[200000];
		new Random(3).nextBytes(content);
		String path = "/files/contract.pdf";
		server.store().putBlob(path, content);
		JSONObject record = server.store().save(FileEndpoints.FILE, new JSONObject().put("fileUrl", server.url(path)));

		AttachmentItem item = new AttachmentItem("contract.pdf", content.length, "" + record.getInt("id"));
		item.setStatus(3);
		DownloadDao.getInstance().insert(item);
		File local = new File(FileUtils.getDirectory(new String[] {DialHelper.downloadDirectory}), "contract.pdf");
		FileOutputStream out = new FileOutputStream(local);
		out.write(content, 0, 70000);
		out.close();

		download(item, 1);

		assertArrayEquals(content, Request.readAll(new FileInputStream(local)));
	}

	/**
	 * The backend no longer has the file: the record ends as abnormally ended (status 3) and the
	 * screen gives the download button back.
	 */
	@Test
	public void missingFileEndsAbnormally() throws Exception {
		AttachmentItem item = new AttachmentItem("gone.pdf", 1000, "999");
		DownloadAttachmentActivity preview = download(item, 3);
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, preview.findViewById(R.id.bt_dl).getVisibility());
	}

	/** Opens the preview screen for the item, taps download and waits for the record to reach the status. */
	private static DownloadAttachmentActivity download(final AttachmentItem item, final int status) throws Exception {
		Intent intent = new Intent(JYApplication.getInstance(), DownloadAttachmentActivity.class);
		intent.putExtra("downloadBean", item);
		DownloadAttachmentActivity preview = Robolectric.buildActivity(DownloadAttachmentActivity.class, intent)
				.setup().get();
		preview.findViewById(R.id.bt_dl).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		if (confirm != null && confirm.isShowing()) {
			confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		}
		await(new Condition() {
			public boolean holds() {
				AttachmentItem record = DownloadDao.getInstance().findById(item.getId());
				return record != null && record.getStatus() == status;
			}
		});
		return preview;
	}
}
