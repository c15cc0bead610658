/*
 * readFrom reads the result int, then the member id string, then the group id string; the group id
 * comes last here, while CreateGroupPack reads it before the members.
 */
package com.obnefen.zhcrm.module.sync.model;

import com.obnefen.zhcrm.module.message.handler.PackReader;

import java.io.Serializable;

/**
 * 添加（900012）或移除（900013）群成员的结果：int 结果（1 成功），String 成员id（添加时逗号分隔），String 群id
 */
public class GroupUserPack implements Serializable {
	private int result;
	private String userId;
	private String groupId;

	public GroupUserPack() {
	}

	public void readFrom(PackReader in) {
		result = in.readInt();
		userId = in.readString();
		groupId = in.readString();
	}

	public int getResult() {
		return result;
	}

	public String getUserId() {
		return userId;
	}

	public String getGroupId() {
		return groupId;
	}
}
