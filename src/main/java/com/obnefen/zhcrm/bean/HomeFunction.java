package com.obnefen.zhcrm.bean;

import com.jiaying.gdjxt.R;

/**
 * A home-page function or card. type is the menu position MenuIntents.open opens.
 */
public class HomeFunction {
	private static final int[] ICONS = { R.drawable.icon_function_0, R.drawable.icon_function_1,
			R.drawable.icon_function_2, R.drawable.icon_function_3, R.drawable.icon_function_4,
			R.drawable.icon_function_5, R.drawable.icon_function_6, R.drawable.icon_function_7,
			R.drawable.icon_function_8, R.drawable.icon_function_9, R.drawable.icon_function_10,
			R.drawable.icon_function_11, R.drawable.icon_function_12, R.drawable.icon_function_13,
			R.drawable.icon_function_14, R.drawable.icon_function_15, R.drawable.icon_function_16,
			R.drawable.icon_function_17, R.drawable.icon_function_18, R.drawable.icon_function_19,
			R.drawable.icon_function_20 };

	private int type;
	private String name;

	public HomeFunction(int type, String name) {
		this.type = type;
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	/** The icon of a function type; a type outside 0 to 20 gets the icon of type 0. */
	public static int getIconRes(int type) {
		return type >= 0 && type < ICONS.length ? ICONS[type] : ICONS[0];
	}
}
