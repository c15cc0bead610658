// Stand-in for the iFlytek MSC SDK's InitListener.
package com.iflytek.cloud;

public interface InitListener {
	/** code 0: ready. */
	void onInit(int code);
}
