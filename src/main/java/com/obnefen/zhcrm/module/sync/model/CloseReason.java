/*
 * Reads the server's close code from a received packet and maps it to a user-facing message. Codes
 * 1, 2 and 3 each have their own text, and any other code gets the expired-account text.
 * getMessage returns null until parseCode has run.
 */
package com.obnefen.zhcrm.module.sync.model;

import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.module.message.handler.PackReader;

/** 
 * 服务器关闭连接原因
 */
public class CloseReason implements Response {
	/** 错误码 */
	private int code;
	/** 错误提示 */
	private String message;

	public int getCode() {
		return code;
	}
	public void parseCode(PackReader receivePack) {
		code = receivePack.readInt();
		switch (code) {
		case 1:
			message = "您的帐号在别的设备登录,如果不是本人操作,请修改密码!";
			Logger.d("CloseConnectPack", "1：账号已经在其他地方登陆");
			break;
		case 2:
			message = "密码已经修改,请重新登录!";
			Logger.d("CloseConnectPack", "2：密码已经修改");
			break;
		case 3:
			message = "自己主动退出!";
			Logger.d("CloseConnectPack", "3：自己主动退出");
			break;
		// Covers every other value, including 0 and negative codes.
		default:
			message = "账号已过期,请重新登陆!";
			Logger.d("CloseConnectPack", "4：账号已过期,请重新登陆");
			break;
		}
	}

	public String getMessage() {
		return message;
	}
}
