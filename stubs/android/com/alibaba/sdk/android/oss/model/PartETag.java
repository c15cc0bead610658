// Stand-in for the Alibaba Cloud OSS Android SDK: part number and ETag of an uploaded part.
package com.alibaba.sdk.android.oss.model;

public class PartETag {

	private final int partNumber;
	private final String eTag;

	public PartETag(int partNumber, String eTag) {
		this.partNumber = partNumber;
		this.eTag = eTag;
	}

	public int getPartNumber() {
		return partNumber;
	}

	public String getETag() {
		return eTag;
	}
}
