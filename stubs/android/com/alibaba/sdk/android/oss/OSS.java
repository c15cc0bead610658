// Stand-in for the Alibaba Cloud OSS Android SDK: the OSS client interface (multipart upload calls only).
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.InitiateMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.InitiateMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.UploadPartRequest;
import com.alibaba.sdk.android.oss.model.UploadPartResult;

/**
 * Declares only the three synchronous multipart calls; the SDK's interface also has asynchronous
 * variants and other object operations.
 */
public interface OSS {

	InitiateMultipartUploadResult initMultipartUpload(InitiateMultipartUploadRequest request)
		throws ClientException, ServiceException;

	UploadPartResult uploadPart(UploadPartRequest request) throws ClientException, ServiceException;

	CompleteMultipartUploadResult completeMultipartUpload(CompleteMultipartUploadRequest request)
		throws ClientException, ServiceException;
}
