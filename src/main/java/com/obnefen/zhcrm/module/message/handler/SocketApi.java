/*
 * Holds the one chat-socket client: a Netty client bootstrap, the current channel future, a queue
 * of outgoing packets, and the connecting, authenticated and sending flags. init must run before
 * connect, because connect closes the old channel and hands the bootstrap to ConnectTask on a new
 * thread. startSendThread starts SendTask, which takes packets from the queue and writes them.
 * Each send method builds a packet whose header is a type code, a constant and the stored session.
 * It then appends its own fields in a fixed order and enqueues it, so that field order is the wire
 * format. isConnected2 adds a time limit to the connecting state before it trusts the channel.
 */
package com.obnefen.zhcrm.module.message.handler;

import android.content.Context;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;
import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.sync.model.ChatMessage;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;

public class SocketApi {

	/** 服务器地址与端口，取自系统属性 zhcrm.chat（"host:port"），默认本机 */
	public static String host;
	public static int port;

	/**
	 * Request target for every packet SendTask writes; it is rebuilt together with host and port.
	 */
	public static String url;

	static {
		// Runs once at class load, so the static address is set even before init. init calls it
		// again to pick up a changed property.
		readAddress();
	}

	/** 按设置重算 host、port 与 url */
	private static void readAddress() {
		String address = System.getProperty("zhcrm.chat", "127.0.0.1:8090");
		int colon = address.lastIndexOf(':');
		host = address.substring(0, colon);
		port = Integer.parseInt(address.substring(colon + 1));
		url = "http://" + host + ":" + port;
	}
	
	private static SocketApi instance;
	/**
	 * Packets wait here until SendTask takes them. The queue is created with no capacity argument,
	 * so add does not block for space.
	 */
	LinkedBlockingQueue<PackReader> sendQueue = new LinkedBlockingQueue<PackReader>();
	/**
	 * Shared with the pipeline built by SocketPipelineFactory; init hands it the context.
	 */
	ResponseHandler handler = new ResponseHandler();
	ClientBootstrap bootstrap;
	/**
	 * Replaced by ConnectTask and set to null by disconnect. SendTask and isConnected2 read it
	 * with no lock.
	 */
	ChannelFuture channelFuture;
	Context context;
	/** 数据包发送时间 */
	long lastSendTime;
	/** 是否连接中 */
	private boolean connecting;

	/** 是否已经认证 */
	private boolean authenticated;
	/** 是否已经启动数据发送线程 */
	boolean sending;
	/** 心跳时间 */
	private long lastPingTime;

    /**
     * connectingCount, connectStartTime and connectCheckTime count how many isConnected2 calls
     * found connecting true, and over what span. All three are reset when connecting is found
     * false or when the limit in isConnected2 is reached.
     */
    private long connectStartTime;
    private long connectCheckTime;
    private AtomicInteger connectingCount = new AtomicInteger();
	private SocketApi() {
	}

	/**
	 * Creates the instance on first call. All callers then share its queue, channel and flags.
	 */
	public static SocketApi getInstance() {
		if (instance == null) {
			instance = new SocketApi();
		}
		return instance;
	}

