/*
 * Defines two constants, State and Dynamic, which SettingItem stores as its kind.
 */
package com.obnefen.zhcrm.bean;

public enum FeedKind {
	State,
	Dynamic;
}
