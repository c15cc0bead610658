/*
 * Network callback for MessageAdapter.loadData: on success it parses the response JSON with the
 * reset flag given at request time and sends the list to the adapter's handler with what set to 5.
 */
package com.obnefen.zhcrm.module.conversation.chatmessage;

import android.os.Message;

import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;

import java.io.Serializable;
import java.util.List;

class PageLoadCallback extends BaseNetListener
{
	final MessageAdapter adapter;
	final boolean reset;
	
	PageLoadCallback(MessageAdapter adapter, boolean reset) {
		this.adapter = adapter;
		this.reset=reset;
	}
	
	@Override
	public void onSuccess(HttpResponse2 rsp) {
		try {
			List<Serializable> list=adapter.parseMessages(rsp.json, reset);
			Message msg=new Message();
			msg.what=5;
			msg.obj=list;
			adapter.handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