	/**
	 * Reads the whole file into memory 1024 bytes at a time; an empty file gives an empty array.
	 * ChatMessage uses it for thumbnails and file contents.
	 */
	public static byte[] readFile(File fil) throws IOException {
		FileInputStream fis = new FileInputStream(fil);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] info = null;
		byte[] buffer = new byte[1024];
		int n = 0;
		while ((n = fis.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		info = out.toByteArray();
		fis.close();
		out.close();
		return info;
	}

	/**
	 * Writes the common header: the type code, the constant 6 and the session from PrefStore.
	 * Every send method appends its own fields after it.
	 */
	private PackReader buildPacket(int type) {
		PackReader packetReader = new PackReader(1024);
		packetReader.write(type);
		packetReader.write(6);
		packetReader.write(PrefStore.getSocketSession());
		return packetReader;

	}

	public void sendConversationSync(int syncType) {
		long lastMsgId = 0;
		// lastMsgId stays 0 unless this sync type has been synced before; after that it carries
		// the stored conversion time.
		if (PrefStore.isSyncedMsg(syncType)) {
			lastMsgId = PrefStore.getConversionTime(syncType);
		}
		Logger.log(syncType + " conversineType --- lastMsgId === " + lastMsgId);
		PackReader packetReader = buildPacket(5);
		packetReader.write(lastMsgId);
		packetReader.write(syncType);
		sendQueue.add(packetReader);
	}

	public void setLastPingTime(long lastPingTime) {
		this.lastPingTime = lastPingTime;
	}

	/**
	 * 初始化socket连接
	 * 
	 * @param context
	 */
	public void init(Context context) {
		readAddress();
		this.context = context;
		handler.setContext(context);
		// Each init builds a new bootstrap with two new cached thread pools for the NIO channel
		// factory.
		bootstrap = new ClientBootstrap(new NioClientSocketChannelFactory(Executors.newCachedThreadPool(), Executors.newCachedThreadPool()));
		bootstrap.setPipelineFactory(new SocketPipelineFactory(handler));
	}

	/**
	 * 发送消息
	 * 
	 * @param message
	 */
	public void sendMessage(ChatMessage message) {
		try {
			PackReader packetReader = buildPacket(3);
			packetReader.write(message.getCategory());
			packetReader.write(message.getCreateTime());
			packetReader.write(message.getClientId());
			packetReader.write(message.getToId());
			packetReader.write(message.getChatType());
			packetReader.write(message.getMessageType());
			// Only types 1, 2, 3, 4 and 7 add a body. Any other type, such as the system type 5,
			// ends the packet after the message type.
			switch (message.getMessageType()) {
			case 1:// 文本
				packetReader.write(message.getContent());
				break;
			case 2:// 图片
				packetReader.write(message.getFileName());
				packetReader.write(message.getThumbnail());
				break;
			case 3:// 文件
				packetReader.write(message.getFileContent());
				packetReader.write(message.getFileSize());
				break;
			case 4:
				packetReader.write(message.getContent());
				break;
			case 7:// 语音
				packetReader.write(message.getDuration());
				break;
			}
			// The message is saved before the send decision, so it is stored even when it is never
			// queued.
			DownloadDao.getInstance().saveMessage(message);
			// Without a running sender or an authenticated session, the packet is dropped. Sending
			// messages are reset (only when a current user exists) and a result broadcast is sent
			// instead.
			if (!sending || !isAuthenticated()) {
				if (null != JYApplication.getInstance().currentUser)
					DownloadDao.getInstance().resetSendingMessages();
				Intent i = new Intent("com.jiaying.gdjxt.sendmsg_result");
				context.sendBroadcast(i);
			} else {
				sendQueue.add(packetReader);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 移出群成员（移出自己即退出群聊）
	 * 
	 * @param userId 被移出的成员id
	 * @param groupId 群id
	 */
	public void sendRemoveMember(String userId, String groupId) {
		try {
			PackReader packetReader = buildPacket(13);
			packetReader.write(userId);
			packetReader.write(groupId);
			sendQueue.add(packetReader);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 已读回执：对方发来的消息读到 time 为止
	 * 
	 * @param targetId 对方id
	 * @param userId 自己的id
	 * @param time 最后一条消息的时间戳
	 */
	public void sendReadMark(String targetId, String userId, long time) {
		PackReader packetReader = buildPacket(6);
		packetReader.write(targetId);
		packetReader.write(userId);
		packetReader.write(time);
		sendQueue.add(packetReader);
	}

	/**
	 * 邀请成员入群；groupId 为空时新建群聊
	 * 
	 * @param userIds 被邀请的成员id，逗号分隔
	 * @param groupId 群id
	 * @param groupName 群名称
	 */
	public void sendGroupEvent(String userIds, String groupId, String groupName) {
		try {
			PackReader packetReader = buildPacket(11);
			packetReader.write(userIds);
			packetReader.write(groupId);
			packetReader.write(groupName);
			sendQueue.add(packetReader);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送心跳包
	 * 
	 * @param connected
	 */
	public void sendHeartbeat(boolean connected) {
		// 5 * 60 * 1000 = 300000 ms. Example: with the last send at 0, a call at 310000 queues a
		// heartbeat if authenticated, and a call at 200000 does nothing. SendTask updates
		// lastSendTime on every packet, so any traffic pushes the heartbeat back.
		if ((System.currentTimeMillis() - lastSendTime) > 5 * 60 * 1000 && connected) {
			if (isAuthenticated()) {
				PackReader packetReader = buildPacket(2);
				sendQueue.add(packetReader);
			}
		}
	}

	/**
	 * 建立连接
	 */
	public void connect() {
		// Disconnecting first closes any old channel and clears connecting, so the flag set next
		// belongs to this attempt.
		disconnect();
		setConnecting(true);
		// connecting stays true after this; ConnectTask itself clears it only when the connect
		// call throws.
		new Thread(new ConnectTask(this)).start();
	}

	public void sendStatusUpdate(String id, String status) {
		try {
			PackReader packetReader = buildPacket(12);
			packetReader.write(id);
			packetReader.write(status);
			sendQueue.add(packetReader);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setConnecting(boolean connecting) {
		this.connecting = connecting;
	}

	public void startSendThread() {
		// SendTask sets sending to true inside its loop and back to false when it exits, so a
		// sender that has died lets a new one start.
		if (!sending) {
			new Thread(new SendTask(this)).start();
		}
	}

	/**
	 * 修改群名称
	 * 
	 * @param name
	 *            新名称
	 * @param groupId
	 *            群id
	 */
	public void sendRoomEvent(String name, String groupId) {
		try {
			PackReader packetReader = buildPacket(15);
			packetReader.write(groupId);
			packetReader.write(name);
			sendQueue.add(packetReader);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setAuthenticated(boolean authenticated) {
		this.authenticated = authenticated;
	}

    /**
     * 判断是否处于连接状态，连续三次处于连接中且超过50秒时返回false
     * @return
     */
    public boolean isConnected2() {
        // While connecting, the first call records the start time. Later calls return true until
        // at least three calls have been made and 50000 ms have passed. Example: calls at 0 s and
        // 20 s return true, and a third call at 55 s resets the counters and returns false. If
        // that third call came at 30 s instead, it would return true, and a fourth at 60 s would
        // return false.
        boolean result = false;
        if (connecting) {
            Logger.log("----isConnect()  isConnecting == true -");
            if(connectingCount.incrementAndGet() == 1){
                Logger.log("-------首次进入isConnecting记录时间---");
                connectStartTime = System.currentTimeMillis();
            }
            Logger.log("-------第" + connectingCount.get() + "次进入isConnecting记录时间---");
            connectCheckTime = System.currentTimeMillis();
            System.out.println("-----Math.abs(afterCheckTime - beforeCheckTime)--"+Math.abs(connectCheckTime - connectStartTime));
            if(connectingCount.get()>=3 && Math.abs(connectCheckTime - connectStartTime) >= 50000){
                 Logger.log("-----------80秒内连续三次进入isConnecting,返回false------");
                 connectingCount.set(0);//重置为零
                 connectStartTime = 0;
                 connectCheckTime = 0;
            } else {
                result = true;//等待接着判断
            }
        } else {
            //重置为零
            connectingCount.set(0);
            connectStartTime = 0;
            connectCheckTime = 0;


            // When not connecting: a null future gives false, a pipeline with no "handler" entry
            // logs an analytics event and gives false, and otherwise the channel's isConnected()
            // decides.
            if (channelFuture == null) {
                Logger.log("----isConnect()  future == null -");
            } else if(channelFuture.getChannel().getPipeline().get("handler") == null) {
                HashMap<String, String> map3 = new HashMap<String, String>();
                map3.put("type", "检测Socket连接是否可用,HttpResponseHandler == null");
                map3.put("__ct__", String.valueOf(1));
                MobclickAgent.onEvent(context, "Log_Count", map3);
                Logger.log("----isConnect() HttpResponseHandler == null -");
            } else {
                Logger.log("----isConnect()  isConnected() - " + channelFuture.getChannel().isConnected()//
                        + " - " + channelFuture.getChannel().isBound()//
                        + " - " + channelFuture.getChannel().isOpen()//
                        + " - " + channelFuture.getChannel().isReadable()//
                        + "-" + channelFuture.getChannel().isWritable());
                result = channelFuture.getChannel().isConnected();
            }
        }
        return result;
    }

	/**
	 * 断开连接
	 */
	public void disconnect() {
		try {
			setConnecting(false);
			// Sending messages are reset only when a current user exists and PrefStore reports a
			// login.
			if(null != JYApplication.getInstance().currentUser && PrefStore.isLogin())
				DownloadDao.getInstance().resetSendingMessages();
			if (channelFuture != null) {
				channelFuture.getChannel().close();
			}
			// Cleared even after close, so the next SendTask write fails until ConnectTask stores
			// a new future.
			channelFuture = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendPing() {
		PackReader packetReader = buildPacket(7);
		// The ping body is a single long 0 after the header.
		packetReader.write(0L);
		sendQueue.add(packetReader);
	}

	public boolean isConnecting2() {
		Logger.log("----isConnecting()  isConnecting == " + connecting);
		return connecting;
	}
	
	public boolean isAuthenticated() {
		return authenticated;
	}

	public long getLastPingTime() {
		return lastPingTime;
	}

	/**
	 * 登陆
	 * 
	 * @param userId
	 * @param userPwd
	 */
	public void login(String userId, String userPwd) {
		try {
			// Cleared before the login packet is queued, so sendMessage and sendHeartbeat stop
			// queueing until setAuthenticated(true) is called.
			setAuthenticated(false);
			String imei = PrefStore.getDeviceId2(context);
			PackReader packetReader = buildPacket(1);
			packetReader.write(userId);
			packetReader.write(userPwd);
			packetReader.write(1);
			packetReader.write(imei);
			int loginType = PrefStore.getYtxLoginType();
			packetReader.write(loginType);
			packetReader.write(0);
			sendQueue.add(packetReader);
			Logger.log("移销宝-Socket登录类型  " + loginType + " ---  0手动登录，1自动登录");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 退出
	 */
	public void logout() {
		try {
			PrefStore.saveLogin(false);
			// While a connect is in progress, the channel is only closed and no logout packet is
			// sent. Otherwise the type 8 packet is queued, and it goes out only if a sender thread
			// is running.
			if (connecting) {
				disconnect();
			} else {
				PackReader packetReader = buildPacket(8);
				sendQueue.add(packetReader);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
