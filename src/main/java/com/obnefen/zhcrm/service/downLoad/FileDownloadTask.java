/*
 * One thread per attachment. run requests the file URL with fileId against FILE_URL_BY_FILE_ID
 * when the item's type is 0, and with id against FILE_URL_BY_ID otherwise. DownloadCallback then
 * calls downloadFile, which writes the body into the download directory. It resumes with a Range
 * header when the item's status is 2 or 3 and a non-empty file already exists. Results reach the
 * handler as message 3 on completion or 4 on a connection or status error, with downloadedBytes
 * set to -1 on error. cancel and getPercent are called from other threads, so both shared fields
 * are volatile.
 */
package com.obnefen.zhcrm.service.downLoad;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.bean.AttachmentItem;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.utils.DialHelper;
import com.obnefen.zhcrm.utils.image.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FileDownloadTask extends Thread {

    AttachmentItem info;
    Handler handler;

    /**
     * Set by cancel and after the copy loop; it is checked only between buffer writes.
     */
    private volatile boolean cancelled = false;

    /**
     * Total bytes in the target file, including bytes already on disk before a resumed request, or
     * -1 after a failure.
     */
    volatile int downloadedBytes = 0;

    public FileDownloadTask(AttachmentItem info, Handler handler) {
        if (info == null) {
            throw new IllegalArgumentException("参数错误，downloadBean为null");
        }

        if (handler == null) {
            throw new IllegalArgumentException("参数错误，handler为null");
        }

        this.info = info;
        this.handler = handler;
    }

    /**
     * 网络请求：请求附件下载URL
     */
    public void requestFileUrl() {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        String url = ApiUrls.FILE_URL_BY_FILE_ID;
        if (info.getType() == 0) {
            nameValuePairs.add(new BasicNameValuePair("fileId", info.getId() + ""));
        } else {
            nameValuePairs.add(new BasicNameValuePair("id", info.getId() + ""));
            url = ApiUrls.FILE_URL_BY_ID;
        }
        NetUtils.postAsyncNoLoading(url, nameValuePairs, new DownloadCallback(this));
    }

    public void downloadFile() {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            boolean isResume = false;
            URL url = new URL(info.getFileUrl());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
            conn.setRequestProperty("Accept-Language", "zh-CN,zh;q=0.8");
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.setRequestProperty("Referer", ApiUrls.REFERER);
            conn.setRequestProperty("Charset", "UTF-8");

            // 下载文件夹
            File fileDir = FileUtils.getDirectory(new String[]{DialHelper.downloadDirectory});

            //确定下载文件名称
            String targetFileName = TextUtils.isEmpty(info.getSavedName()) ? info.getFileName() : info.getSavedName() + "." + info.getExtension();
            Logger.log("----- downloading file: " + targetFileName);
            File targetFile = new File(fileDir, targetFileName);
            // Canonical paths resolve .. and links, so a name like ../x.txt lands outside fileDir.
            // The thrown IOException then ends up as message 4.
            if (!isInsideDir(fileDir, targetFile)) {
                throw new IOException("invalid file name: " + targetFileName);
            }

            //是否允许断点续传
            final boolean canBreakpoint = (info.getStatus() == 3 || info.getStatus() == 2);

            if (targetFile.exists() && canBreakpoint && targetFile.length() > 0) {
                //允许续传  开始下载数据
                long local_bytes = targetFile.length();// 获取到缓存文件的大小
                long FileSize = info.getFileSize();
                // Requests everything from the current length onward. With 4096 bytes on disk the
                // header is bytes=4096-, and downloadedBytes starts at 4096 so the percent covers
                // the whole file.
                conn.setRequestProperty("Range", "bytes=" + local_bytes
                        + "-");
                downloadedBytes = (int) targetFile.length();

                Logger.log("range:bytes=" + local_bytes + "-"
                        + FileSize);

                isResume = true;
            }

            conn.setRequestProperty("Connection", "Keep-Alive");
            // 创建连接

            conn.connect();

            int code = conn.getResponseCode();

            Logger.log("ResponseCode=== " + code);
            // A resumed request must get 206 and a fresh one 200. Any other pairing, such as 200
            // for a Range request, is treated as a network error instead of appending a full body.
            if ((!isResume && code == HttpURLConnection.HTTP_OK) || (isResume && code == HttpURLConnection.HTTP_PARTIAL)) {
                // Appends when resuming; otherwise any existing file is truncated.
                fos = new FileOutputStream(targetFile, isResume);// 续传时追加写入
                is = conn.getInputStream();

                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    fos.flush();

                    downloadedBytes += len;

                    // Checked after the write, so a chunk already read is kept on disk and counted
                    // before the loop stops.
                    if (cancelled) {
                        break;
                    }
                }
                if (!cancelled) {
                    //下载成功
                    Message msg = handler.obtainMessage();
                    msg.what = 3;
                    msg.arg1 = info.getId();
                    msg.sendToTarget();
                }
                cancelled = true;
            } else {
                Logger.log("-----------  code error ---------");
                Message msg = handler.obtainMessage();
                msg.what = 4; //网络异常
                msg.arg1 = info.getId();
                msg.sendToTarget();
                downloadedBytes = -1;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Message msg = handler.obtainMessage();
            msg.what = 4; //网络异常
            msg.arg1 = info.getId();
            msg.sendToTarget();
            downloadedBytes = -1;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

    }


    /**
     * The appended separator keeps a sibling such as downloads2 from passing a prefix check
     * against downloads. A null dir falls back to the working directory.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = (dir != null ? dir : new File("")).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    public AttachmentItem getInfo() {
        return info;
    }

    public void cancel() {
        cancelled = true;
    }

    public int getPercent() {
        // Float division avoids integer truncation: 512 of 2048 bytes gives 0.25 times 100, so 25.
        // A file size of 0 yields NaN or an infinity, which the int cast turns into 0 or an int
        // limit.
        return info == null ? -1 : (int) ((downloadedBytes / (info.getFileSize() * 1.0f)) * 100);
    }

    public int getDownloadedBytes() {
        return downloadedBytes;
    }

    @Override
    public void run() {
        // Only issues the URL request; the download itself is started from
        // DownloadCallback.onSuccess.
        requestFileUrl();
    }
}
