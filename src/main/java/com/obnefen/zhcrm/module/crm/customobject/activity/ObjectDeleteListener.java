/*
 * Sends the delete request after the user confirms. The form builder's delete parameters become
 * name/value pairs, which are posted asynchronously, and CollectResponseHandler handles the reply.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.DialogInterface;

import com.obnefen.zhcrm.net.core.NetUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Confirms deleting the record shown in AddObjectActivity; the reply closes the form.
 */
class ObjectDeleteListener implements DialogInterface.OnClickListener {
	final AddObjectActivity activity;

	ObjectDeleteListener(AddObjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// getDeleteParams builds a new HashMap from the builder's extra params, so this loop reads
		// a copy and never changes the builder.
		for (Map.Entry<String, String> entry : activity.layoutBuilder.getDeleteParams().entrySet()) {
			params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		NetUtils.postAsync(activity.layoutBuilder.getDeleteUrl(), params, new CollectResponseHandler(activity));
	}
}
