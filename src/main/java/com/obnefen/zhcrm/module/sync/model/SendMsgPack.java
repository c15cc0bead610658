/*
 * readFrom reads, in order, a client id string, a second string kept as chatType, a long timestamp
 * and an int result; each getter returns its value, which is 0 or null before any read.
 */
package com.obnefen.zhcrm.module.sync.model;

import com.obnefen.zhcrm.module.message.handler.PackReader;

import java.io.Serializable;

/**
 * 消息发送确认（90003）：String 客户端id，String 接收方（会话）id，long 服务器时间戳，int 结果（1 成功）
 */
public class SendMsgPack implements Serializable {
	private String clientId;
	private String chatType;
	private long timestamp;
	private int result;

	public SendMsgPack() {
	}

	public void readFrom(PackReader in) {
		clientId = in.readString();
		chatType = in.readString();
		timestamp = in.readLong();
		result = in.readInt();
	}

	public String getClientId() {
		return clientId;
	}

	public String getChatType() {
		return chatType;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public int getResult() {
		return result;
	}
}
