// Stands in for the chat server: one stored reminder (notice) as the recipient's sync sees it.
package com.obnefen.zhcrm.stub.chat;

/** A reminder in one user's list; fields in sync order (90018). */
public class NoticeRecord {
	public String sendId = "";
	public String sendName = "";
	public int noticeType;
	public String msgContent = "";
	public String replyContent = "";
	public String replyUserId = "";
	public String replyUserName = "";
	public String imageUrl = "";
	public int objectId;
	public int dataId;
	public long messageId;
	public String date = "";
}
