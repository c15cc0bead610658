package com.obnefen.zhcrm.widget.listview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jiaying.gdjxt.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A list with pull-to-refresh at the top and load-more at the bottom.
 * <p>
 * With head refresh on, a refresh header is the first header view: pulling it past its own height
 * and releasing calls {@link IListviewListener#headViewUpdateContent()}. With bottom refresh on,
 * every scroll calls {@link IListviewListener#bottomViewUpdateContent} unless a load is running
 * (loading state 1 or a head refresh); the caller decides from the positions whether the end is
 * reached. A footer view is always present, so the totals passed on count it.
 * setLoading(2) ends a load of either kind.
 */
public class RecordListview extends JYListView {

	/** Loading state set by callers: 1 while a page loads, 2 once it is done. */
	private static final int LOADING = 1;
	private static final int LOADED = 2;

	private static final int HEAD_DONE = 0;
	private static final int HEAD_PULL = 1;
	private static final int HEAD_RELEASE = 2;
	private static final int HEAD_REFRESHING = 3;
	/** Finger travel per pixel of header shown. */
	private static final float PULL_RATIO = 2f;

	private IListviewListener listviewListener;
	private final View headView;
	private final TextView tv_head_state;
	private final TextView tv_head_time;
	private final ProgressBar pb_head;
	private final View footView;
	private final View ll_foot;
	private final TextView tv_foot;
	private final ProgressBar pb_foot;
	private int headHeight;

	private boolean headRefresh = false;
	private boolean bottomRefresh = false;
	private boolean lastLoading = false;
	private boolean measureAll = false;
	private int loading = LOADED;
	private int headState = HEAD_DONE;
	private boolean tracking = false;
	private float startY;

	public RecordListview(Context context) {
		this(context, null);
	}

	public RecordListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		headView = inflater.inflate(R.layout.record_list_head, this, false);
		tv_head_state = (TextView) headView.findViewById(R.id.tv_head_state);
		tv_head_time = (TextView) headView.findViewById(R.id.tv_head_time);
		pb_head = (ProgressBar) headView.findViewById(R.id.pb_head);
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headHeight = headView.getMeasuredHeight();
		setHeadState(HEAD_DONE);

		footView = inflater.inflate(R.layout.record_list_foot, this, false);
		ll_foot = footView.findViewById(R.id.ll_foot);
		tv_foot = (TextView) footView.findViewById(R.id.tv_foot);
		pb_foot = (ProgressBar) footView.findViewById(R.id.pb_foot);
		addFooterView(footView, null, false);
		updateFoot();
	}

	public void setListviewListener(IListviewListener listener) {
		this.listviewListener = listener;
	}

	/** Turns the pull-to-refresh header on or off; it is a header view only while on. */
	public void setHeadRefresh(boolean headRefresh) {
		if (headRefresh && !this.headRefresh) {
			addHeaderView(headView, null, false);
		} else if (!headRefresh && this.headRefresh) {
			removeHeaderView(headView);
		}
		this.headRefresh = headRefresh;
	}

	public boolean isHeadRefresh() {
		return headRefresh;
	}

	public void setBottomRefresh(boolean bottomRefresh) {
		this.bottomRefresh = bottomRefresh;
		updateFoot();
	}

	public boolean isBottomRefresh() {
		return bottomRefresh;
	}

	/** Shows the header as refreshing, for a reload the caller starts itself. */
	public void setDefalutHeadRefresh() {
		if (headRefresh) {
			setHeadState(HEAD_REFRESHING);
		}
	}

	/** 1: a page is loading; 2: loading done, the header and footer return to rest. */
	public void setLoading(int loading) {
		this.loading = loading;
		if (loading == LOADED && headState == HEAD_REFRESHING) {
			setHeadState(HEAD_DONE);
		}
		updateFoot();
	}

	/** true once the last page is in: the footer then says there is no more. */
	public void setLastLoading(boolean lastLoading) {
		this.lastLoading = lastLoading;
		updateFoot();
	}

	public void setUpdateTime() {
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
		tv_head_time.setText(getResources().getString(R.string.record_list_update_time, time));
	}

	public void clearDefaultSelector() {
		setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	/** Measures every row, for a list placed inside a scroll view. */
	public void setMeasureTrue() {
		measureAll = true;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (measureAll) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
					MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		if (listviewListener != null && bottomRefresh && loading != LOADING
				&& headState != HEAD_REFRESHING && totalItemCount > 0) {
			listviewListener.bottomViewUpdateContent(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (headRefresh) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				tracking = getFirstVisiblePosition() == 0;
				startY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (!tracking && getFirstVisiblePosition() == 0) {
					tracking = true;
					startY = ev.getY();
				}
				if (tracking && headState != HEAD_REFRESHING) {
					int pull = (int) ((ev.getY() - startY) / PULL_RATIO);
					if (pull > 0) {
						setHeadState(pull >= headHeight ? HEAD_RELEASE : HEAD_PULL);
						headView.setPadding(0, pull - headHeight, 0, 0);
					} else if (headState != HEAD_DONE) {
						setHeadState(HEAD_DONE);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (headState == HEAD_RELEASE) {
					setHeadState(HEAD_REFRESHING);
					if (listviewListener != null) {
						listviewListener.headViewUpdateContent();
					}
				} else if (headState == HEAD_PULL) {
					setHeadState(HEAD_DONE);
				}
				tracking = false;
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void setHeadState(int state) {
		headState = state;
		switch (state) {
		case HEAD_PULL:
			pb_head.setVisibility(View.GONE);
			tv_head_state.setText(R.string.record_list_pull);
			break;
		case HEAD_RELEASE:
			pb_head.setVisibility(View.GONE);
			tv_head_state.setText(R.string.record_list_release);
			break;
		case HEAD_REFRESHING:
			headView.setPadding(0, 0, 0, 0);
			pb_head.setVisibility(View.VISIBLE);
			tv_head_state.setText(R.string.record_list_refreshing);
			break;
		default:
			headView.setPadding(0, -headHeight, 0, 0);
			pb_head.setVisibility(View.GONE);
			tv_head_state.setText(R.string.record_list_pull);
			break;
		}
	}

	/** Whether the adapter holds rows besides the header and footer. */
	private boolean hasRows() {
		return getAdapter() != null
				&& getAdapter().getCount() > getHeaderViewsCount() + getFooterViewsCount();
	}

	private void updateFoot() {
		if (!hasRows()) {
			ll_foot.setVisibility(View.GONE);
		} else if (bottomRefresh) {
			ll_foot.setVisibility(View.VISIBLE);
			pb_foot.setVisibility(loading == LOADING ? View.VISIBLE : View.GONE);
			tv_foot.setText(loading == LOADING ? R.string.record_list_loading
					: R.string.record_list_more);
		} else if (lastLoading) {
			ll_foot.setVisibility(View.VISIBLE);
			pb_foot.setVisibility(View.GONE);
			tv_foot.setText(R.string.record_list_no_more);
		} else {
			ll_foot.setVisibility(View.GONE);
		}
	}
}
