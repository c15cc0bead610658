/*
 * Carries a single count, exposed through a getter with no setter.
 */
package com.obnefen.zhcrm.bean;

import java.io.Serializable;

/**
 * 日志数量信息对象
 *
 */
public class CountInfo implements Serializable {
    private int count;

    public int getCount() {
        return count;
    }
}
