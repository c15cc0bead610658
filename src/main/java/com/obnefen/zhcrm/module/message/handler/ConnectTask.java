/*
 * Opens the client connection on a background thread. It first closes any channel the owning
 * SocketApi still holds open, then starts a connect to SocketApi's static host and port and stores
 * the returned future on the owner. On any exception it clears the owner's connecting flag
 * instead.
 */
package com.obnefen.zhcrm.module.message.handler;

import com.obnefen.zhcrm.api.Logger;

import java.net.InetSocketAddress;

class ConnectTask implements Runnable {
	final SocketApi owner;

	ConnectTask(SocketApi owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			if(owner.channelFuture != null && owner.channelFuture.getChannel() != null && owner.channelFuture.getChannel().isOpen()){
				Logger.log("JXTSocketApi-----历史future还可用----先关闭----");
				owner.channelFuture.getChannel().close();
			}
			// Netty's connect returns at once with a pending future, so the channel may not be
			// connected yet when run() returns.
			owner.channelFuture = owner.bootstrap.connect(new InetSocketAddress(SocketApi.host, SocketApi.port));
		} catch (Exception e) {
			owner.setConnecting(false);
			e.printStackTrace();
		}
	}
}
