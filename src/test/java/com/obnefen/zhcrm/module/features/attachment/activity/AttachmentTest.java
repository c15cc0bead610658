/*
 * Covers attachments in two places: a record's attachment screen and a form's attachment field.
 * setUp builds a real DownloadService and makes binds to it from the app return its binder, so
 * downloads go through the service and onDestroy tears it down after each test. The first test
 * serves a file from the stub server, waits for the list, downloads the file, and opens it with a
 * view intent whose path holds the served bytes. The second destroys the screen while its list is
 * still loading. The third adds files through FileListActivity, feeding the result back, and
 * removes one.
 */
package com.obnefen.zhcrm.module.features.attachment.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.crm.customobject.field.AttachmentField;
import com.obnefen.zhcrm.service.downLoad.DownloadService;
import com.obnefen.zhcrm.start.SignedInScreens;
import com.obnefen.zhcrm.stub.FileEndpoints;
import com.obnefen.zhcrm.stub.Request;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/** Attachments: a record's received files (listed, downloaded, opened) and a form's added files. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentTest extends SignedInScreens {

	/**
	 * A new service is set up per test and destroyed in tearDown.
	 */
	private DownloadService service;

	@Before
	public void setUp() throws Exception {
		// Clears the download records first, so a file left by another test does not show as
		// already downloaded.
		DownloadDao.getInstance().clear();
		service = Robolectric.setupService(DownloadService.class);
		// Robolectric does not bind real services, so a bind from the application context receives
		// this service's binder.
		shadowOf(JYApplication.getInstance()).setComponentNameAndServiceForBindService(
				new ComponentName(JYApplication.getInstance(), DownloadService.class), service.onBind(null));
	}

	@After
	public void tearDown() {
		service.onDestroy();
	}

	/**
	 * Builds row 0 afresh on each call, so the button's text reflects the adapter's current state.
	 */
	private static View row(ListView list) {
		return list.getAdapter().getView(0, null, list);
	}

	/**
	 * The record's attachment is listed with its count in the title; its button downloads it
	 * through the download service, the list hears the result, and the button then opens the
	 * saved file with the viewer for its type.
	 */
	@Test
	public void downloadAReceivedAttachmentAndOpenIt() throws Exception {
		// fileSize is the UTF-8 byte length of this content, which the download must reproduce
		// exactly.
		byte[] content = "报价单内容".getBytes("UTF-8");
		// The served blob's URL is recorded on the file entry, so the download fetches it from the
		// stub server.
		server.store().putBlob("/files/quote.pdf", content);
		server.store().save(FileEndpoints.FILE, new JSONObject().put("fileName", "报价单.pdf").put("fileSize", content.length)
				.put("objectId", "5").put("dataId", "9").put("fileUrl", server.url("/files/quote.pdf")));

		Activity form = Robolectric.buildActivity(Activity.class).setup().get();
		// Opens the attachments of object "5", record "9".
		AttachmentActivity.start(form, "5", "9"); // as a record's attachment field does
		Intent intent = shadowOf(form).getNextStartedActivity();
		final AttachmentActivity screen = Robolectric.buildActivity(AttachmentActivity.class, intent).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.lv_record);
		await(new Condition() {
			public boolean holds() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 1;
			}
		});
		// The title counts the listed files, so one file gives "附件(1)".
		assertEquals("附件(1)", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("报价单.pdf", ((TextView) row(list).findViewById(R.id.tv_file_name)).getText().toString());

		row(list).findViewById(R.id.bt_dl).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// A confirmation may show before the download starts. When it does, the test answers with
		// its negative button.
		if (confirm != null && confirm.isShowing()) {
			confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		}
		// The download button's text changes to the open label once the list hears that the
		// download finished.
		await(new Condition() {
			public boolean holds() {
				Button button = (Button) row(list).findViewById(R.id.bt_dl);
				return button.getText().toString().equals(screen.getString(R.string.String_file_open));
			}
		});
		row(list).findViewById(R.id.bt_dl).performClick();
		// Opening again starts a view intent typed from the file name, so .pdf gives
		// application/pdf. Its path is read back and compared with the served bytes.
		Intent view = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		assertArrayEquals(content, Request.readAll(new FileInputStream(view.getData().getPath())));
	}

	/** Leaving the attachments before their list arrives: the late list is dropped, the app goes on. */
	@Test
	public void leaveBeforeTheListArrives() throws Exception {
		Activity form = Robolectric.buildActivity(Activity.class).setup().get();
		AttachmentActivity.start(form, "5", "9");
		ActivityController<AttachmentActivity> screen = Robolectric.buildActivity(AttachmentActivity.class,
				shadowOf(form).getNextStartedActivity()).setup();
		// The loading dialog shown by setup is captured before the screen is destroyed.
		final Dialog loading = ShadowDialog.getLatestDialog();
		screen.destroy();
		// The test passes if the dialog closes and the late list can then be handled on the main
		// looper without throwing.
		await(new Condition() {
			public boolean holds() {
				return !loading.isShowing();
			}
		});
		ShadowLooper.idleMainLooper();
	}

	/** Picks a file in the file list the fragment opens and hands it back. */
	private static void addFile(FragmentActivity form, String name) throws Exception {
		// The add button starts FileListActivity, which the test builds from the recorded intent.
		form.findViewById(R.id.ll_add_attachment).performClick();
		Intent pick = shadowOf(form).getNextStartedActivity();
		FileListActivity files = Robolectric.buildActivity(FileListActivity.class, pick).setup().get();
		ListView list = (ListView) files.findViewById(R.id.lv_files);
		// Every entry whose file name matches is clicked. The view argument is passed as null.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((File) list.getAdapter().getItem(i)).getName())) {
				list.performItemClick(null, i, i);
			}
		}
		shadowOf(form).receiveResult(pick, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
	}

	/**
	 * A form's attachment field: "添加附件" picks files from the phone's storage into the list
	 * with their total size; a row's remove button takes one out again.
	 */
	@Test
	public void addAndRemoveAttachmentsOfAForm() throws Exception {
		// The files are written into Robolectric's external storage, where the file list looks:
		// a.pdf is 1024 bytes and b.jpg is 512 bytes.
		File storage = Environment.getExternalStorageDirectory();
		storage.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(storage, "a.pdf"));
		out.write(new byte[1024]);
		out.close();
		out = new FileOutputStream(new File(storage, "b.jpg"));
		out.write(new byte[512]);
		out.close();

		FragmentActivity form = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		LinearLayout fields = new LinearLayout(form);
		form.setContentView(fields);
		AttachmentField field = new AttachmentField("附件", "", 5, 0, false, true);
		// The field's views are added to the form's layout, so its ids become reachable through
		// form.findViewById.
		field.addViewAt(fields, form, -1);
		addFile(form, "a.pdf");
		addFile(form, "b.jpg");
		TextView sum = (TextView) form.findViewById(R.id.tv_sum);
		// 1024 + 512 = 1536 bytes, shown as 1.50KB.
		assertEquals("1.50KB", sum.getText().toString());
		assertEquals(2, field.getAttachments().size());

		ListView list = (ListView) form.findViewById(R.id.lv_attachment);
		// Removing row 0 takes out a.pdf and leaves b.jpg with its local path, so the sum drops to
		// 512B.
		list.getAdapter().getView(0, null, list).findViewById(R.id.iv_del).performClick();
		assertEquals(1, field.getAttachments().size());
		assertEquals("b.jpg", field.getAttachments().get(0).getFileName());
		assertEquals(new File(storage, "b.jpg").getAbsolutePath(), field.getAttachments().get(0).getLocalPath());
		assertEquals("512B", sum.getText().toString());
	}
}
