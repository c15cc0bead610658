/*
 * Drains the owner's send queue on its own thread, in a loop that has no normal exit. Each packet
 * is wrapped as an HTTP/1.1 POST with keep-alive and written to the owner's current channel, and
 * the send time is recorded for SocketApi's heartbeat check. The loop ends only through an
 * exception. That clears the owner's sending flag and broadcasts a connection-shutdown intent
 * through the owner's context, so startSendThread can start a new sender later.
 */
package com.obnefen.zhcrm.module.message.handler;

import android.content.Intent;

import com.obnefen.zhcrm.api.Logger;

import java.net.URI;

import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.handler.codec.http.DefaultHttpRequest;
import org.jboss.netty.handler.codec.http.HttpHeaders;
import org.jboss.netty.handler.codec.http.HttpMethod;
import org.jboss.netty.handler.codec.http.HttpRequest;
import org.jboss.netty.handler.codec.http.HttpVersion;

class SendTask implements java.lang.Runnable {

	final SocketApi owner;

	SendTask(SocketApi owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			while (true) {
				// Set on every pass, so startSendThread sees a live sender. It goes back to false
				// only in the catch block below.
				owner.sending = true;
				// take() blocks until one of SocketApi's send methods enqueues a packet, so the
				// thread waits without spinning.
				PackReader packetReader = owner.sendQueue.take();
				if (packetReader != null) {
					HttpRequest request = new DefaultHttpRequest(HttpVersion.HTTP_1_1, HttpMethod.POST, new URI(SocketApi.url).toASCIIString());
					request.headers().set(HttpHeaders.Names.HOST, SocketApi.host);
					request.headers().set(HttpHeaders.Names.CONNECTION, HttpHeaders.Values.KEEP_ALIVE);
					// The length header comes from the packet, while the body is a copy of its
					// bytes.
					request.headers().set(HttpHeaders.Names.CONTENT_LENGTH, packetReader.getLength());
					request.setContent(ChannelBuffers.copiedBuffer(packetReader.getBytes()));
					// channelFuture is read again for each packet, so a channel replaced by a
					// reconnect is used for later packets. If disconnect has set it to null, this
					// line throws and the thread ends through the catch block.
					owner.channelFuture.getChannel().write(request);
					owner.lastSendTime = System.currentTimeMillis();
				}
			}
		} catch (Exception e) {
			Logger.e("JXTSocketApi", " 发送线程异常      -- " + e.getMessage());
			owner.sending = false;
			Intent i = new Intent("com.jiaying.gdjxt.connect_shutdown");
			owner.context.sendBroadcast(i);
			e.printStackTrace();
		}

	}
}
