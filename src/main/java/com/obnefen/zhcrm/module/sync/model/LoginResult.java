/*
 * readFrom reads an int result followed by a session string; the getters return them, and they are
 * 0 and null until the packet is read.
 */
package com.obnefen.zhcrm.module.sync.model;

import com.obnefen.zhcrm.module.message.handler.PackReader;

import java.io.Serializable;

/**
 * 登录结果（90001）：int 结果（1 成功），String 会话
 */
public class LoginResult implements Serializable {
	private int result;
	private String session;

	public LoginResult() {
	}

	public void readFrom(PackReader in) {
		result = in.readInt();
		session = in.readString();
	}

	public int getResult() {
		return result;
	}

	public String getSession() {
		return session;
	}
}
