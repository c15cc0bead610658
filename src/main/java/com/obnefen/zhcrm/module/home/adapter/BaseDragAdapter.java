/*
 * Declares what a drag-sortable list needs from its adapter: the items are split at getShowCount()
 * into the shown group and the rest, and subclasses keep both the items and the split.
 */
package com.obnefen.zhcrm.module.home.adapter;

import android.widget.BaseAdapter;

/**
 * 可拖动排序列表的适配器：前 getShowCount() 项为显示的一组，其余为隐藏的一组。
 */
public abstract class BaseDragAdapter extends BaseAdapter {

	/** 显示的一组的项数（含组标题） */
	public abstract int getShowCount();

	/** 拖动中的项，-1 为没有 */
	public abstract void setSelectedPosition(int position);

	/** 把 startIndex 的项移到 endIndex */
	public abstract void moveItem(int startIndex, int endIndex);

	public abstract void onDragEnd(int toPosition, int selectedPosition, boolean isDrag);

	public abstract void setSuppressHighlight(boolean suppress);

	/** 拖动开始前同步拖动用的副本 */
	public abstract void refreshShownMenus();
}
