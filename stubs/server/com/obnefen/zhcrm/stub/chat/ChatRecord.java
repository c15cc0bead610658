// Stands in for the chat server: one stored chat message as a recipient's sync sees it.
package com.obnefen.zhcrm.stub.chat;

/** A chat message in one recipient's inbox; fields in sync order (90005). */
public class ChatRecord implements Cloneable {
	public int category;
	public String clientId = "";
	/** the sender */
	public String toId = "";
	/** the receiver or group id */
	public String chatType = "";
	public int readFlag;
	public String groupName = "";
	public String memberIds = "";
	public long timestamp;
	public int msgType;
	public int isInvite;
	/** text (1, 4), file name (7) */
	public String content = "";
	/** image name (2) */
	public String fileName = "";
	/** image bytes (2) or file bytes (3) */
	public byte[] data = new byte[0];
	public int fileSize;
	public int sendState;
	public int subType;
	public String extra = "";
	/** file size text (7) */
	public String location = "";
	/** voice length or file id (7) */
	public int duration;

	public ChatRecord copy() {
		try {
			return (ChatRecord) clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
