package com.obnefen.zhcrm.module.sync.model;

import java.io.Serializable;

/**
 * 服务器通知
 */
public interface Response extends Serializable {
}
