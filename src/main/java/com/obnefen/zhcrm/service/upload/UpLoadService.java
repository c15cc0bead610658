package com.obnefen.zhcrm.service.upload;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.obnefen.zhcrm.bean.ItemRecord;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.utils.oss.MultipartUploadTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * Bound service that tracks running uploads by object key, so callers can ask whether any upload
 * is still pending.
 */
public class UpLoadService extends Service {

	HashMap<String, OSSAsyncTask> uploadTasks = new HashMap<String, OSSAsyncTask>();
	HashMap<String, MultipartUploadTask> uploadThreads = new HashMap<String, MultipartUploadTask>();

	Handler handler = new UploadHandler(this);

	public void startUpload(ItemRecord fileBean, OSS oss) {

		// The task gets this service's handler, which receives the completion message and sends
		// the save request.
		MultipartUploadTask task = new MultipartUploadTask(oss, "yxb-file", fileBean.getKey(), handler, fileBean);
		task.start();

		// Keyed by getKey(), the same value UploadCallback removes on success. A second upload
		// with the same key replaces the earlier entry.
		uploadThreads.put(fileBean.getKey(), task);
	}

	/**
	 * 发送上传完后的请求
     */
	public void sendUploadRequest(String apiUrl, List<NameValuePair> requestParameters, ItemRecord fileBean) {
		NetUtils.postAsyncWithFlag(apiUrl,false, requestParameters,new UploadCallback(this,apiUrl,fileBean));

	}

	/**
	 * Idle only when both maps are empty. Entries leave the maps only after the save request
	 * succeeds or the upload fails.
	 */
	public boolean isIdle() {

		if (uploadTasks != null && uploadTasks.size() > 0)
			return false;

		if (uploadThreads != null && uploadThreads.size() > 0)
			return false;

		return true;
	}

	/**
	 * The keys of the uploads still running (uploadThreads) are joined and reported here.
	 */
	public void reportPendingKeys() {
		if (uploadThreads != null && uploadThreads.size() > 0) {
			StringBuilder builder = new StringBuilder();
			for (Map.Entry<String, MultipartUploadTask> entry : uploadThreads.entrySet()) {
				builder.append(entry.getKey());
				builder.append(",");
			}
			// Strips the trailing comma, so keys a and b give "a,b".
			if (builder.length() > 0)
				builder.delete(builder.length() - 1, builder.length());

			// 将未完成上传的 key 以逗号拼接后提交
			DownloadDao.getInstance().cancelUploads(builder.toString());
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new UploadBinder(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// Unfinished keys are reported before the service is torn down.
		reportPendingKeys();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

}
