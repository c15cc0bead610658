// Stand-in for the Alibaba Cloud OSS Android SDK: request that opens a multipart upload.
package com.alibaba.sdk.android.oss.model;

public class InitiateMultipartUploadRequest {

	private final String bucketName;
	private final String objectKey;

	public InitiateMultipartUploadRequest(String bucketName, String objectKey) {
		this.bucketName = bucketName;
		this.objectKey = objectKey;
	}

	public String getBucketName() {
		return bucketName;
	}

	public String getObjectKey() {
		return objectKey;
	}
}
