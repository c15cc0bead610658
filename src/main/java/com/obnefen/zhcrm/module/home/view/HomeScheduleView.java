/*
 * Home-page card that shows a schedule list with a header text, a refresh icon that swaps with a
 * progress spinner, and an optional footer link. setScheduleList inflates one row per JSON item
 * into ll_content and wires each row to ScheduleItemClickListener. When there are no items it
 * shows a no-data row whose link uses AddScheduleClickListener instead. Both listeners start
 * activities through the context field that initView stores, and every constructor calls initView.
 */
package com.obnefen.zhcrm.module.home.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.module.features.face.FaceParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeScheduleView extends LinearLayout {
	/**
	 * Set in initView and read by the row and no-data listeners to start activities.
	 */
	Context context;
	private LinearLayout listContainer;
	private boolean refreshing = false;

	public HomeScheduleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public HomeScheduleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public HomeScheduleView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * The flag is always cleared, but the icons only change when the parent of tv_top_content is
	 * visible; otherwise they stay as they were.
	 */
	public void stopRefreshing() {
		refreshing = false;
		if (((LinearLayout) ((TextView) findViewById(R.id.tv_top_content))
				.getParent()).getVisibility() != View.VISIBLE) return;
		((ProgressBar) findViewById(R.id.pb_refreshing)).setVisibility(View.GONE);
		((ImageView) findViewById(R.id.iv_refresh)).setVisibility(View.VISIBLE);
	}

	/**
	 * The layout is inflated without a parent, so addView supplies default LinearLayout params;
	 * that is why the cast below holds before the width is set to the full screen width.
	 */
	public void initView(Context context) {
		this.context = context;
		DisplayMetrics localDisplayMetrics = getResources().getDisplayMetrics();
		View localView = LayoutInflater.from(getContext()).inflate(
				R.layout.tab_homepage_schedule, null);
		addView(localView);
		LayoutParams localLayoutParams = (LayoutParams) localView
				.getLayoutParams();
		localLayoutParams.width = localDisplayMetrics.widthPixels;
		localView.setLayoutParams(localLayoutParams);
		listContainer = (LinearLayout) findViewById(R.id.ll_content);
	}

	public void setTopContent(String str, int iconResId) {
		// setCompoundDrawables draws nothing without bounds, so the icon first gets its intrinsic
		// size.
		Drawable drawable = getContext().getResources().getDrawable(iconResId);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		TextView tvTopContent = (TextView) findViewById(R.id.tv_top_content);
		((ImageView) findViewById(R.id.iv_refresh)).setVisibility(View.VISIBLE);
		tvTopContent.setCompoundDrawables(drawable, null, null, null);
		tvTopContent.setCompoundDrawablePadding(10);
		tvTopContent.setVisibility(View.VISIBLE);
		tvTopContent.setText(str);
	}

	public void setBottomContent(String text, OnClickListener clickListener) {
		TextView bottomContent = (TextView) findViewById(R.id.tv_bottom_content);
		bottomContent.setVisibility(View.VISIBLE);
		bottomContent.setText(text);
		bottomContent.setOnClickListener(clickListener);
	}

	/**
	 * The spinner replaces the refresh icon only while the header row's parent is visible; the
	 * flag is set either way.
	 */
	public void startRefreshing() {
		refreshing = true;
		if (((LinearLayout) ((TextView) findViewById(R.id.tv_top_content))
				.getParent()).getVisibility() != View.VISIBLE) return;
		((ProgressBar) findViewById(R.id.pb_refreshing)).setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.iv_refresh)).setVisibility(View.GONE);
	}

	public void setRefreshClick(OnClickListener clickListener) {
		((ImageView) findViewById(R.id.iv_refresh)).setOnClickListener(clickListener);
	}

	/**
	 * Each item becomes one row appended to ll_content. A null or empty array adds a single
	 * no-data row instead. An element that is not a JSON object makes getJSONObject throw
	 * JSONException.
	 */
	public void setScheduleList(JSONArray paramJSONArray) throws JSONException {
		LayoutInflater localLayoutInflater = LayoutInflater.from(context);
		if ((paramJSONArray != null) && (paramJSONArray.length() > 0)) {
			for (int i = 0; i < paramJSONArray.length(); i++) {
				LinearLayout localLinearLayout = (LinearLayout) localLayoutInflater
						.inflate(R.layout.item_home_tab_schedule, null);
				JSONObject localJSONObject = paramJSONArray.getJSONObject(i);
				ImageView localImageView = (ImageView) localLinearLayout.findViewById(R.id.iv_type);
				TextView localTextView1 = (TextView) localLinearLayout.findViewById(R.id.tv_time);
				TextView localTextView2 = (TextView) localLinearLayout.findViewById(R.id.tv_content);
				View localView = localLinearLayout.findViewById(R.id.line);
				// bizType 1 shows the 全天 label in color_10 with the task icon. Other items show
				// showTimeStr in color_19, with the alarm icon unless multiAheadTime is "-1".
				if (localJSONObject.optInt("bizType") == 1) {
					localTextView1.setText("全天");
					localTextView1.setTextColor(getResources().getColor(R.color.color_10));
					localImageView.setImageResource(R.drawable.icon_task_manager);
				} else {
					localTextView1.setText(localJSONObject.optString("showTimeStr"));
					localTextView1.setTextColor(getResources().getColor(R.color.color_19));
					if (!localJSONObject.optString("multiAheadTime").equals("-1")) {
						localImageView.setImageResource(R.drawable.icon_schedule_alerm);
					} else {
						localImageView.setImageResource(R.drawable.icon_schedule_default);
					}
				}
				// Only the last row hides its divider line.
				if (i == paramJSONArray.length() - 1) {
					localView.setVisibility(View.GONE);
				}
				// Each row's listener keeps its own JSON item, so a click opens that item's
				// detail.
				localLinearLayout.setOnClickListener(new ScheduleItemClickListener(this, localJSONObject));
				SpannableStringBuilder localSpannableStringBuilder = new SpannableStringBuilder();
				// Content is passed through FaceParser.parse before display.
				localSpannableStringBuilder.append(FaceParser
						.getInstance().parse(context, localJSONObject.optString("content")));
				localTextView2.setText(localSpannableStringBuilder);
				listContainer.addView(localLinearLayout);
			}
		} else {
			LinearLayout localLinearLayout = (LinearLayout) localLayoutInflater
					.inflate(R.layout.item_schedule_no_data, null);
			TextView localTextView = (TextView) localLinearLayout.findViewById(R.id.tv_new_schedule);
			listContainer.addView(localLinearLayout);
			// The no-data row's link opens AddScheduleActivity.
			localTextView.setOnClickListener(new AddScheduleClickListener(this));
		}
	}
}
