// Stand-in for the Alibaba Cloud OSS Android SDK: one part of a multipart upload.
package com.alibaba.sdk.android.oss.model;

/**
 * Bucket, key, upload id and part number are fixed at construction; the SDK's request also has
 * setters for them.
 */
public class UploadPartRequest {

	private final String bucketName;
	private final String objectKey;
	private final String uploadId;
	private final int partNumber;
	private byte[] partContent;

	public UploadPartRequest(String bucketName, String objectKey, String uploadId, int partNumber) {
		this.bucketName = bucketName;
		this.objectKey = objectKey;
		this.uploadId = uploadId;
		this.partNumber = partNumber;
	}

	public void setPartContent(byte[] partContent) {
		this.partContent = partContent;
	}

	public byte[] getPartContent() {
		return partContent;
	}

	public String getBucketName() {
		return bucketName;
	}

	public String getObjectKey() {
		return objectKey;
	}

	public String getUploadId() {
		return uploadId;
	}

	public int getPartNumber() {
		return partNumber;
	}
}
