// Stand-in for the obfuscated HTTP helper's request callback (RequestCallBack shape).
package com.b.a.c.a;

public abstract class d<T> {
	/** The request succeeded (HTTP 2xx); info.a is the body. */
	public abstract void a(com.b.a.c.h<T> info);

	/** The request failed; msg is the reply body or the error text. */
	public abstract void a(com.b.a.b.b error, String msg);
}
