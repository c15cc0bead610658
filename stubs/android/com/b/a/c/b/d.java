// Stand-in for the obfuscated HTTP helper's request method (HttpMethod shape).
package com.b.a.c.b;

public enum d {
	POST
}
