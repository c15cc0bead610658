/*
 * Feeds a ListView with one conversation's messages, picking one of three row layouts per message
 * and filling it from a ChatMessage. getView first decides whether a time header shows by
 * comparing with the previous message, then shows only the bubble part for the message type, and
 * on own rows the send and read state. Voice playback state lives in the adapter rather than in
 * rows, so a recycled row can pick up the animation of the message still playing. Deletion and the
 * type checks are static helpers that take the adapter as an argument.
 */
package com.obnefen.zhcrm.module.conversation.chatmessage;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.app.ViewHolder;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.conversation.chat.MsgListActivity;
import com.obnefen.zhcrm.module.conversation.span.TouchableSpan;
import com.obnefen.zhcrm.module.features.face.FaceParser;
import com.obnefen.zhcrm.module.sync.model.ChatMessage;
import com.obnefen.zhcrm.utils.ImageHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

/**
 * The bubbles of the chat screen: received messages on the left, own messages (toId is the own
 * user id) on the right, system messages (type 5) in the middle. Message types: 1 text, 2 image,
 * 3 voice, 7 attachment. Own messages show sending (ackId -1), failed with resend (ackId 0) and,
 * in one-to-one chats, read or unread.
 */
public class ChatMsgAdapter extends BaseAdapter {
	/**
	 * The view type values must run from 0 to getViewTypeCount() - 1, because BaseAdapter and
	 * ListView use them as indexes for recycling views.
	 */
	private static final int TYPE_LEFT = 0;
	private static final int TYPE_RIGHT = 1;
	private static final int TYPE_SYSTEM = 2;
	/** A time line is shown above a message more than this after the one before it. */
	private static final long TIME_GAP = 5 * 60 * 1000;

	final Context context;
	final int chatType;
	final String targetId;
	private List<ChatMessage> messages;
	private final String myId;

	/**
	 * These playback fields are shared by all rows rather than held per row, so they survive row
	 * recycling; getView compares playingMessage by identity and checks mediaPlayer to decide
	 * which bubble animates.
	 */
	AnimationDrawable voiceAnimation;
	ChatMessage playingMessage;
	ImageView voiceIcon;
	MediaPlayer mediaPlayer;
	AlertDialog.Builder contextDialog;

	/**
	 * A single formatter, used only from getView on the UI thread; the pattern leaves out the
	 * year, so messages a year apart show the same header text.
	 */
	private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

	/**
	 * A null list becomes an empty one so getCount works at once; the own user id is read once
	 * here, so a user must be logged in before the adapter is built.
	 */
	public ChatMsgAdapter(MsgListActivity activity, List<ChatMessage> messages, String targetId, int conversationType) {
		this.context = activity;
		this.messages = messages == null ? new ArrayList<ChatMessage>() : messages;
		this.targetId = targetId;
		this.chatType = conversationType;
		this.myId = JYApplication.getInstance().currentUser.getUserId();
	}

	/**
	 * The list is kept as given, not copied, so deleteMessage later removes items from the
	 * caller's list too.
	 */
	public void setMessages(List<ChatMessage> messages) {
		this.messages = messages;
		notifyDataSetChanged();
	}

