/*
 * Serializable group record that holds a numeric id, a string groupId, a name, a type, the member
 * id string, and optional avatar bytes, icon, remark and extra text. fromJson builds a fresh
 * instance from a JSON object.
 */
package com.obnefen.zhcrm.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class GroupInfo implements Serializable {

	private int id;
	private String groupName;
	private String groupId;
	private byte[] avatar;// 图标
	private String icon;
	/**
	 * memberCount, icon, remark and extra have getters but no setters here, so they keep their
	 * defaults of 0 or null.
	 */
	private int memberCount;
	private String remark;
	/**
	 * The member ids are kept as one string exactly as received. This class does not split them.
	 */
	private String userIds;
	private String extra;
	private int groupType;

	public int getGroupType() {
		return groupType;
	}

	/**
	 * Reads id, groupId, userIds, groupName and groupType. If any key is missing or has the wrong
	 * type, org.json throws, and the catch returns null rather than a partly filled object. The
	 * instance it is called on is neither read nor changed.
	 */
	public GroupInfo fromJson(JSONObject jsonObject) {
		GroupInfo group;
		try {
			group = new GroupInfo();
			group.setId(jsonObject.getInt("id"));
			group.setGroupId(jsonObject.getString("groupId"));
			group.setUserIds(jsonObject.getString("userIds"));
			group.setGroupName(jsonObject.getString("groupName"));
			group.setGroupType(jsonObject.getInt("groupType"));
		} catch (Exception e) {
			e.printStackTrace();
			group = null;
		}
		return group;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setAvatar(byte[] avatar) {
		this.avatar = avatar;
	}

	public int getId() {
		return this.id;
	}

	public void setId(int i) {
		this.id = i;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupId() {
		return this.groupId;
	}

	public void setUserIds(String userIds) {
		this.userIds = userIds;
	}

	public String getGroupName() {
		return this.groupName;
	}

	public String getUserIds() {
		return this.userIds;
	}

	public int getMemberCount() {
		return this.memberCount;
	}

	public byte[] getAvatar() {
		return this.avatar;
	}

	public String getIcon() {
		return this.icon;
	}

	public String getRemark() {
		return this.remark;
	}

	public String getExtra() {
		return this.extra;
	}

}
