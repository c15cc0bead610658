package com.obnefen.zhcrm.service.downLoad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obnefen.zhcrm.bean.AttachmentItem;
import com.obnefen.zhcrm.stub.CrmServer;
import com.obnefen.zhcrm.stub.FileEndpoints;
import com.obnefen.zhcrm.utils.DialHelper;
import com.obnefen.zhcrm.utils.image.FileUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The attachment download service fetching a file the backend holds. */
@RunWith(RobolectricTestRunner.class)
public class FileDownloadTaskTest {

	private CrmServer server;

	@Before
	public void startServer() throws Exception {
		server = new CrmServer().start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * A download that ended abnormally (status 3) with 70 000 of 200 000 bytes on disk asks for
	 * the file's URL by its id, resumes with a Range request and ends with the whole file.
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
		File local = new File(FileUtils.getDirectory(new String[] {DialHelper.downloadDirectory}), "contract.pdf");
		FileOutputStream out = new FileOutputStream(local);
		out.write(content, 0, 70000);
		out.close();

		final List<Message> messages = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(Message.obtain(msg));
			}
		};
		new FileDownloadTask(item, handler).run();
		for (int i = 0; i < 200 && messages.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}

		assertEquals("download finished message", 3, messages.get(0).what);
		assertArrayEquals(content, read(local));
	}

	private static byte[] read(File file) throws Exception {
		InputStream in = new FileInputStream(file);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}
}
