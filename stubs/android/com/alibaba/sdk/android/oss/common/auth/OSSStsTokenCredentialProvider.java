// Stand-in for the Alibaba Cloud OSS Android SDK: STS token credentials handed to the client.
package com.alibaba.sdk.android.oss.common.auth;

public class OSSStsTokenCredentialProvider {

	final String accessKeyId;
	final String accessKeySecret;
	final String securityToken;

	public OSSStsTokenCredentialProvider(String accessKeyId, String accessKeySecret, String securityToken) {
		this.accessKeyId = accessKeyId;
		this.accessKeySecret = accessKeySecret;
		this.securityToken = securityToken;
	}

	public String getSecurityToken() {
		return securityToken;
	}
}
