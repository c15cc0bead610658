// Stand-in for the obfuscated HTTP helper's exception (HttpException shape): a failed request.
package com.b.a.b;

public class b extends Exception {
	private static final long serialVersionUID = 1L;

	public b(String message) {
		super(message);
	}

	public b(Throwable cause) {
		super(cause);
	}
}
