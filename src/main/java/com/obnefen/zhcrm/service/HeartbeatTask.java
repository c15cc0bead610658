/*
 * Timer task that calls the service's heartbeat and then checkTrack each time it fires.
 */
package com.obnefen.zhcrm.service;

import java.util.TimerTask;

// 计时器为30秒
class HeartbeatTask extends TimerTask {
    final JYChatService service;

    HeartbeatTask(JYChatService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.heartbeat();
        service.checkTrack();
    }
}
