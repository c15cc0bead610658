package com.obnefen.zhcrm.module.features.contact.view;

/**
 * Called only when the touched slot changes to a valid index. The argument is one of "A" to "Z" or
 * "#".
 */
public interface OnTouchingLetterChangedListener {
	/**
	 * 当touch到某个字母时的变化
	 * @param s 触摸选中的字母
	 */
	public void onTouchingLetterChanged(String s);
}
