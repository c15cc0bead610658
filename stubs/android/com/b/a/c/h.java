// Stand-in for the obfuscated HTTP helper's reply info (ResponseInfo shape).
package com.b.a.c;

public class h<T> {
	/** The reply body. */
	public final T a;

	public h(T result) {
		this.a = result;
	}
}
