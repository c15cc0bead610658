// Stand-in for the Alibaba Cloud OSS Android SDK: the ETag the server gave an uploaded part.
package com.alibaba.sdk.android.oss.model;

public class UploadPartResult {

	private final String eTag;

	public UploadPartResult(String eTag) {
		this.eTag = eTag;
	}

	public String getETag() {
		return eTag;
	}
}
