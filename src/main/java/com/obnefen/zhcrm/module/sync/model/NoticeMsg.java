/*
 * Value holder for one synced notice. SyncNoticePack fills it through the setters while parsing,
 * SyncNoticeMsgHandler saves it through DownloadDao and logs it, and the getters expose the
 * fields. Read state and membership of the 20001 conversation are derived from fields rather than
 * stored separately.
 */
package com.obnefen.zhcrm.module.sync.model;

import java.io.Serializable;

/**
 * 通知消息实体
 * 
 */
public class NoticeMsg implements Serializable{
	    /**
	     * Neither constructor sets this field; only setId assigns it, so it stays 0 otherwise.
	     */
	    private int id;
		/**
		 * Also serves as the notice sync progress, because SyncNoticeMsgHandler stores the msgId
		 * of the last notice in each page.
		 */
		private long msgId; // 消息ID
		/**
		 * SyncNoticePack sets 20000 for notice type 7 and 20001 for every other type.
		 */
		private String conversationId; // 会话ID
		private String sendId; // 发送者ID
		private String sendName; // 发送者名称
		/**
		 * Kept as the raw string read from the packet; it is not parsed or format-checked here.
		 */
		private String sendTime; // 发送时间
		/**
		 * Set before conversationId during parsing, because SyncNoticePack picks the conversation
		 * from it.
		 */
		private int noticeType; // 提醒消息类型
		private String msgContent; // 通知内容
		private String imageUrl;    // 图片地址
		private String replyUserId;    // 回复人Id
		private String replyUserName;    // 回复人名称
		private String replyContent;   // 回复内容
		/**
		 * Only 1 counts as read in isRead, so the default 0 from the no-argument constructor means
		 * unread.
		 */
		private int readStatus;   // 阅读状态
		private int objectId;
		private int dataId;

		/**
		 * Leaves every field at its default, 0 or null; SyncNoticePack fills them through the
		 * setters afterwards.
		 */
		public NoticeMsg() {

		}

		/**
		 * Assigns every field except id, which keeps its default of 0.
		 */
		public NoticeMsg(long msgId, String conversationId, String sendId,
				String sendName,String sendTime, int noticeType, String msgContent, String imageUrl, String replyUserId
				, String replyUserName, String replyContent, int readStatus, int objectId, int dataId) {
			this.msgId = msgId;
			this.conversationId = conversationId;
			this.sendId = sendId;
			this.sendName = sendName;
			this.sendTime = sendTime;
			this.noticeType = noticeType;
			this.msgContent = msgContent;
			this.imageUrl = imageUrl;
			this.replyUserId = replyUserId;
			this.replyUserName = replyUserName;
			this.replyContent = replyContent;
			this.readStatus = readStatus;
			this.objectId = objectId;
			this.dataId = dataId;
		}

		/**
		 * Returns 0 unless setId was called, since neither constructor assigns id.
		 */
		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setMsgId(long msgId) {
			this.msgId = msgId;
		}

		public void setConversationId(String conversationId) {
			this.conversationId = conversationId;
		}

		/**
		 * 
		 * @return
		 *         消息ID
		 */
		public long getMsgId() {
			return msgId;
		}

		/**
		 * @param noticeType
		 *            提醒消息类型
		 */
		public void setNoticeType(int noticeType) {
			this.noticeType = noticeType;
		}

		/**
		 * 
		 * @param sendId
		 *            发送者ID
		 */
		public void setSendId(String sendId) {
			this.sendId = sendId;
		}

		/**
		 * 
		 * @return
		 *         返回会话id
		 */
		public String getConversationId() {
			return conversationId;
		}

		/**
		 * 
		 * @param readStatus
		 *            1：已读，其他：未读
		 */
		public void setReadStatus(int readStatus) {
			this.readStatus = readStatus;
		}

		public void setSendName(String sendName) {
			this.sendName = sendName;
		}


		/**
		 * 
		 * @return
		 *         发送者ID
		 */
		public String getSendId() {
			return sendId;
		}

		/**
		 * 
		 * @param objectId
		 *            对象ID
		 */
		public void setObjectId(int objectId) {
			this.objectId = objectId;
		}

		/**
		 * 
		 * @param sendTime
		 *            发送时间
		 */
		public void setSendTime(String sendTime) {
			this.sendTime = sendTime;
		}

		public String getSendName() {
			return sendName;
		}

		/**
		 * 
		 * @param dataId
		 *            数据ID
		 */
		public void setDataId(int dataId) {
			this.dataId = dataId;
		}

		/**
		 * 
		 * @param msgContent
		 *            通知内容
		 */
		public void setMsgContent(String msgContent) {
			this.msgContent = msgContent;
		}

		/**
		 * 
		 * @return
		 *         发送时间
		 */
		public String getSendTime() {
			return sendTime;
		}

		/**
		 * 
		 * @param imageUrl
		 *            图片地址
		 */
		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		/**
		 * 
		 * @return
		 *         提醒类型
		 */
		public int getNoticeType() {
			return noticeType;
		}

		/**
		 * 
		 * @param replyUserId
		 *            回复人id
		 */
		public void setReplyUserId(String replyUserId) {
			this.replyUserId = replyUserId;
		}

		/**
		 * 
		 * @return
		 *         通知内容
		 */
		public String getMsgContent() {
			return msgContent;
		}

		/**
		 * 
		 * @param replyUserName
		 *            回复人name
		 */
		public void setReplyUserName(String replyUserName) {
			this.replyUserName = replyUserName;
		}

		/**
		 * 
		 * @return
		 *         图片地址
		 */
		public String getImageUrl() {
			return imageUrl;
		}

		/**
		 * 
		 * @param replyContent
		 *            回复内容
		 */
		public void setReplyContent(String replyContent) {
			this.replyContent = replyContent;
		}

		/**
		 * 
		 * @return
		 *         回复人id
		 */
		public String getReplyUserId() {
			return replyUserId;
		}

		/**
		 * 
		 * @return
		 *         回复人name
		 */
		public String getReplyUserName() {
			return replyUserName;
		}

		/**
		 * 
		 * @return
		 *         回复内容
		 */
		public String getReplyContent() {
			return replyContent;
		}

		/**
		 * Any value other than 1, including 0 and negatives, counts as unread.
		 */
		public boolean isRead() {
			return readStatus == 1;
		}

		/**
		 * 
		 * @return
		 *         读取状态
		 */
		public int getReadStatus() {
			return readStatus;
		}


		/**
		 * 
		 * @return
		 *         对象ID
		 */
		public int getObjectId() {
			return objectId;
		}

		public int getDataId() {
			return dataId;
		}

		/**
		 * True only for the conversation id 20001, which SyncNoticePack gives to every notice type
		 * except 7. A null conversationId gives false, because the literal is the receiver of
		 * equals.
		 */
		public boolean isSystemConversation() {
			return "20001".equals(conversationId);
		}

		@Override
		public String toString() {
			// Lists every field, including id; SyncNoticeMsgHandler logs this string for each
			// notice before saving it.
			return "SyncNoticeMsgBody [id=" + id + ", msgId=" + msgId
					+ ", conversationId=" + conversationId + ", sendId="
					+ sendId + ", sendName=" + sendName + ", sendTime="
					+ sendTime + ", noticeType=" + noticeType + ", msgContent="
					+ msgContent + ", imageUrl=" + imageUrl + ", replyUserId="
					+ replyUserId + ", replyUserName=" + replyUserName
					+ ", replyContent=" + replyContent + ", readStatus="
					+ readStatus + ", objectId=" + objectId + ", dataId="
					+ dataId + "]";
		}
}
