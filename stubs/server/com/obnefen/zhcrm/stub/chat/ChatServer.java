// Stands in for the chat server that SocketApi talks to: Netty 3, one HTTP POST per packet, replies and pushes as HTTP responses.
package com.obnefen.zhcrm.stub.chat;

import com.obnefen.zhcrm.module.message.handler.PackReader;
import com.obnefen.zhcrm.stub.CrmServer;
import com.obnefen.zhcrm.stub.FileEndpoints;
import com.obnefen.zhcrm.stub.LaunchEndpoints;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.jboss.netty.bootstrap.ServerBootstrap;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.channel.group.ChannelGroup;
import org.jboss.netty.channel.group.DefaultChannelGroup;
import org.jboss.netty.channel.socket.nio.NioServerSocketChannelFactory;
import org.jboss.netty.handler.codec.http.DefaultHttpResponse;
import org.jboss.netty.handler.codec.http.HttpChunkAggregator;
import org.jboss.netty.handler.codec.http.HttpHeaders;
import org.jboss.netty.handler.codec.http.HttpMethod;
import org.jboss.netty.handler.codec.http.HttpRequest;
import org.jboss.netty.handler.codec.http.HttpRequestDecoder;
import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseEncoder;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;
import org.jboss.netty.handler.codec.http.HttpVersion;
import org.json.JSONObject;

/**
 * Keeps users' sessions, inboxes, reminders, groups and chat images in memory and answers the
 * client commands of SocketApi (login 1, heartbeat 2, message 3, sync 5, read mark 6, ping 7,
 * logout 8, invite / create group 11, remove member 13, rename group 15). New data for an online
 * user is announced with a sync notify (90004). GET /img/&lt;name&gt;/&lt;any&gt; serves a chat image.
 * start() binds a free port on 127.0.0.1 and points the app at it (System property zhcrm.chat).
 */
public class ChatServer {

	/** Checks a login; the stand-in backend's account store plugs in here. */
	public interface Accounts {
		boolean check(String userId, String password);
	}

	/** Names a stored file by id, as {name, size}, or null; the stand-in backend's files plug in here. */
	public interface Files {
		String[] find(int fileId);
	}

	/** Sync type of reminders; every other type syncs chat messages. */
	public static final int SYNC_NOTICE = 3;
	public static final int SYNC_CHAT = 1;

	private final Accounts accounts;
	private ServerBootstrap bootstrap;
	private ChannelGroup channels;
	private int port;
	private int pageSize = 20;
	private long lastTime;
	private int groupSeq = 80000;

	private final Map<String, String> sessions = new HashMap<String, String>();
	private final Map<String, Channel> online = new HashMap<String, Channel>();
	private final Map<String, List<ChatRecord>> inboxes = new HashMap<String, List<ChatRecord>>();
	private final Map<String, List<NoticeRecord>> notices = new HashMap<String, List<NoticeRecord>>();
	private final Map<String, List<Long>> pendingReads = new HashMap<String, List<Long>>();
	private final Map<String, Group> groups = new HashMap<String, Group>();
	private final Map<String, byte[]> images = new HashMap<String, byte[]>();
	private Files files;

	static class Group {
		String name = "";
		final LinkedHashSet<String> members = new LinkedHashSet<String>();

		String memberIds() {
			return join(members);
		}
	}

	/** Accepts any user id that a login carries. */
	public ChatServer() {
		this((Accounts) null);
	}

	public ChatServer(Accounts accounts) {
		this.accounts = accounts;
	}

	/**
	 * Runs beside the stand-in backend: logins are checked against its accounts ("user" records; a
	 * trial account has no password), attachment messages are named from its uploaded files, and
	 * the chat attachments uploaded to it (FILE_UPLOAD with msgType 7) are handed here.
	 */
	public ChatServer(final CrmServer backend) {
		this(new Accounts() {
			@Override
			public boolean check(String userId, String password) {
				for (JSONObject user : backend.store().list(LaunchEndpoints.USER)) {
					if (userId.equals(user.optString("userId"))) {
						return user.optString("userPwd").equals(password);
					}
				}
				return false;
			}
		});
		files = new Files() {
			@Override
			public String[] find(int fileId) {
				JSONObject file = backend.store().get(FileEndpoints.FILE, fileId);
				return file == null ? null : new String[] { file.optString("fileName"), file.optString("fileSize") };
			}
		};
		backend.setChatServer(this);
	}

