/*
 * readFrom reads a count, sizes a long array to it and then reads that many longs; a count of 0
 * gives an empty array, and a negative count makes the array allocation throw.
 */
package com.obnefen.zhcrm.module.sync.model;

import com.obnefen.zhcrm.module.message.handler.PackReader;

import java.io.Serializable;

/**
 * 已读回执（90007）：int 条数，再逐条 long 消息时间戳（服务器给的消息id）
 */
public class ReadStatusPack implements Serializable {
	private int count;
	private long[] messageIds;

	public ReadStatusPack() {
	}

	public void readFrom(PackReader in) {
		count = in.readInt();
		messageIds = new long[count];
		for (int i = 0; i < messageIds.length; i++) {
			messageIds[i] = in.readLong();
		}
	}

	public int getCount() {
		return count;
	}

	public long[] getMessageIds() {
		return messageIds;
	}
}
