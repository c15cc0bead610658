/*
 * Receives decoded server packets on the socket channel, dispatches each to a command handler by
 * its command code, and turns connection events into broadcasts. A static table maps command codes
 * to handlers and is shared by every instance. messageReceived reads the packet head, then lets
 * the matching handler read the body from the same reader and broadcasts the intent it returns. On
 * a successful login it saves the socket session before broadcasting. The connection callbacks
 * clear the SocketApi connecting flag, and every broadcast goes through the context given by
 * setContext.
 */
package com.obnefen.zhcrm.module.message.handler;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.module.sync.handler.AddGroupUserHandler;
import com.obnefen.zhcrm.module.sync.handler.ActiveResultHandler;
import com.obnefen.zhcrm.module.sync.handler.CloseConnectHandler;
import com.obnefen.zhcrm.module.sync.handler.CommandHandler;
import com.obnefen.zhcrm.module.sync.handler.CreateGroupTalkHandler;
import com.obnefen.zhcrm.module.sync.handler.DelGroupUserHandler;
import com.obnefen.zhcrm.module.sync.handler.LoginResultHandler;
import com.obnefen.zhcrm.module.sync.handler.RefreshConversationHandler;
import com.obnefen.zhcrm.module.sync.handler.ReloginHandler;
import com.obnefen.zhcrm.module.sync.handler.SendMsgHandler;
import com.obnefen.zhcrm.module.sync.handler.SendStatusRespHandler;
import com.obnefen.zhcrm.module.sync.handler.SyncBigImageHandler;
import com.obnefen.zhcrm.module.sync.handler.SyncMsgHandler;
import com.obnefen.zhcrm.module.sync.handler.SyncNoticeMsgHandler;
import com.obnefen.zhcrm.module.sync.handler.SyncNotifyHandler;
import com.obnefen.zhcrm.module.sync.handler.SyncReadStatusHandler;
import com.obnefen.zhcrm.module.sync.handler.UpdateGroupNameHandler;
import com.obnefen.zhcrm.module.sync.model.LoginResult;
import com.obnefen.zhcrm.module.sync.model.PackHead;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import java.io.IOException;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.handler.codec.PrematureChannelClosureException;
import org.jboss.netty.handler.codec.frame.CorruptedFrameException;
import org.jboss.netty.handler.codec.frame.TooLongFrameException;
import org.jboss.netty.handler.codec.http.HttpResponse;

/**
 * SOCKET通信响应
 *
 */
public class ResponseHandler extends SimpleChannelUpstreamHandler {
    /**
     * Keys must equal the exact command code read from the packet head. A code with no entry is
     * ignored by messageReceived.
     */
    private static SparseArray<CommandHandler> handlers = new SparseArray<>();

    static {
        handlers.put(90001, new LoginResultHandler()); // 登录
        handlers.put(90002, new ActiveResultHandler()); // 心跳包
        handlers.put(90003, new SendMsgHandler()); // 消息发送确认通知
        handlers.put(90004, new SyncNotifyHandler()); // 通知消息同步
        handlers.put(900017, new RefreshConversationHandler()); // 刷消息列表
        handlers.put(90005, new SyncMsgHandler()); // 聊天消息同步
        handlers.put(90018, new SyncNoticeMsgHandler()); // 公告消息同步
        handlers.put(90006, new SendStatusRespHandler()); // 消息发送状态回执
        handlers.put(90007, new SyncReadStatusHandler()); // 同步已读状态
        handlers.put(90008, new CloseConnectHandler()); // 服务器关闭通知信息
        handlers.put(90009, new SyncBigImageHandler()); // 同步大图
        handlers.put(900011, new CreateGroupTalkHandler()); // 创建群组会话，群组通知
        handlers.put(900013, new DelGroupUserHandler()); // 删除群组用户，群组通知
        handlers.put(900012, new AddGroupUserHandler()); // 添加群组用户，群组通知
        handlers.put(900015, new UpdateGroupNameHandler()); // 变更群组名称
        handlers.put(900010, new ReloginHandler()); // 用户重登陆信息
    }

