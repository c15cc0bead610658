/*
 * Implementors fill themselves from a PackReader through readFrom and stay Serializable.
 */
package com.obnefen.zhcrm.module.sync.model;

import com.obnefen.zhcrm.module.message.handler.PackReader;

import java.io.Serializable;

/**
 * 同步数据包
 */
public interface SyncPack extends Serializable {
	void readFrom(PackReader in);
}
