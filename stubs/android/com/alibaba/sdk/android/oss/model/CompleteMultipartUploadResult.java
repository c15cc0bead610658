// Stand-in for the Alibaba Cloud OSS Android SDK: the URL of the completed object.
package com.alibaba.sdk.android.oss.model;

public class CompleteMultipartUploadResult {

	private final String location;

	public CompleteMultipartUploadResult(String location) {
		this.location = location;
	}

	public String getLocation() {
		return location;
	}
}
