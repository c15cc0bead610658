// Stand-in for the iFlytek MSC SDK's RecognizerResult (the stand-in recognises nothing, so none is made).
package com.iflytek.cloud;

public class RecognizerResult {
	private final String resultString;

	public RecognizerResult(String resultString) {
		this.resultString = resultString;
	}

	public String getResultString() {
		return resultString;
	}
}
