// Stand-in for the Alibaba Cloud OSS Android SDK: handle of an asynchronous OSS call (only held in maps by the app).
package com.alibaba.sdk.android.oss.internal;

public class OSSAsyncTask {
}
