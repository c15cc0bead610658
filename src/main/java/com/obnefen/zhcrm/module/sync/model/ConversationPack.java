/*
 * readFrom takes exactly one string from the reader, and getConversationId returns it; the id is
 * null until then.
 */
package com.obnefen.zhcrm.module.sync.model;

import com.obnefen.zhcrm.module.message.handler.PackReader;

/**
 * 刷新会话（900017）：String 会话id，其未读数清零
 */
public class ConversationPack {
	private String conversationId;

	public ConversationPack() {
	}

	public void readFrom(PackReader in) {
		conversationId = in.readString();
	}

	public String getConversationId() {
		return conversationId;
	}
}
