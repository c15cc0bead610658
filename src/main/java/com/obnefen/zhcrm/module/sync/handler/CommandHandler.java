/*
 * Each server command gets the already parsed head plus the reader, and returns an Intent or null.
 */
package com.obnefen.zhcrm.module.sync.handler;

import android.content.Intent;

import com.obnefen.zhcrm.module.message.handler.PackReader;
import com.obnefen.zhcrm.module.sync.model.PackHead;

/**
 * 服务器命令处理：读包体，返回要广播的 Intent（null 不广播）
 */
public interface CommandHandler {
	Intent handle(PackHead head, PackReader in);
}
