// Stand-in for the Alibaba Cloud OSS Android SDK: the upload id of an opened multipart upload.
package com.alibaba.sdk.android.oss.model;

public class InitiateMultipartUploadResult {

	private final String uploadId;

	public InitiateMultipartUploadResult(String uploadId) {
		this.uploadId = uploadId;
	}

	public String getUploadId() {
		return uploadId;
	}
}