    /**
     * Must be set before the channel connects, because channelConnected and channelClosed
     * broadcast through it without a null check, while messageReceived does check it.
     */
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
        Logger.log("移销宝----HttpResponseHandler - channelClosed-----关闭连接回调");
        // An older channel that closes after a new one was opened leaves the new session alone.
        ChannelFuture current = SocketApi.getInstance().channelFuture;
        if (current != null && current.getChannel() != e.getChannel()) {
            super.channelClosed(ctx, e);
            return;
        }
        // Reached for the current channel, or when no channel future is stored. It clears the
        // connecting flag and announces the shutdown.
        SocketApi.getInstance().setConnecting(false);
        context.sendBroadcast(new Intent("com.jiaying.gdjxt.connect_shutdown"));
        super.channelClosed(ctx, e);
    }

    @Override
    public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
        Logger.log("移销宝----HttpResponseHandler - channelConnected----- 连接上服务器回调");
        // The connecting flag is cleared before the broadcast, so it is already false when
        // receivers run.
        SocketApi.getInstance().setConnecting(false);
        context.sendBroadcast(new Intent("com.jiaying.gdjxt.connect_result"));
        super.channelConnected(ctx, e);
    }

    @Override
    public void channelDisconnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
        Logger.log("移销宝----HttpResponseHandler - channelDisconnected-----失去连接回调");
        // Only clears the flag. The shutdown broadcast is left to channelClosed, which Netty fires
        // after disconnection.
        SocketApi.getInstance().setConnecting(false);
        super.channelDisconnected(ctx, e);
    }

    @Override
    public void exceptionCaught(final ChannelHandlerContext ctx, final ExceptionEvent e) {
        Logger.log("移销宝----HttpResponseHandler - exceptionCaught-----企业微信异常");
        e.getCause().printStackTrace();
        // Closing the channel leads Netty to fire channelClosed, which sends the shutdown
        // broadcast. super is not called, so the exception goes no further upstream.
        e.getChannel().close();
        SocketApi.getInstance().setConnecting(false);
    }

    @Override
    public void messageReceived(ChannelHandlerContext ctx, final MessageEvent e) {
        // The cast requires an HTTP decoder earlier in the pipeline. The cast sits outside the
        // try, so a message of another type is not caught here.
        HttpResponse result = (HttpResponse) (e.getMessage());
        ChannelBuffer buf = result.getContent();
        // An empty body is ignored without touching the ping time or broadcasting.
        if (buf.readable()) {
            //获取NETTY返回的数据
            Logger.log("返回的数据长度len : " + result.getContent().readableBytes());
            try {
                //解析数据
                PackReader reader = new PackReader(buf.toByteBuffer());
                // The head must be read first, because it advances the shared reader so the
                // handler reads the body from where the head ends.
                final PackHead head = new PackHead();
                head.read(reader);
                Logger.log("返回内容的cmd " + head.getCmd() + " 版本 : " + head.getVersion());
                CommandHandler handler = handlers.get(head.getCmd());
                if (handler != null) {
                    // Only packets with a known command refresh the last ping time, including the
                    // heartbeat 90002. Unknown codes leave it unchanged.
                    SocketApi.getInstance().setLastPingTime(System.currentTimeMillis());
                    Logger.log("解析数据Handler------" + handlers.get(head.getCmd()).getClass().toString());
                    // A handler may return null, in which case nothing is broadcast.
                    Intent intent = handler.handle(head, reader);
                    if (context == null) {
                        Logger.log("context为空");
                    } else {
                        //发送广播
                        if (intent != null) {
                            // The session is stored before the broadcast is sent, and only a
                            // successful login result (1) is stored.
                            if (head.getCmd() == 90001) {
                                //登录成功时保存socket-SESSION
                                LoginResult data = (LoginResult) intent.getSerializableExtra("data");
                                // A missing data extra is skipped, so only a LoginResult carried
                                // under the key data can save a session.
                                if (data != null && data.getResult() == 1) {
                                    PrefStore.saveSocketSession(data.getSession());
                                }
                            }
                            context.sendBroadcast(intent);
                        }
                    }
                }
            } catch (Exception e1) {
                // A failure while parsing or handling one packet is printed and swallowed. It
                // never reaches exceptionCaught, so the channel stays open.
                e1.printStackTrace();
            }

        }
    }
}
