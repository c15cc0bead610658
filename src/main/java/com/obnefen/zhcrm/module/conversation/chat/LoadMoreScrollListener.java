/*
 * Starts paging when the list comes to rest at its top. onScroll records the first visible row,
 * and onScrollStateChanged, on idle, starts a load if more pages remain and none is pending.
 */
package com.obnefen.zhcrm.module.conversation.chat;

import android.widget.AbsListView;

// 滚动到顶部时加载更多
class LoadMoreScrollListener implements AbsListView.OnScrollListener {
	final NoticeMsgListActivity activity;

	LoadMoreScrollListener(NoticeMsgListActivity activity) {
		this.activity = activity;
	}

	private int firstVisibleItem;

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;

	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollstate) {
		switch (scrollstate) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
			if (this.firstVisibleItem == 0
					&& this.activity.pageIndex < this.activity.pageCount
					&& !this.activity.pendingLoad) {
				// pendingLoad is set before the post, so later idle events are ignored until
				// LoadMoreResetTask clears it 500 ms later.
				this.activity.pendingLoad = true;
				this.activity.setHeaderVisible(true);
				this.activity.pageIndex++;

				activity.handler.postDelayed(new LoadMoreResetTask(this), 500L);
			}
			break;
		}
		default:
			break;
		}
	}
}
