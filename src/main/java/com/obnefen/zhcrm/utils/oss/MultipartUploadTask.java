/*
 * Uploads one local file to an OSS bucket on its own thread, sending it in parts. uploadMultipart
 * opens a new multipart upload and reads the file in parts of 128 KiB. Each part is uploaded under
 * a rising part number, its ETag is kept, and the bytes sent so far are written to DownloadDao.
 * The upload is then completed from the kept ETags, and a message carrying the record goes to the
 * handler. run turns a client, service or I/O failure into a FAILED message that carries the
 * record's key.
 */
package com.obnefen.zhcrm.utils.oss;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.InitiateMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.InitiateMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.PartETag;
import com.alibaba.sdk.android.oss.model.UploadPartRequest;
import com.alibaba.sdk.android.oss.model.UploadPartResult;
import com.obnefen.zhcrm.bean.ItemRecord;
import com.obnefen.zhcrm.db.DownloadDao;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MultipartUploadTask extends Thread {

    /** The handler's message when the upload fails; its obj is the upload's key. */
    public static final int FAILED = 1;

    private OSS ossClient;
    private String bucketName;
    private String objectKey;
    private String filePath;
    private ItemRecord fileBean;

    /**
     * Receives the outcome: on success a message whose what stays 0 and whose data bundle holds
     * the record under "fileBean", on failure a FAILED message whose obj is the key.
     */
    private Handler handler;

    /**
     * fileBean must be non-null, because its path is read here and fixed for the life of the task.
     */
    public MultipartUploadTask(OSS ossClient, String bucketName, String objectKey, Handler handler, ItemRecord fileBean) {
        this.ossClient = ossClient;
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.filePath = fileBean.getPath();
        this.fileBean = fileBean;
        this.handler = handler;
    }

    private void uploadMultipart() throws ClientException, ServiceException, IOException {
        InitiateMultipartUploadRequest init_request = new InitiateMultipartUploadRequest(bucketName,
                objectKey);
        InitiateMultipartUploadResult init_result = ossClient
                .initMultipartUpload(init_request);
        // The upload id ties every part and the final completion call to this one run.
        String uploadId = init_result.getUploadId();

        // 文件
        File file = new File(filePath);
        // Example: a 300,000 byte file goes up as parts 1, 2 and 3 of 131,072, 131,072 and 37,856
        // bytes.
        int partSize = 1024 * 128;
        // The stream is opened before the try, so a missing file throws FileNotFoundException,
        // which is an IOException that run reports as FAILED; once open, the finally closes it
        // whatever the loop throws.
        InputStream instream = new FileInputStream(file);
        long fileSize = file.length();

        long uploadedBytes = 0;
        int partNumber = 1;
        List<PartETag> partETags = new ArrayList<>();
        try {
        // An empty file sends no parts and goes straight to completion with an empty ETag list.
        while (uploadedBytes < fileSize) {
            // Shrinks only for the last part; after that part uploadedBytes equals fileSize and
            // the loop ends, so the smaller size is never used again.
            partSize = (int) Math.min(partSize, fileSize - uploadedBytes);

            // Every part is sent: each run opens a new uploadId, so parts of an earlier run
            // cannot be part of this object.
            System.out.print("---当前下标----(" + partNumber + ")\n");

            byte[] buffer = IOUtils.readStreamAsBytesArray(instream, partSize);  // 读取当前分片的内容
            UploadPartRequest request = new UploadPartRequest(bucketName, objectKey, uploadId, partNumber);
            request.setPartContent(buffer);
            UploadPartResult uploadPartResult = ossClient.uploadPart(request);
            PartETag partETag = new PartETag(partNumber, uploadPartResult.getETag());
            partETags.add(partETag);
            uploadedBytes += partSize;

            // 更新上传进度
            DownloadDao.getInstance().updateProgress((int) uploadedBytes, fileBean.getKey(), -1);
            partNumber++;
        }
        } finally {
            instream.close();
        }

        // 完成整个对文件的multipartUpload
        CompleteMultipartUploadRequest completeMultipartUploadRequest = new CompleteMultipartUploadRequest(bucketName, objectKey,
                uploadId, partETags);

        // If completion throws, no success message is sent and run reports FAILED instead.
        CompleteMultipartUploadResult completeMultipartUploadResult = ossClient.completeMultipartUpload(completeMultipartUploadRequest);
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putSerializable("fileBean", fileBean);
        message.setData(bundle);
        handler.sendMessage(message);
        Log.d("multipartUpload", "multipart upload success! Location: " + completeMultipartUploadResult.getLocation());
    }

    @Override
    public void run() {
        // No Runnable was given to the Thread constructor, so this call does nothing.
        super.run();
        try {
            uploadMultipart();
        } catch (ClientException e) {
            e.printStackTrace();
            handler.obtainMessage(FAILED, fileBean.getKey()).sendToTarget();
        } catch (ServiceException e) {
            e.printStackTrace();
            handler.obtainMessage(FAILED, fileBean.getKey()).sendToTarget();
        } catch (IOException e) {
            e.printStackTrace();
            handler.obtainMessage(FAILED, fileBean.getKey()).sendToTarget();
        }
    }
}
