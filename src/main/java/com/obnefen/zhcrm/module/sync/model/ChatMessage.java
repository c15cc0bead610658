/*
 * Chat message model used by the local store and by SocketApi.sendMessage. The text, picture, file
 * and voice constructors each call the three-argument constructor, then set messageType and the
 * fields sendMessage writes for that type. The static factories build local group notices with
 * fixed ids in toId or conversationId and the current user's id in chatType. Some of them save the
 * notice through DownloadDao and others leave saving to the caller, and two return null when no
 * notice should be shown. The predicate methods classify a message by fixed ids in chatType,
 * conversationId or toId.
 */
package com.obnefen.zhcrm.module.sync.model;

import android.text.TextUtils;

import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.message.handler.SocketApi;
import com.obnefen.zhcrm.utils.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

/**
 * 消息
 */
public class ChatMessage implements Serializable {
	private int role;
	/** 包体大小 */
	private int payloadSize;
	private int subType;

	private int category;

	private int sendState;

	/** 消息创建时间 */
	private long createTime;
	/**
	 * Set to 0 by the welcome and batch-invite factories, and to the current time by the other
	 * notice factories.
	 */
	private long timestamp;
	/**
	 * A "vs" prefix marks a chat-room message; getToId returns "" in place of null.
	 */
	private String toId;
	/** 消息客户端id */
	private String clientId;
	/** The message's row in the local database, 0 until it is stored */
	private long id;
	/** 消息会话id */
	private String conversationId;
	/** messageType 1-文本 2-图片 3-文件 5-系统消息 7-语音 */
	private int messageType;
	/** 消息体 */
	private String content;
	/**
	 * Filled from the constructors' third argument, while the factories put the current user's id
	 * here. isSystemMessage and isWelcomeMessage compare this field.
	 */
	private String chatType;
	/** 文件名称 */
	private String fileName;
	/** 图片数据 */
	private byte[] data;
	private boolean delivered;
	/** ack确认id */
	private int ackId;
	private String extra;
	/** 读取标记 */
	private int readFlag;
	/** 缩略图 */
	private byte[] thumbnail;
	/** 文件内容 */
	private byte[] fileContent;
	/** 文件内容大小 */
	private int fileSize;
	/** 群成员id */
	private String memberIds;
	
	private String groupName;
	
	private String location;
	
	private int duration;

	/**
	 * Leaves every field at its default. The factories fill what they need directly.
	 */
	public ChatMessage() {
	}

	/**
	 * conversationId starts equal to chatType, ackId starts at -1, and clientId comes from
	 * CommonUtils.getCurrentTime.
	 */
	public ChatMessage(int category, String toId, String type) {
		this.toId = toId;
		this.chatType = type;
		this.conversationId = type;
		this.category = category;
		this.clientId = CommonUtils.getCurrentTime();
		this.createTime = System.currentTimeMillis();
		this.ackId = -1;
	}

	/**
	 * 图片消息
	 * 
	 * @param category
	 * @param toId
	 * @param sss
	 * @param pictureName
	 * @param pictureData
	 * @param file
	 * @throws IOException
	 */
	public ChatMessage(int category, String toId, String sss, String pictureName, byte[] pictureData, File file) throws IOException {
		// data keeps the picture bytes passed in, while the thumbnail is read in full from file. A
		// read failure propagates as IOException.
		this(category, toId, sss);
		this.messageType = 2;
		this.data = pictureData;
		this.fileName = pictureName;
		this.thumbnail = SocketApi.readFile(file);
	}

	/**
	 * 文件消息
	 * 
	 * @param category
	 * @param toId
	 * @param sss
	 * @param payloadSize
	 * @param file
	 * @throws IOException
	 */
	public ChatMessage(int category, String toId, String sss, int payloadSize, File file) throws IOException {
		// The whole file is held in memory; fileSize is the argument, not the bytes read.
		this(category, toId, sss);
		this.messageType = 3;
		this.fileContent = SocketApi.readFile(file);
		this.fileSize = payloadSize;
	}

	/**
	 * 语音消息
	 * 
	 * @param category
	 * @param toId
	 * @param sss
	 * @param content
	 * @param location
	 * @param duration
	 */
	public ChatMessage(int category, String toId, String sss, String content, String location, int duration) {
		// sendMessage writes only duration for type 7, so content and location stay local.
		this(category, toId, sss);
		this.messageType = 7;
		this.content = content;
		this.location = location;
		this.duration = duration;
	}
	
	/**
	 * 文本消息
	 */
	public ChatMessage(int category, String toId, String sss, String content) {
		this(category, toId, sss);
		this.messageType = 1;
		this.content = content;
	}