	/** True while a voice message plays. */
	public boolean isPlaying() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	/** Stops playback; called when the screen closes. */
	public void release() {
		// The animation is stopped before the player, and mediaPlayer is set to null so that
		// isPlaying returns false and later binds draw static voice icons.
		if (voiceAnimation != null && voiceAnimation.isRunning()) {
			voiceAnimation.stop();
		}
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/** An id of a person other than the own user. */
	static boolean isContactId(ChatMsgAdapter adapter, String id) {
		// A null or empty id and the own id both give false.
		return !TextUtils.isEmpty(id) && !id.equals(adapter.myId);
	}

	/** The group conversation types, 2 (group) and 7 (enterprise group). */
	static boolean isGroupMessageType(ChatMsgAdapter adapter, int type) {
		// Only the given type is compared; these are the same two values getView tests on chatType
		// to show sender names.
		return type == 2 || type == 7;
	}

	static boolean isAttachmentType(ChatMsgAdapter adapter, int type) {
		return type == 7;
	}

	/** Deletes the message from the database and from the list. */
	static void deleteMessage(ChatMsgAdapter adapter, ChatMessage message) {
		// The row is removed from the database first, then from the shown list, and
		// notifyDataSetChanged redraws the list without it.
		DownloadDao.getInstance().deleteMessage(message);
		adapter.messages.remove(message);
		adapter.notifyDataSetChanged();
	}

	void startVoiceAnimation(ChatMessage message, ImageView icon) {
		// The drawable set here must be an animation list, because getDrawable is cast to
		// AnimationDrawable; keeping it in voiceAnimation lets resetVoiceIcon and release stop it
		// later.
		icon.setImageResource(isMine(message) ? R.drawable.chat_voice_anim_right : R.drawable.chat_voice_anim_left);
		voiceAnimation = (AnimationDrawable) icon.getDrawable();
		voiceAnimation.start();
	}

	void resetVoiceIcon(ChatMessage message, ImageView icon) {
		// Whatever animation is running gets stopped, even one on another row; the icon is reset
		// only when both the message and the icon are given, so passing null just stops the
		// animation.
		if (voiceAnimation != null && voiceAnimation.isRunning()) {
			voiceAnimation.stop();
		}
		if (message != null && icon != null) {
			icon.setImageResource(isMine(message) ? R.drawable.chat_voice_right : R.drawable.chat_voice_left);
		}
	}

	private boolean isMine(ChatMessage message) {
		// A null toId gives false, so such a message is drawn on the left as received.
		return myId.equals(message.getToId());
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must stay equal to the number of TYPE_ constants, or ListView's recycler indexes out of
		// range.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		ChatMessage msg = messages.get(position);
		// The system check comes before the ownership check, so a type 5 message is centred
		// whichever side sent it.
		if (msg.getMessageType() == 5) {
			return TYPE_SYSTEM;
		}
		return isMine(msg) ? TYPE_RIGHT : TYPE_LEFT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		// ListView only hands back a convertView of the same view type, so a reused view always
		// has the layout this branch would inflate.
		if (convertView == null) {
			int layout = viewType == TYPE_SYSTEM ? R.layout.item_chat_msg_system
					: viewType == TYPE_RIGHT ? R.layout.item_chat_msg_right : R.layout.item_chat_msg_left;
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		ChatMessage msg = messages.get(position);

		TextView tvTime = ViewHolder.findCachedView(convertView, R.id.tv_time);
		long time = timeOf(msg);
		// Time header rule, e.g. previous message at 10:00:00: one at 10:05:00 is exactly 300000
		// ms later, not more, so no header; one at 10:05:01 gets a header.
		if (position == 0 || time - timeOf(messages.get(position - 1)) > TIME_GAP) {
			tvTime.setVisibility(View.VISIBLE);
			tvTime.setText(timeFormat.format(new Date(time)));
		} else {
			tvTime.setVisibility(View.GONE);
		}

		// System rows hold only the time and the text, so binding stops here before the avatar and
		// bubble views, which their layout lacks.
		if (viewType == TYPE_SYSTEM) {
			TextView tvSystem = ViewHolder.findCachedView(convertView, R.id.tv_system);
			tvSystem.setText(msg.getContent());
			return convertView;
		}

		ImageView avatar = ViewHolder.findCachedView(convertView, R.id.iv_avatar);
		bindAvatar(msg, avatar, viewType == TYPE_RIGHT);
		// Listeners are created again on each bind so they hold this row's current message, not
		// the one a recycled view showed before.
		avatar.setOnClickListener(new MessageClickListener(this, 0, msg, avatar, null));

		TextView tvName = ViewHolder.findCachedView(convertView, R.id.tv_name);
		// The name line needs a received row, a group chat type (2 or 7) of the whole conversation
		// and a non-empty group name; in any other case it is hidden, so recycled rows don't keep
		// a stale name.
		if (viewType == TYPE_LEFT && (chatType == 2 || chatType == 7) && !TextUtils.isEmpty(msg.getGroupName())) {
			tvName.setVisibility(View.VISIBLE);
			tvName.setText(msg.getGroupName());
		} else {
			tvName.setVisibility(View.GONE);
		}

		View content = ViewHolder.findCachedView(convertView, R.id.ll_content);
		TextView tvContent = ViewHolder.findCachedView(convertView, R.id.tv_content);
		ImageView ivImage = ViewHolder.findCachedView(convertView, R.id.iv_image);
		View llVoice = ViewHolder.findCachedView(convertView, R.id.ll_voice);
		ImageView ivVoice = ViewHolder.findCachedView(convertView, R.id.iv_voice);
		TextView tvVoiceLen = ViewHolder.findCachedView(convertView, R.id.tv_voice_len);
		View llFile = ViewHolder.findCachedView(convertView, R.id.ll_file);
		TextView tvFileName = ViewHolder.findCachedView(convertView, R.id.tv_file_name);
		TextView tvFileSize = ViewHolder.findCachedView(convertView, R.id.tv_file_size);
		TextView tvUnread = ViewHolder.findCachedView(convertView, R.id.tv_voice_unread);
		// Every bubble part and the text touch listener are reset before the switch, because a
		// recycled view may still show another message type's part.
		tvContent.setVisibility(View.GONE);
		ivImage.setVisibility(View.GONE);
		llVoice.setVisibility(View.GONE);
		llFile.setVisibility(View.GONE);
		tvUnread.setVisibility(View.GONE);
		tvContent.setOnTouchListener(null);

		switch (msg.getMessageType()) {
			case 2:
				ivImage.setVisibility(View.VISIBLE);
				// The thumbnail is looked up under the file name with "_S" appended; when nothing
				// is cached the default image shows instead.
				Bitmap thumb = ImageHelper.getCachedBitmap(msg.getFileName() + "_S", msg);
				if (thumb != null) {
					ivImage.setImageBitmap(thumb);
				} else {
					ivImage.setImageResource(R.drawable.icon_default_img);
				}
				break;
			case 3:
				llVoice.setVisibility(View.VISIBLE);
				// For voice messages the fileSize field holds the length shown, e.g. 12 gives
				// 12''.
				tvVoiceLen.setText(msg.getFileSize() + "''");
				// The animation restarts only when this row's message is the same object as
				// playingMessage and the player still runs; voiceIcon is pointed at this row's
				// icon so a later reset reaches the view now on screen.
				if (msg.isDelivered() && msg == playingMessage && isPlaying()) {
					voiceIcon = ivVoice;
					startVoiceAnimation(msg, ivVoice);
				} else {
					ivVoice.setImageResource(viewType == TYPE_RIGHT ? R.drawable.chat_voice_right : R.drawable.chat_voice_left);
				}
				// The unread mark shows only on received voice messages whose readFlag is 0.
				if (viewType == TYPE_LEFT && msg.getReadFlag() == 0) {
					tvUnread.setVisibility(View.VISIBLE);
				}
				break;
			case 7:
				llFile.setVisibility(View.VISIBLE);
				// For attachments the content holds the file name and the location holds the size
				// in bytes, formatted by formatSize.
				tvFileName.setText(msg.getContent());
				tvFileSize.setText(formatSize(msg.getLocation()));
				break;
			// Text (type 1) and any type not listed above are both drawn as text.
			default:
				tvContent.setVisibility(View.VISIBLE);
				tvContent.setText(parseText(msg.getContent()));
				// Touches are handed to TouchableSpan.dispatch, which returns false when no
				// TouchableSpan lies under the touch, leaving the usual handling to go on.
				tvContent.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return TouchableSpan.dispatch((TextView) v, event);
					}
				});
				break;
		}
		// The voice icon and the unread mark go to the listener for every type, even when they are
		// hidden.
		content.setOnClickListener(new MessageClickListener(this, 1, msg, ivVoice, tvUnread));
		content.setOnLongClickListener(new MessageLongClickListener(this, msg));

