/*
 * Runs MultipartUploadTask and UpLoadService with an OSSClient, against a CrmServer that is
 * started before each test and stopped after it. The first test writes 300000 random bytes and
 * uploads them with a record that already counts 131072 bytes as done. It waits for the task
 * thread and the completion message on the main looper, then reads the object back from the
 * server's oss path and compares it byte for byte. The second test stops the server first and
 * checks that the service ends idle with the record marked -1.
 */
package com.obnefen.zhcrm.utils.oss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.obnefen.zhcrm.bean.ItemRecord;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.service.upload.UpLoadService;
import com.obnefen.zhcrm.stub.CrmServer;
import com.obnefen.zhcrm.stub.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

/** The cloud drive's OSS multipart upload, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class MultipartUploadTaskTest {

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
	 * A retry whose record already counts the first part as uploaded still sends the whole file:
	 * each run opens a new upload, so the object comes back byte for byte.
	 */
	@Test
	public void retriedUploadIsServedBackWhole() throws Exception {
		// The fixed seed 7 makes the content the same on every run. 300000 bytes exceeds the
		// 131072 bytes counted as uploaded below, so data remains after that mark.
		byte[] content = new byte[300000];
		new Random(7).nextBytes(content);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "report.pdf");
		FileOutputStream out = new FileOutputStream(file);
		out.write(content);
		out.close();

		// 128 * 1024 = 131072. The key carries that number, so assertion messages and the object
		// path name the case.
		int uploaded = 128 * 1024;
		ItemRecord item = new ItemRecord();
		item.setName(file.getName());
		item.setPath(file.getPath());
		item.setSize((int) file.length());
		item.setKey("skyDrive/report" + uploaded);
		item.setUploaded(uploaded);
		// Looper recycles a message after handleMessage returns, so the handler keeps a copy made
		// with Message.obtain.
		final Message[] done = new Message[1];
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				done[0] = Message.obtain(msg);
			}
		};
		OSSClient oss = new OSSClient(RuntimeEnvironment.getApplication(), "oss-cn-shenzhen.aliyuncs.com",
			new OSSStsTokenCredentialProvider("id", "secret", "token"));

		MultipartUploadTask task = new MultipartUploadTask(oss, "yxb-file", item.getKey(), handler, item);
		task.start();
		// join waits up to 30 seconds for the task thread. Idling the main looper afterwards
		// delivers any message the task posted to the handler.
		task.join(30000);
		shadowOf(Looper.getMainLooper()).idle();

		assertNotNull("no completion message after " + uploaded, done[0]);
		// The completion message carries the record under "fileBean", and its key must match the
		// uploaded key.
		assertEquals(item.getKey(), ((ItemRecord) done[0].getData().getSerializable("fileBean")).getKey());
		assertArrayEquals("object after " + uploaded, content, fetch(server.root() + "oss/yxb-file/" + item.getKey()));
	}

	/**
	 * An upload whose storage can't be reached leaves the upload service and is marked broken off
	 * (-1), which the upload list offers again.
	 */
	@Test
	public void failedUploadLeavesTheServiceMarkedBrokenOff() throws Exception {
		// The DAO is cleared, so queryAll().get(0) reads the one record inserted here.
		DownloadDao.getInstance().clear();
		ItemRecord item = new ItemRecord();
		item.setName("report.pdf");
		item.setPath(new File(RuntimeEnvironment.getApplication().getCacheDir(), "report.pdf").getPath());
		item.setKey("skyDrive/report");
		DownloadDao.getInstance().insert(item);
		OSSClient oss = new OSSClient(RuntimeEnvironment.getApplication(), "oss-cn-shenzhen.aliyuncs.com",
			new OSSStsTokenCredentialProvider("id", "secret", "token"));
		// Stopping the server before the upload starts makes the storage unreachable.
		server.stop();

		UpLoadService service = Robolectric.setupService(UpLoadService.class);
		service.startUpload(item, oss);
		// Polls up to 100 times at 100 ms, about 10 seconds in all. Each step idles the main
		// looper so work posted by the service can run.
		for (int i = 0; i < 100 && !service.isIdle(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(service.isIdle());
		// -1 is the broken-off status that the upload list offers again.
		assertEquals(-1, DownloadDao.getInstance().queryAll().get(0).getStatus());
	}

	private static byte[] fetch(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// The status must be 200 before the body is read.
		assertEquals(200, conn.getResponseCode());
		return Request.readAll(conn.getInputStream());
	}
}