	/**
	 * 创建欢迎消息
	 * 
	 * @return
	 */
	public static ChatMessage createWelcome() {
		// Needs a current user for chatType. It is not saved here, and its timestamp is 0.
		ChatMessage msg = new ChatMessage();
		msg.conversationId = "10000";
		msg.toId = "10000";
		msg.chatType = JYApplication.getInstance().currentUser.getUserId();
		msg.category = 3;
		msg.messageType = 1;
		msg.clientId = CommonUtils.getCurrentTime();
		msg.content = "欢迎使用" + ApiUrls.appName + ",畅享移动办公高效销售精彩生活";
		msg.timestamp = 0;
		return msg;
	}

	/**
	 * 移出群聊
	 * 
	 * @param conversationId
	 * @param userIds
	 * @return
	 */
	public static ChatMessage createRemoveFromGroup(String conversationId, String userIds) {
		ChatMessage msg = new ChatMessage();
		msg.conversationId = conversationId;
		msg.toId = "20000";
		// Names are looked up before the self check; the notice shows only the first name.
		String[] split = DownloadDao.getInstance().getMemberNames(userIds);
		msg.chatType = JYApplication.getInstance().currentUser.getUserId();
		msg.category = 2;
		msg.messageType = 5;
		msg.clientId = CommonUtils.getTimeBeforeThirtySeconds(CommonUtils.getCurrentTime());
		// Removing yourself gives null and saves nothing; otherwise the notice is saved before it
		// is returned.
		if (JYApplication.getInstance().currentUser.getUserId().equals(userIds)) {
			msg = null;
		} else {
			msg.content = "您将" + split[0] + "移出群聊";
			msg.timestamp = System.currentTimeMillis();
			DownloadDao.getInstance().saveMessage(msg);
		}
		return msg;

	}

	/**
	 * 邀请加入群聊
	 * 
	 * @param conversationId
	 * @param userIds
	 * @param name
	 * @return
	 */
	public static ChatMessage createInviteJoin(String conversationId, String userIds, String name) {
		ChatMessage msg = new ChatMessage();
		msg.conversationId = conversationId;
		msg.toId = "20000";
		msg.memberIds = userIds;
		msg.chatType = JYApplication.getInstance().currentUser.getUserId();
		msg.category = 2;
		msg.messageType = 5;
		msg.clientId = CommonUtils.getCurrentTime();
		// With an empty name, content stays null. This factory does not save the notice.
		if (!TextUtils.isEmpty(name)) {
			msg.content = "您邀请了" + name + "加入群聊";
		}
		msg.timestamp = System.currentTimeMillis();
		return msg;
	}
	
	/**
	 * 创建重命名群聊信息
	 * @param conversationId
	 * @param name
	 * @return
	 */
	public static ChatMessage createRenameGroup(String conversationId, String name) {
		ChatMessage msg = new ChatMessage();
		msg.conversationId = conversationId;
		msg.toId = "20000";
		msg.chatType = JYApplication.getInstance().currentUser.getUserId();
		msg.category = 2;
		msg.messageType = 5;
		msg.clientId = CommonUtils.getTimeBeforeThirtySeconds(CommonUtils.getCurrentTime());
		msg.content = "您将群名修改成" + name;
		msg.timestamp = System.currentTimeMillis();
		msg.groupName = name;
		DownloadDao.getInstance().saveMessage(msg);
		return msg;
	}

	/**
	 * 批量邀请
	 * 
	 * @param conversationId
	 * @param time
	 * @param memberIds
	 * @return
	 */
	public static ChatMessage createGroupInviteBatch(String conversationId, String time, String memberIds) {
		// Example: names ["A", "B", "C"] with the current user not among them give
		// "A邀请了您和B、C加入群聊". A single name gives only the inviter text. The notice is not saved
		// here.
		ChatMessage msg = new ChatMessage();
		msg.conversationId = conversationId;
		msg.toId = "20000";
		msg.memberIds = memberIds;
		String[] memberNameArray = DownloadDao.getInstance().getMemberNames(memberIds);
		StringBuilder nameStringBuilder = new StringBuilder();
		boolean isUpdateGroup = false;
		// Index 0 is the inviter; the current user's own name is skipped.
		for (int i = 1; i < memberNameArray.length; i++) {
			if (!JYApplication.getInstance().currentUser.getUserName().equals(memberNameArray[i])) {
				// Any empty name stops the loop, and the method returns null.
				if (TextUtils.isEmpty(memberNameArray[i])) {
					isUpdateGroup = true;
					break;
				}
				nameStringBuilder.append(memberNameArray[i]);
				// The separator is added unless this is the last name or the next name is the
				// current user's.
				if (i != memberNameArray.length - 1 && !JYApplication.getInstance().currentUser.getUserName().equals(memberNameArray[i + 1])) {
					nameStringBuilder.append("、");
				}
			}
		}
		if (!isUpdateGroup) {
			msg.chatType = JYApplication.getInstance().currentUser.getUserId();
			msg.category = 2;
			msg.messageType = 5;
			msg.clientId = CommonUtils.getTimeBeforeThirtySeconds(time);
			if (memberNameArray.length == 1) {
				msg.content = memberNameArray[0] + "邀请了您加入群聊";
			} else {
				msg.content = memberNameArray[0] + "邀请了您和" + nameStringBuilder.toString() + "加入群聊";
			}
			msg.timestamp = 0;
		} else {
			msg = null;
		}
		return msg;
	}

	

