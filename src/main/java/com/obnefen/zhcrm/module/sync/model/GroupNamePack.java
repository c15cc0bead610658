/*
 * readFrom reads a single int, and getStatus returns it; the status is 0 until the packet has been
 * read.
 */
package com.obnefen.zhcrm.module.sync.model;

import com.obnefen.zhcrm.module.message.handler.PackReader;

import java.io.Serializable;

/**
 * 修改群名称结果（900015）：int 状态（1 成功）
 */
public class GroupNamePack implements Serializable {
	private int status;

	public GroupNamePack() {
	}

	public void readFrom(PackReader in) {
		status = in.readInt();
	}

	public int getStatus() {
		return status;
	}
}
