/*
 * readFrom reads an int and then two strings, in wire order result, group id, member ids; until it
 * runs, the getters return 0 and null.
 */
package com.obnefen.zhcrm.module.sync.model;

import com.obnefen.zhcrm.module.message.handler.PackReader;

/**
 * 创建群聊结果（900011）：int 结果（1 成功），String 群id，String 成员id（逗号分隔）
 */
public class CreateGroupPack {
	private int result;
	private String groupId;
	private String userIds;

	public CreateGroupPack() {
	}

	public void readFrom(PackReader in) {
		result = in.readInt();
		groupId = in.readString();
		userIds = in.readString();
	}

	public int getResult() {
		return result;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getUserIds() {
		return userIds;
	}
}
