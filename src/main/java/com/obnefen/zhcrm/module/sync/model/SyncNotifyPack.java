/*
 * readFrom reads one int sync type, and getType returns it; the type is 0 until the packet is
 * read.
 */
package com.obnefen.zhcrm.module.sync.model;

import com.obnefen.zhcrm.module.message.handler.PackReader;

import java.io.Serializable;

/**
 * 有新数据的通知（90004）：int 同步类型（与同步请求的类型相同，3 为提醒）
 */
public class SyncNotifyPack implements Serializable {
	private int type;

	public SyncNotifyPack() {
	}

	public void readFrom(PackReader in) {
		type = in.readInt();
	}

	public int getType() {
		return type;
	}
}
