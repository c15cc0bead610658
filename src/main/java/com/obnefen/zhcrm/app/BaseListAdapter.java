/*
 * Base adapter for list views that inflates one row layout per item through ViewHolder and leaves
 * row binding to the subclass's convert. refreshList swaps in new data. When the empty hint is
 * enabled and the new list has no items, it switches the adapter into a single-row placeholder
 * mode. In that mode getCount, getItem and getView serve that one placeholder row instead of data.
 */
package com.obnefen.zhcrm.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jiaying.gdjxt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表 Adapter，列表为空时显示空白提示
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	
	public Context mContext;

	protected LayoutInflater mInflater;

	protected List<T> mDatas;

	protected final int mItemLayoutId;

	private View emptyView;

	private boolean isNeedListEmptyHint = true;

	/**
	 * True only after refreshList received a non-null empty list while the hint was enabled; it
	 * makes the adapter report one placeholder row.
	 */
	protected boolean isListEmpty = false;

	
	public BaseListAdapter(Context context, int itemLayoutId) {
		this.mContext=context;
		this.mInflater = LayoutInflater.from(context);
		this.mDatas = new ArrayList<T>();
		this.mItemLayoutId = itemLayoutId;
	}
	public BaseListAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		this.mContext=context;
		this.mInflater = LayoutInflater.from(context);
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}

	private ViewHolder getViewHolder(int position, View convertView,
			ViewGroup parent) {
		return ViewHolder.create(this.mContext, convertView, parent,
				mItemLayoutId, position);
	}

	public abstract void convert(ViewHolder helper, T item,int position);

	@Override
	public int getCount() {
		// Placeholder mode reports exactly one row; a null list reports zero rows instead of
		// failing.
		return isListEmpty ? 1 : (mDatas == null ? 0 : mDatas.size());
	}

	@Override
	public T getItem(int position) {
		return isListEmpty ? null : mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The placeholder is the view given to setEmptyView if one was set, otherwise a new
		// centered image filling the list, built afresh on each call.
		if (isListEmpty) {
			if (this.emptyView != null) {
				return this.emptyView;
			}
			ImageView img = new ImageView(this.mContext);
			img.setClickable(true);
			img.setImageResource(R.drawable.icon_work_null_bg);
			img.setScaleType(ImageView.ScaleType.CENTER);
			img.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.MATCH_PARENT));
			return img;

		}
		// A recycled placeholder image carries no ViewHolder tag, so it is dropped and a fresh row
		// is inflated.
		if (convertView instanceof ImageView) {
			convertView = null;
		}

		ViewHolder viewHolder = getViewHolder(position, convertView, parent);
		convert(viewHolder, getItem(position),position);
		return viewHolder.getRootView();
	}

	/**
	 * Example: with the hint on, an empty list turns placeholder mode on, while null or a
	 * three-item list turns it off, giving 0 or 3 rows.
	 */
	public void refreshList(List<T> list) {
		this.mDatas = list;
		this.isListEmpty = false;
		if (this.isNeedListEmptyHint) {
			if (list != null && list.size() == 0) {
				this.isListEmpty = true;
			}
		}
		notifyDataSetChanged();
	}

	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
	}

	public void setNeedListEmptyHint(boolean isNeedListEmptyHint) {
		this.isNeedListEmptyHint = isNeedListEmptyHint;
	}





}
