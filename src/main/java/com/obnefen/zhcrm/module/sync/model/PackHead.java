/*
 * read takes two ints from the reader's current position, the command first and then the version.
 */
package com.obnefen.zhcrm.module.sync.model;

import com.obnefen.zhcrm.module.message.handler.PackReader;

/**
 * 服务器数据包头：int 命令号，int 版本号
 */
public class PackHead {
	private int cmd;
	private int version;

	public PackHead() {
	}

	public void read(PackReader in) {
		cmd = in.readInt();
		version = in.readInt();
	}

	public int getCmd() {
		return cmd;
	}

	public int getVersion() {
		return version;
	}
}
