/*
 * readFrom reads two strings, id then status; no getter exposes them, so the parsed values stay
 * inside the object.
 */
package com.obnefen.zhcrm.module.sync.model;

import com.obnefen.zhcrm.module.message.handler.PackReader;

import java.io.Serializable;

/**
 * 消息发送状态回执（90006）：String 消息id，String 状态
 */
public class SendStatusRespPack implements Serializable {
	private String id;
	private String status;

	public SendStatusRespPack() {
	}

	public void readFrom(PackReader in) {
		id = in.readString();
		status = in.readString();
	}
}
