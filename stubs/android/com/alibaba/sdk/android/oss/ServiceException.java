// Stand-in for the Alibaba Cloud OSS Android SDK: an error answer of the OSS server.
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {

	public ServiceException(int statusCode, String errorCode, String message) {
		super(statusCode + " " + errorCode + ": " + message);
	}
}