	/** Binds a free port on 127.0.0.1 and sets zhcrm.chat to it; returns the port. */
	public int start() {
		channels = new DefaultChannelGroup("chat-server");
		bootstrap = new ServerBootstrap(new NioServerSocketChannelFactory(Executors.newCachedThreadPool(),
				Executors.newCachedThreadPool()));
		bootstrap.setPipelineFactory(new ChannelPipelineFactory() {
			@Override
			public ChannelPipeline getPipeline() {
				ChannelPipeline pipeline = Channels.pipeline();
				pipeline.addLast("decoder", new HttpRequestDecoder());
				pipeline.addLast("aggregator", new HttpChunkAggregator(20 * 1024 * 1024));
				pipeline.addLast("encoder", new HttpResponseEncoder());
				pipeline.addLast("handler", new Handler());
				return pipeline;
			}
		});
		Channel server = bootstrap.bind(new InetSocketAddress("127.0.0.1", 0));
		channels.add(server);
		port = ((InetSocketAddress) server.getLocalAddress()).getPort();
		System.setProperty("zhcrm.chat", "127.0.0.1:" + port);
		return port;
	}

	public void stop() {
		if (channels != null) {
			channels.close().awaitUninterruptibly();
		}
		if (bootstrap != null) {
			bootstrap.releaseExternalResources();
		}
	}

	public int getPort() {
		return port;
	}

	/** Messages and reminders handed out per sync reply. */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	// ------------------------------------------------------------ calls of the stand-in backend

