/*
 * Holds one conversation-list row as fixed values set by the constructor: type, id, display name,
 * last message text, time text and unread count.
 */
package com.obnefen.zhcrm.bean;

/**
 * A row of the conversation list. Type 2 is a group, 7 the company group.
 */
public class UserInfo2 {
	private int type;
	private String id;
	private String name;
	private String lastMessage;
	/**
	 * The conversation query fills this with the last message's time in milliseconds, written as
	 * decimal text.
	 */
	private String time;
	private int unreadCount;

	public UserInfo2(int type, String id, String name, String lastMessage, String time, int unreadCount) {
		this.type = type;
		this.id = id;
		this.name = name;
		this.lastMessage = lastMessage;
		this.time = time;
		this.unreadCount = unreadCount;
	}

	public int getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLastMessage() {
		return lastMessage;
	}

	public String getTime() {
		return time;
	}

	public int getUnreadCount() {
		return unreadCount;
	}
}
