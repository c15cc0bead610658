/*
 * Parses one page of synced notices: a hasMore byte, a count, then count fixed-layout records.
 * Each record becomes a NoticeMsg whose conversation id is chosen from its notice type.
 */
package com.obnefen.zhcrm.module.sync.model;

import com.obnefen.zhcrm.module.message.handler.PackReader;

import java.util.ArrayList;
import java.util.List;

/**
 * Same hasMore and count prefix as SyncMsgPack, but there is no syncType.
 */
public class SyncNoticePack implements SyncPack {

	private int hasMore;
	private int count;
	private List<NoticeMsg> notices;

	public int getCount() {
		return count;
	}

	public SyncNoticePack() {
	}

	@Override
	public void readFrom(PackReader in) {
		hasMore = in.readByte();
		count = in.readInt();
		notices = new ArrayList<NoticeMsg>();
		NoticeMsg msg;
		for (int i = 0; i < count; ++i) {
			msg = new NoticeMsg();
			msg.setSendId(in.readString()); // 发送者ID
			msg.setSendName(in.readString()); // 发送者名称
			msg.setNoticeType(in.readInt()); // 提醒类型
			msg.setMsgContent(in.readString()); // 文本内容
			msg.setReplyContent(in.readString()); // 回复内容
			msg.setReplyUserId(in.readString()); // 回复人ID
			msg.setReplyUserName(in.readString()); // 回复人名称
			msg.setImageUrl(in.readString()); // 图片地址
			msg.setObjectId(in.readInt()); // 对象ID
			msg.setDataId(in.readInt()); // 数据ID

			// The message id and date come last in each record, after dataId; they are read into
			// locals and then set.
			long messageId = in.readLong();
			String date = in.readString();
			msg.setMsgId(messageId); // 消息ID
			msg.setSendTime(date); // 时间

			// Every notice goes to conversation 20001 except type 7, which goes to 20000. id and
			// readStatus keep their defaults of 0.
			String conversationId = "20001";
			switch (msg.getNoticeType()) {
			case 7:
				conversationId = "20000";
				break;
			}
			msg.setConversationId(conversationId);
			notices.add(msg);
		}
	}

	public boolean isHasMore() {
		return hasMore == 1;
	}

	public List<NoticeMsg> getNotices() {
		return notices;
	}

}
