/*
 * Callback postAsync uses when none is given; success does nothing.
 */
package com.obnefen.zhcrm.net.core;

final class DefaultNetListener extends BaseNetListener {

	@Override
	public void onSuccess(HttpResponse2 response2) {

	}

}