	/**
	 * 创建邀请信息
	 * 
	 * @param conversationId
	 * @param name
	 * @return
	 */
	public static ChatMessage createInviteNotice(String conversationId, String name) {
		ChatMessage msg = new ChatMessage();
		msg.conversationId = conversationId;
		msg.toId = "20000";
		msg.chatType = JYApplication.getInstance().currentUser.getUserId();
		msg.category = 2;
		msg.messageType = 5;
		msg.clientId = CommonUtils.getTimeBeforeThirtySeconds(CommonUtils.getCurrentTime());
		msg.content = "您邀请了 " + name + "加入群聊";
		msg.timestamp = System.currentTimeMillis();
		DownloadDao.getInstance().saveMessage(msg);
		return msg;
	}

	/**
	 * 是否是系统消息
	 * 
	 * @return
	 */
	public boolean isSystemMessage() {
		// True only when chatType is exactly "20000"; a null chatType gives false.
		String txt = getChatType();
		return "20000".equals(txt);
	}

	/**
	 * 是否是欢迎消息
	 * 
	 * @return
	 */
	public boolean isWelcomeMessage() {
		// True only when chatType is exactly "10000".
		String txt = getChatType();
		return "10000".equals(txt);
	}

	/**
	 * 是否是系统通知
	 * 
	 * @return
	 */
	public boolean isSystemNotice() {
		// Uses getConversationId, so a null id is compared as "" and gives false.
		String txt = getConversationId();
		return "20001".equals(txt);
	}

	/**
	 * 是否是聊天室消息 toId以vs开头的是聊天室消息
	 * 
	 * @return
	 */
	public boolean isChatRoomMessage() {
		return !TextUtils.isEmpty(toId) && toId.startsWith("vs");
	}

	/**
	 * 获取包体大小
	 * 
	 * @return
	 */
	public int getPayloadSize() {
		return payloadSize;
	}

	public int getSubType() {
		return subType;
	}

	public void setSubType(int subType) {
		this.subType = subType;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setDelivered(boolean delivered) {
		this.delivered = delivered;
	}

	public String getExtra() {
		return extra;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getToId() {
		// Returns "" for null so callers can call string methods safely.
		return toId == null ? "" : toId;
	}

	public void setToId(String toId) {
		this.toId = toId;
	}

	public void setChatType(String chatType) {
		this.chatType = chatType;
	}

	public String getChatType() {
		return chatType;
	}

	public void setConversationId(String conversationId) {
		this.conversationId = conversationId;
	}

	public String getConversationId() {
		// Returns "" for null, so the predicates never see null.
		return this.conversationId == null ? "" : this.conversationId;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public byte[] getData() {
		return data;
	}

	public void setGroupName(String name) {
		this.groupName = name;
	}
	
	public void setDuration(int duration) {
		this.duration = duration;
	}
	
	public String getFileName() {
		return fileName;
	}

	public void setFileContent(byte[] fileContent) {
		this.fileContent = fileContent;
	}

	public byte[] getFileContent() {
		return fileContent;
	}

	public void setPayloadSize(int payloadSize) {
		this.payloadSize = payloadSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public int getFileSize() {
		return fileSize;
	}

	public int getRole() {
		return role;
	}

	public boolean isRead() {
		// Only 1 counts as read; 0 and any other value count as unread.
		return readFlag == 1;
	}

	public int getAckId() {
		return ackId;
	}

	public int getCategory() {
		return category;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setThumbnail(byte[] thumbnail) {
		this.thumbnail = thumbnail;
	}

	public byte[] getThumbnail() {
		return thumbnail;
	}

	public boolean isDelivered() {
		return delivered;
	}

	public String getMemberIds() {
		return memberIds;
	}

	public String getGroupName() {
		return groupName;
	}

	public int getSendState() {
		return sendState;
	}

	public void setLocation(String location) {
		this.location = location;
	}
	
	public String getLocation() {
		return location;
	}
	
	public int getDuration() {
		return duration;
	}

	public void setReadFlag(int readFlag) {
		this.readFlag = readFlag;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setAckId(int ackId) {
		this.ackId = ackId;
	}

	public void setSendState(int sendState) {
		this.sendState = sendState;
	}

	public void setMemberIds(String memberIds) {
		this.memberIds = memberIds;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public int getReadFlag() {
		return this.readFlag;
	}
}
