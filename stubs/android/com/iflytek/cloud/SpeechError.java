// Stand-in for the iFlytek MSC SDK's SpeechError (why a recognition session ended without a result).
package com.iflytek.cloud;

public class SpeechError extends Exception {
	private static final long serialVersionUID = 1L;

	public SpeechError(String description) {
		super(description);
	}
}