	/** Stores a reminder for a user and announces it; returns its message id. */
	public synchronized long postNotice(String userId, NoticeRecord notice) {
		notice.messageId = nextTime();
		if (notice.date == null || notice.date.length() == 0) {
			notice.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(notice.messageId));
		}
		list(notices, userId).add(notice);
		push(userId, ChatPackets.syncNotify(SYNC_NOTICE));
		return notice.messageId;
	}

	/** Where an attachment message (type 7), which carries only a file id, finds the file's name and size. */
	public synchronized void setFiles(Files files) {
		this.files = files;
	}

	/**
	 * An attachment uploaded over HTTP: delivers it as a type 7 message and confirms it to the
	 * sender as if it had come over the socket.
	 */
	public synchronized void sendFileMessage(int category, String clientId, String fromUserId, String toId,
			int fileId) {
		ChatRecord r = new ChatRecord();
		r.category = category;
		r.clientId = clientId;
		r.toId = fromUserId;
		r.chatType = toId;
		r.msgType = 7;
		r.duration = fileId;
		deliverMessage(fromUserId, r);
	}

	/** The groups the user belongs to, as {groupId, name, memberIds}. */
	public synchronized List<String[]> groupsOf(String userId) {
		List<String[]> list = new ArrayList<String[]>();
		for (Map.Entry<String, Group> e : groups.entrySet()) {
			if (e.getValue().members.contains(userId)) {
				list.add(new String[] { e.getKey(), e.getValue().name, e.getValue().memberIds() });
			}
		}
		return list;
	}

	/** Closes a user's connection with a reason (1 elsewhere, 2 password changed, other expired). */
	public synchronized void closeConnect(String userId, int code) {
		Channel channel = online.remove(userId);
		if (channel != null) {
			write(channel, ChatPackets.closeConnect(code)).addListener(ChannelFutureListener.CLOSE);
		}
	}

	// ------------------------------------------------------------ store

	private long nextTime() {
		lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
		return lastTime;
	}

	private static <T> List<T> list(Map<String, List<T>> map, String key) {
		List<T> list = map.get(key);
		if (list == null) {
			list = new ArrayList<T>();
			map.put(key, list);
		}
		return list;
	}

	static String join(Iterable<String> ids) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(id);
		}
		return sb.toString();
	}

	private static List<String> split(String ids) {
		List<String> list = new ArrayList<String>();
		for (String id : ids.split(",")) {
			if (id.trim().length() > 0) {
				list.add(id.trim());
			}
		}
		return list;
	}

	/** Stores a copy for each recipient and announces it to those online. */
	private void deliver(Iterable<String> recipients, ChatRecord r) {
		for (String userId : recipients) {
			list(inboxes, userId).add(r.copy());
			push(userId, ChatPackets.syncNotify(SYNC_CHAT));
		}
	}

	/** A user's message: stamped, delivered to the peer or the other group members, confirmed. */
	private void deliverMessage(String sender, ChatRecord r) {
		r.timestamp = nextTime();
		List<String> recipients = new ArrayList<String>();
		int result = 1;
		if (r.category == 2) {
			Group group = groups.get(r.chatType);
			if (group == null || !group.members.contains(sender)) {
				result = 0;
			} else {
				r.groupName = group.name;
				r.memberIds = group.memberIds();
				recipients.addAll(group.members);
				recipients.remove(sender);
			}
		} else {
			recipients.add(r.chatType);
		}
		String[] file = r.msgType == 7 && files != null ? files.find(r.duration) : null;
		if (file != null) {
			r.content = file[0];
			r.location = file[1];
		}
		if (result == 1) {
			deliver(recipients, r);
		}
		push(sender, ChatPackets.sendResult(r.clientId, r.chatType, r.timestamp, result));
	}

	/** A group event (type 5) for every member, the actor included. */
	private void groupEvent(String actor, String groupId, Group group, int subType, String extra,
			Iterable<String> recipients) {
		ChatRecord r = new ChatRecord();
		r.category = 2;
		r.clientId = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		r.toId = actor;
		r.chatType = groupId;
		r.groupName = group.name;
		r.memberIds = group.memberIds();
		r.timestamp = nextTime();
		r.msgType = 5;
		r.subType = subType;
		r.extra = extra;
		deliver(recipients, r);
	}

	// ------------------------------------------------------------ commands

	private synchronized void command(Channel channel, PackReader in) {
		int cmd = in.readInt();
		in.readInt(); // version
		String session = in.readString();
		if (cmd == 1) {
			login(channel, in);
			return;
		}
		String user = sessions.get(session);
		if (user == null || online.get(user) != channel) {
			write(channel, ChatPackets.relogin());
			return;
		}
		switch (cmd) {
		case 2:
		case 7:
			write(channel, ChatPackets.active());
			break;
		case 3:
			message(user, in);
			break;
		case 5:
			sync(channel, user, in.readLong(), in.readInt());
			break;
		case 6:
			readMark(channel, user, in.readString(), in.readString(), in.readLong());
			break;
		case 8:
			online.remove(user);
			sessions.remove(session);
			write(channel, ChatPackets.closeConnect(3)).addListener(ChannelFutureListener.CLOSE);
			break;
		case 11:
			invite(channel, user, in.readString(), in.readString(), in.readString());
			break;
		case 13:
			remove(channel, user, in.readString(), in.readString());
			break;
		case 15:
			rename(channel, user, in.readString(), in.readString());
			break;
		}
	}

	private void login(Channel channel, PackReader in) {
		String userId = in.readString();
		String password = in.readString();
		if (userId.length() == 0 || (accounts != null && !accounts.check(userId, password))) {
			write(channel, ChatPackets.loginResult(0, ""));
			return;
		}
		Channel old = online.get(userId);
		if (old != null && old != channel) {
			write(old, ChatPackets.closeConnect(1)).addListener(ChannelFutureListener.CLOSE);
		}
		String session = UUID.randomUUID().toString();
		sessions.put(session, userId);
		online.put(userId, channel);
		write(channel, ChatPackets.loginResult(1, session));
		List<Long> reads = pendingReads.remove(userId);
		if (reads != null) {
			write(channel, ChatPackets.readStatus(reads));
		}
	}

	private void message(String sender, PackReader in) {
		ChatRecord r = new ChatRecord();
		r.category = in.readInt();
		in.readLong(); // createTime
		r.clientId = in.readString();
		in.readString(); // toId: the sender, known from the session
		r.toId = sender;
		r.chatType = in.readString();
		r.msgType = in.readInt();
		switch (r.msgType) {
		case 1:
		case 4:
			r.content = in.readString();
			break;
		case 2:
			r.fileName = in.readString();
			r.data = in.readBytes();
			images.put(r.fileName, r.data);
			break;
		case 3:
			r.data = in.readBytes();
			r.fileSize = in.readInt();
			break;
		case 7:
			r.duration = in.readInt();
			break;
		}
		deliverMessage(sender, r);
	}

	private void sync(Channel channel, String user, long lastMsgId, int type) {
		if (type == SYNC_NOTICE) {
			List<NoticeRecord> page = new ArrayList<NoticeRecord>();
			boolean more = false;
			for (NoticeRecord n : list(notices, user)) {
				if (n.messageId > lastMsgId) {
					if (page.size() == pageSize) {
						more = true;
						break;
					}
					page.add(n);
				}
			}
			write(channel, ChatPackets.syncNotices(more, page));
		} else {
			List<ChatRecord> page = new ArrayList<ChatRecord>();
			boolean more = false;
			for (ChatRecord r : list(inboxes, user)) {
				if (r.timestamp > lastMsgId) {
					if (page.size() == pageSize) {
						more = true;
						break;
					}
					page.add(r);
				}
			}
			write(channel, ChatPackets.syncMessages(more, type, page));
		}
	}

	/** The reader has read the peer's messages up to time; the peer learns which. */
	private void readMark(Channel channel, String reader, String peer, String myUserId, long time) {
		List<Long> ids = new ArrayList<Long>();
		for (ChatRecord r : list(inboxes, reader)) {
			if (r.category == 1 && peer.equals(r.toId) && r.timestamp <= time && r.readFlag == 0) {
				r.readFlag = 1;
				ids.add(r.timestamp);
			}
		}
		if (!ids.isEmpty()) {
			if (online.containsKey(peer)) {
				push(peer, ChatPackets.readStatus(ids));
			} else {
				list(pendingReads, peer).addAll(ids);
			}
		}
		write(channel, ChatPackets.conversation(peer));
	}

	/** Creates a group (empty groupId) or adds members to one. */
	private void invite(Channel channel, String actor, String userIds, String groupId, String groupName) {
		List<String> invited = split(userIds);
		if (groupId.length() == 0) {
			Group group = new Group();
			group.name = groupName;
			group.members.add(actor);
			group.members.addAll(invited);
			String id = String.valueOf(++groupSeq);
			groups.put(id, group);
			write(channel, ChatPackets.createGroup(1, id, group.memberIds()));
			groupEvent(actor, id, group, 1, join(invited), group.members);
			return;
		}
		Group group = groups.get(groupId);
		if (group == null || !group.members.contains(actor)) {
			write(channel, ChatPackets.groupUser(900012, 0, userIds, groupId));
			return;
		}
		group.members.addAll(invited);
		write(channel, ChatPackets.groupUser(900012, 1, join(invited), groupId));
		groupEvent(actor, groupId, group, 1, join(invited), group.members);
	}

	/** Removes a member; removing oneself leaves the group. */
	private void remove(Channel channel, String actor, String userId, String groupId) {
		Group group = groups.get(groupId);
		if (group == null || !group.members.contains(actor) || !group.members.contains(userId)) {
			write(channel, ChatPackets.groupUser(900013, 0, userId, groupId));
			return;
		}
		List<String> recipients = new ArrayList<String>(group.members);
		group.members.remove(userId);
		write(channel, ChatPackets.groupUser(900013, 1, userId, groupId));
		groupEvent(actor, groupId, group, 0, userId, recipients);
	}

	private void rename(Channel channel, String actor, String groupId, String name) {
		Group group = groups.get(groupId);
		if (group == null || !group.members.contains(actor)) {
			write(channel, ChatPackets.groupName(0));
			return;
		}
		group.name = name;
		write(channel, ChatPackets.groupName(1));
		groupEvent(actor, groupId, group, 2, "", group.members);
	}

	// ------------------------------------------------------------ wire

	private void push(String userId, PackReader packet) {
		Channel channel = online.get(userId);
		if (channel != null) {
			write(channel, packet);
		}
	}

	private static ChannelFuture write(Channel channel, PackReader packet) {
		return writeBody(channel, HttpResponseStatus.OK, packet.getBytes());
	}

	private static ChannelFuture writeBody(Channel channel, HttpResponseStatus status,
			byte[] body) {
		HttpResponse response = new DefaultHttpResponse(HttpVersion.HTTP_1_1, status);
		response.headers().set(HttpHeaders.Names.CONTENT_LENGTH, body.length);
		response.setContent(ChannelBuffers.wrappedBuffer(body));
		return channel.write(response);
	}

	private synchronized byte[] image(String uri) {
		String[] parts = uri.split("/");
		return parts.length > 2 ? images.get(parts[2]) : null;
	}

	private synchronized void closed(Channel channel) {
		for (Map.Entry<String, Channel> e : new HashMap<String, Channel>(online).entrySet()) {
			if (e.getValue() == channel) {
				online.remove(e.getKey());
			}
		}
	}

	private class Handler extends SimpleChannelUpstreamHandler {
		@Override
		public void channelOpen(ChannelHandlerContext ctx, ChannelStateEvent e) {
			channels.add(e.getChannel());
		}

		@Override
		public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e) {
			closed(e.getChannel());
		}

		@Override
		public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) {
			HttpRequest request = (HttpRequest) e.getMessage();
			if (request.getMethod() == HttpMethod.GET) {
				byte[] data = image(request.getUri());
				writeBody(e.getChannel(), data == null ? HttpResponseStatus.NOT_FOUND : HttpResponseStatus.OK,
						data == null ? new byte[0] : data);
				return;
			}
			if (request.getContent().readable()) {
				command(e.getChannel(), new PackReader(request.getContent().toByteBuffer()));
			}
		}

		@Override
		public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
			e.getCause().printStackTrace();
			e.getChannel().close();
		}
	}
}