		if (viewType == TYPE_RIGHT) {
			ProgressBar pbSending = ViewHolder.findCachedView(convertView, R.id.pb_sending);
			View resend = ViewHolder.findCachedView(convertView, R.id.ib_resend);
			TextView tvRead = ViewHolder.findCachedView(convertView, R.id.tv_read_state);
			// ackId -1 shows only the spinner and 0 shows only the resend button; other values
			// below -1 show neither.
			pbSending.setVisibility(msg.getAckId() == -1 ? View.VISIBLE : View.GONE);
			resend.setVisibility(msg.getAckId() == 0 ? View.VISIBLE : View.GONE);
			resend.setOnClickListener(new ResendClickListener(this, msg));
			// The read label needs a one-to-one chat (type 1) and a positive ackId, and is hidden
			// in every other case so recycled rows don't keep it.
			if (chatType == 1 && msg.getAckId() > 0) {
				tvRead.setVisibility(View.VISIBLE);
				tvRead.setText(msg.getReadFlag() == 1 ? "已读" : "未读");
			} else {
				tvRead.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	private void bindAvatar(ChatMessage msg, ImageView avatar, boolean mine) {
		// A message without its own conversation id falls back to the adapter's target id.
		String conversationId = msg.getConversationId() == null ? targetId : msg.getConversationId();
		if (mine) {
			ImageHelper.displayAvatar(myId, avatar);
		} else if ("10000".equals(conversationId) || "20000".equals(conversationId)
				|| "20001".equals(msg.getToId()) || conversationId.startsWith("vs")) {
			avatar.setImageResource(R.drawable.icon_df_headimg);
		} else {
			// In group chats the sender's avatar is found by the message's toId; in other chats it
			// is found by the conversation id.
			ImageHelper.displayAvatar(chatType == 2 || chatType == 7 ? msg.getToId() : conversationId, avatar);
		}
	}

	/** Faces become images and web addresses become links to the in-app browser. */
	private SpannableString parseText(String text) {
		// Faces are parsed first, and the URL search runs over the text of the resulting span so
		// link ranges line up with it.
		SpannableString span = FaceParser.getInstance().parse(context, text);
		Matcher matcher = Patterns.WEB_URL.matcher(span);
		while (matcher.find()) {
			String url = matcher.group();
			if (!url.contains("://")) {
				url = "http://" + url;
			}
			span.setSpan(new LinkClickableSpan(this, url), matcher.start(), matcher.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return span;
	}

	/** A message's time: when it was written here (createTime) or, synced, the server's timestamp. */
	private static long timeOf(ChatMessage msg) {
		// Takes whichever of the two is later, so a message with one of them at 0 still gets the
		// other.
		return Math.max(msg.getCreateTime(), msg.getTimestamp());
	}

	/** The attachment size in bytes as text, e.g. 2048 gives "2.0K". */
	private static String formatSize(String bytes) {
		// Unparsable input, null included, gives an empty string. Examples: 1023 gives "1023B",
		// 1536 gives "1.5K", 3145728 gives "3.0M".
		long size;
		try {
			size = Long.parseLong(bytes);
		} catch (Exception e) {
			return "";
		}
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return String.format(Locale.CHINA, "%.1fK", size / 1024.0);
		}
		return String.format(Locale.CHINA, "%.1fM", size / 1024.0 / 1024.0);
	}
}
