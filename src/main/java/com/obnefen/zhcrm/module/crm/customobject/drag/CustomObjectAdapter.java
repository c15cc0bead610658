/*
 * Renders JSON records into list rows, choosing the binding logic by the item layout id the
 * adapter was built with; each FieldCode pairs a view id (getCode) with the JSON key (getLabel)
 * whose value fills that view. For the pk detail layout with view type 6, each row also gets a
 * recording bar whose look is driven by the shared fields playingPosition and playState, which the
 * record listener classes in this package change before calling notifyDataSetChanged. Work-list
 * rows wire their image, attachment and customer sections to ItemClickListener and their address
 * row to MapClickListener. The default layout can show check marks taken from selectedItems. The
 * setters for captions, status code, audio URLs, view type and selection must run before the rows
 * that read them are bound.
 */
package com.obnefen.zhcrm.module.crm.customobject.drag;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.BaseListAdapter;
import com.obnefen.zhcrm.app.ViewHolder;
import com.obnefen.zhcrm.module.crm.customobject.activity.DataListState;
import com.obnefen.zhcrm.module.crm.customobject.model.FieldCode;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.ImageHelper;
import com.obnefen.zhcrm.utils.format.DateFormatter;
import com.obnefen.zhcrm.utils.text.TextFormatter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** 
 * 自定义对象列表适配器
 */
public class CustomObjectAdapter extends BaseListAdapter {
	/**
	 * Maps a field key to its display caption; the pk detail branch reads it for every non-title
	 * field, so it must be set before those rows bind.
	 */
	private JSONObject captionData;
	/**
	 * Ordered pairs of view id and JSON key that each layout branch walks; the constructor
	 * replaces this initial empty list with the caller's list.
	 */
	private List<FieldCode> fields = new ArrayList<FieldCode>();
	/**
	 * Passed to the attachment screen on tap, and when it equals "-2" it makes a status of 1 show
	 * yellow instead of green.
	 */
	String statusCode;

	/** 播放音频 */
	MediaPlayer player;
	/**
	 * Indexed by row position: RecordPlayRunnable loads audioUrls.get(playingPosition), so it
	 * needs an entry for every row that can show a recording bar.
	 */
	List<String> audioUrls;

	/**
	 * Holds the views of the most recently bound row only; each type-6 bind overwrites both
	 * fields.
	 */
	private ImageView recordIcon;
	private ProgressBar progressBar;

	private List<ImageView> imageViews = new ArrayList<>();// 图片控件

	/**
	 * Playback state of the row at playingPosition: -1 stopped, 0 waiting, 1 loading, 2 playing, 3
	 * paused, matching the cases in bindItem; written by the listener classes and by
	 * PlaybackHandler.
	 */
	int playState = 0;
	boolean isRecordPlaying = false;
	/**
	 * Starts at -1, which matches no row, so until a recording is tapped every row shows the idle
	 * play icon.
	 */
	int playingPosition = -1;
	/**
	 * Picks the header icon in the pk detail layout; only 6 adds the recording bar, and 6 also
	 * turns off timestamp formatting of numeric values.
	 */
	private int viewType;

	/**
	 * When false, the status view is given an empty value, which bindViewValue turns into GONE,
	 * hiding the whole label and not only its text.
	 */
	private boolean showText = true;

	private DataListState selector;
	private int selectViewId;
	private List<JSONObject> selectedItems;

	/**
	 * Created with the adapter, so it handles messages on the Looper of the thread that built the
	 * adapter; the loader thread uses it to report failures.
	 */
	Handler playbackHandler = new PlaybackHandler(CustomObjectAdapter.this);

	/**
	 * One shared instance that is attached to the player before each load and starts playback once
	 * prepare() returns.
	 */
	MediaPlayer.OnPreparedListener preparedListener = new RecordPreparedListener(CustomObjectAdapter.this);

	private View.OnClickListener clickListener = new ItemClickListener(CustomObjectAdapter.this);

	public CustomObjectAdapter(Context context, int layoutId, List<FieldCode> fields, List<JSONObject> data) {
		super(context, data, layoutId);
		this.fields = fields;
	}

	public CustomObjectAdapter(Context context, int layoutId, int selectViewId, DataListState selector, List<FieldCode> fields, List<JSONObject> data) {
		super(context, data, layoutId);
		this.selector = selector;
		this.fields = fields;
		this.selectViewId = selectViewId;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public void setAudioUrls(List<String> urls) {
		this.audioUrls = urls;
	}

	/**
	 * Does nothing when there is no player; afterwards the next record tap builds a new
	 * MediaPlayer. playState and playingPosition are left as they are.
	 */
	public void stopPlayer() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;

	}

	public void setCaptionData(JSONObject captionData) {
		this.captionData = captionData;
	}

	public void setShowText(boolean showText) {
		this.showText = showText;

	}

	/**
	 * A null view is ignored; null, empty or the literal "null" hide it. Otherwise TextViews get
	 * the text (content_tv goes through TextFormatter) and ImageViews load the value as an image
	 * address; any other view is only made visible.
	 */
	public static void bindViewValue(View v, String value) {
		if (v != null) {
			if (value == null || "".equals(value) || "null".equals(value)) {
				v.setVisibility(View.GONE);
			} else {
				v.setVisibility(View.VISIBLE);
				if (v instanceof TextView) {
					TextView textView = (TextView) v;
					if (v.getId() == R.id.content_tv) {
						TextFormatter.setFormattedText(textView, value, false, false, true);
					} else {
						textView.setText(value);
					}
				}

				if (v instanceof ImageView) {
					ImageHelper.displayImage(value, (ImageView) v);
				}
			}
		}
	}

	/**
	 * Does nothing for a null item; postion is the row index, compared with playingPosition and
	 * captured by the row's record click listener.
	 */
	public void bindItem(ViewHolder viewHolder, JSONObject item, int postion) {
		if (item != null) {
			switch (mItemLayoutId) {
			case R.layout.item_money_yjcj_layout:
				for (int i = 0; i < fields.size(); i++) {
					FieldCode fieldFode = fields.get(i);
					if (fieldFode != null) {
						View v = viewHolder.findView(fieldFode.getCode());
						String value = item.optString(fieldFode.getLabel());
						int code = fieldFode.getCode();
						switch (code) {
						case R.id.tv_yjcj_owner_name:// 所有人
							TextView tv = (TextView) v;
							tv.setText(value);
							break;
						case R.id.tv_yjcj_money:// 预计成交金额
							tv = (TextView) v;
							tv.setText(value);
							break;
						case R.id.tv_yjcj_time:// 预计成交时间
							tv = (TextView) v;
							tv.setText(value);
							break;
						case R.id.tv_yjcj_statu:// 状态
							tv = (TextView) v;
							tv.setText(value);
							break;
						case R.id.tv_yjcj_chance_name:// 机会名称
							tv = (TextView) v;
							tv.setText(value);
							break;
						case R.id.tv_yjcj_custom:// 关联客户
							tv = (TextView) v;
							tv.setText(value);
							break;
						}
					}
				}
			case R.layout.item_money_cjje_layout:
				for (int i = 0; i < fields.size(); i++) {
					FieldCode fieldFode = fields.get(i);
					if (fieldFode != null) {
						View v = viewHolder.findView(fieldFode.getCode());
						String value = item.optString(fieldFode.getLabel());
						int code = fieldFode.getCode();
						switch (code) {
						case R.id.tv_cjje_owner_name:// 所有人
							TextView tv = (TextView) v;
							tv.setText(value);
							break;
						case R.id.tv_cjje_total_money:// 总金额
							tv = (TextView) v;
							// Both money fields are formatted by formatMoney and followed by the
							// yuan suffix "元".
							tv.setText(CommonUtils.formatMoney(value) + "元");
							break;
						case R.id.tv_cjje_already:// 已收金额
							tv = (TextView) v;
							tv.setText(CommonUtils.formatMoney(value) + "元");
							break;
						case R.id.tv_cjje_statu:// 状态
							tv = (TextView) v;
							tv.setText(value);
							break;
						case R.id.tv_cjje_ht_no:// 合同编号
							tv = (TextView) v;
							tv.setText(value);
							break;
						case R.id.tv_cjje_chance_name:// 机会名称
							tv = (TextView) v;
							tv.setText(value);
							break;
						case R.id.tv_cjje_custom:// 客户名称
							tv = (TextView) v;
							tv.setText(value);
							break;
						}
					}
				}
			case R.layout.item_money_xsmb_layout:
				for (int i = 0; i < fields.size(); i++) {
					FieldCode fieldFode = fields.get(i);
					if (fieldFode != null) {
						View v = viewHolder.findView(fieldFode.getCode());
						String value = item.optString(fieldFode.getLabel());
						int code = fieldFode.getCode();
						switch (code) {
						case R.id.tv_xsmb_owern_name:// 所有人
							TextView tv = (TextView) v;
							tv.setText(value);
							break;
						case R.id.tv_xsmb_sale_set:// 销售目标
							tv = (TextView) v;
							// The span runs from index 5, just after the five-character prefix
							// "销售目标：", to length-1, leaving out the trailing "元"; if formatMoney
							// returns "1,000", str has length 11 and only indices 5 to 10
							// ("1,000") are colored.
							String str = "销售目标：" + CommonUtils.formatMoney(value) + "元";
							tv.setText(CommonUtils.createOrangeMoneySpan(mContext, str, 5, str.length() - 1));
							break;
						case R.id.tv_xsmb_alredy:// 已收金额
							tv = (TextView) v;
							tv.setText(CommonUtils.formatMoney(value) + "元");
							break;
						case R.id.tv_xsmb_no_already:// 未收欠款
							tv = (TextView) v;
							tv.setText(CommonUtils.formatMoney(value) + "元");
							break;
						case R.id.tv_xsmb_ratio:// 比率
							tv = (TextView) v;
							tv.setText(value);
							break;
						}
					}
				}
				break;
			case R.layout.pk_detail_item:// 业绩排名详情

				String url = item.optString("RecordUrl");
				ImageView head = (ImageView) viewHolder.findView(R.id.iv_head_icon);
				// Types 1 to 5 only set the header icon; type 6 also sets up the recording bar
				// below.
				switch (viewType) {
				case 1:
					head.setImageResource(R.drawable.icon_handshake);
					break;
				case 2:
					head.setImageResource(R.drawable.icon_handshake);
					break;
				case 3: // 跟进PK
					head.setImageResource(R.drawable.icon_follow_pk);
					break;
				case 4:
					head.setImageResource(R.drawable.icon_performance_pk);
					break;
				case 5:
					head.setImageResource(R.drawable.icon_performance_pk);
					break;
				case 6: // 电话时长PK
					head.setImageResource(R.drawable.icon_phone_time);
					viewHolder.findView(R.id.ll_voice).setBackgroundResource(R.drawable.white_round);
					LinearLayout playLy = (LinearLayout) viewHolder.findView(R.id.ll_play_recording);
					// Stops the play bar from taking its drawable state from the row, so pressing
					// the row does not also show the bar as pressed.
					playLy.setDuplicateParentStateEnabled(false);
					playLy.setVisibility(View.VISIBLE);
					progressBar = (ProgressBar) viewHolder.findView(R.id.progressBar);
					recordIcon = (ImageView) viewHolder.findView(R.id.iv_recording);
					// Only the row at playingPosition reflects playState; every other row gets the
					// idle icon, so choosing another row resets the old one on the next refresh.
					if (postion == playingPosition) {
						switch (playState) {
						case -1:// 停止
							progressBar.setVisibility(View.GONE);
							recordIcon.setVisibility(View.VISIBLE);
							recordIcon.setImageResource(R.drawable.icon_play_recording);
							break;
						case 0:// 待加载
							recordIcon.setVisibility(View.GONE);
							progressBar.setVisibility(View.VISIBLE);
							break;
						case 1:// 加载中
							recordIcon.setVisibility(View.GONE);
							progressBar.setVisibility(View.VISIBLE);
							break;
						case 2:// 播放中
							recordIcon.setImageResource(R.drawable.icon_voice_pause);
							recordIcon.setVisibility(View.VISIBLE);
							progressBar.setVisibility(View.GONE);
							break;
						case 3:// 已暂停
							recordIcon.setImageResource(R.drawable.icon_voice_play);
							recordIcon.setVisibility(View.VISIBLE);
							progressBar.setVisibility(View.GONE);
							break;
						}
					} else {
						progressBar.setVisibility(View.GONE);
						recordIcon.setVisibility(View.VISIBLE);
						recordIcon.setImageResource(R.drawable.icon_play_recording);
					}
					// A fresh listener on each bind captures this row's position, since recycled
					// views move between positions.
					playLy.setOnClickListener(new RecordClickListener(CustomObjectAdapter.this, postion));
					// 如果录音时间为0则不显示录音条
					String duration = item.optInt("duration", 0) + "";
					boolean durationIsEmpty = false;
					if ("0".equals(duration)) {
						durationIsEmpty = true;
					}
					if (durationIsEmpty) {
						playLy.setVisibility(View.GONE);
						viewHolder.findView(R.id.record_line).setVisibility(View.GONE);
					} else {
						viewHolder.findView(R.id.record_line).setVisibility(View.VISIBLE);
					}
					break;
				}
				// An empty key hides the view, where the default branch leaves such a view
				// untouched.
				for (int i = 0; i < fields.size(); i++) {
					FieldCode fieldFode = fields.get(i);
					View v = viewHolder.findView(fieldFode.getCode());
					String key = fieldFode.getLabel();
					if (key == null || "".equals(key)) {
						if (v != null) {
							v.setVisibility(View.GONE);
						}
						continue;
					}
					String value = item.optString(key);
					boolean isTime = false;
					// Any value Double.parseDouble accepts, such as "1500" or "3.5", counts as a
					// timestamp unless viewType is 6 or the key is "DataName"; a formatter result
					// of "0" keeps the raw value.
					try {
						Double.parseDouble(value);
						isTime = true;
					} catch (Exception e) {
						isTime = false;
					}
					if (isTime && viewType != 6 && !"DataName".equals(key)) {
						// 数值型字段按时间格式化
						String time = DateFormatter.formatTimestamp(value);
						if (!"0".equals(time)) {
							value = time;
						}
					}
					String name = captionData.optString(key);
					// Every view except text_title gets its caption and a full-width colon, e.g.
					// caption "客户" with value "A" gives "客户：A"; because the prefix is never empty,
					// these views stay visible even when the value is empty.
					if (fieldFode.getCode() != R.id.text_title) {
						value = name + "：" + value;
					}
					bindViewValue(v, value);
				}
				break;
			case R.layout.work_list:
			case R.layout.workflow_list:
				// Both work layouts share this binding; each view id gets its own handling and
				// unknown ids fall to bindViewValue.
				for (int i = 0; i < fields.size(); i++) {
					FieldCode fieldFode = fields.get(i);
					if (fieldFode != null) {
						View v = viewHolder.findView(fieldFode.getCode());
						String value = item.optString(fieldFode.getLabel());
						int code = fieldFode.getCode();
						switch (code) {
						case R.id.pubdate_tv:
							value = DateFormatter.formatTime(value);
							bindViewValue(v, value);
							break;
						case R.id.head_iv:
							ImageHelper.displayAvatar(item.optString("userId"), (ImageView) v);
							break;
						case R.id.text_title:// 标题
							bindViewValue(v, value);
							break;
						case R.id.type_tv:// 类型
							// The type tag gets a grey mark background, 8dp side padding and a
							// fixed 16dp height before its text is set.
							v.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.mark_hui));
							v.setPadding(CommonUtils.dpToPx(mContext, 8), 0, CommonUtils.dpToPx(mContext, 8), 0);
							ViewGroup.LayoutParams params = v.getLayoutParams();
							params.height = CommonUtils.dpToPx(mContext, 16);
							v.setLayoutParams(params);
							bindViewValue(v, value);
							break;
						case R.id.status_tv:// 状态
							TextView tv = (TextView) v;
							// The color comes from the item's "status" int, not the field value; a
							// missing status reads as 0 (yellow), and values outside 0 to 5 keep
							// the colors the view already had.
							int statu = item.optInt("status");
							Resources res = mContext.getResources();
							switch (statu) {
							case 0:
								tv.setTextColor(res.getColor(R.color.color_10));
								tv.setBackgroundDrawable(res.getDrawable(R.drawable.mark_zt_yellow));
								break;
							case 1:
								if ("-2".equals(statusCode)) {
									tv.setTextColor(res.getColor(R.color.color_10));
									tv.setBackgroundDrawable(res.getDrawable(R.drawable.mark_zt_yellow));
								} else {
									tv.setTextColor(Color.parseColor("#72cf74"));
									tv.setBackgroundDrawable(res.getDrawable(R.drawable.mark_zt_green));
								}
								break;
							case 2:
								tv.setTextColor(Color.parseColor("#72cf74"));
								tv.setBackgroundDrawable(res.getDrawable(R.drawable.mark_zt_green));
								break;
							case 3:
								tv.setTextColor(res.getColor(R.color.color_21));
								tv.setBackgroundDrawable(res.getDrawable(R.drawable.mark_zt_red));
								break;
							case 4:
							case 5:
								tv.setTextColor(res.getColor(R.color.color_4));
								tv.setBackgroundDrawable(res.getDrawable(R.drawable.mark_zt_gray));
								break;
							}
							tv.setPadding(CommonUtils.dpToPx(mContext, 10), CommonUtils.dpToPx(mContext, 0), CommonUtils.dpToPx(mContext, 10),
									CommonUtils.dpToPx(mContext, 0));
							bindViewValue(v, showText ? value : "");
							break;
						case R.id.addr_tv:// 地址
							// The whole address row follows the value's visibility, and tapping it
							// opens the map for this item.
							LinearLayout ll = (LinearLayout) viewHolder.findView(R.id.addr_lin);
							ll.setOnClickListener(new MapClickListener(CustomObjectAdapter.this, item));
							if (value == null || "".equals(value) || "null".equals(value)) {
								ll.setVisibility(View.GONE);
							} else {
								ll.setVisibility(View.VISIBLE);
								bindViewValue(v, value);
							}
							break;
						case R.id.time_tv:// 限期
							// When the formatted date is empty the view is hidden and no "限期:"
							// prefix is shown.
							value = DateFormatter.formatDate(value);
							if (!TextUtils.isEmpty(value)) {
								bindViewValue(v, "限期:" + value);
							} else {
								v.setVisibility(View.GONE);
							}
							break;
						case R.id.replies_tv:// 回复
							// An empty or "null" reply count is shown as "0", so the reply view
							// stays visible.
							if (TextUtils.isEmpty(value) || "null".equals(value)) {
								value = "0";
							}
							bindViewValue(v, value);
							break;
						case R.id.image_count_tv:// 图片数量
							View image_lin = viewHolder.findView(R.id.work_image_lin);
							// A count that is empty or "0" hides its section; any other count
							// shows the section and the shared container work_image_base_lin.
							if (TextUtils.isEmpty(value) || "0".equals(value)) {
								image_lin.setVisibility(View.GONE);
							} else {
								image_lin.setVisibility(View.VISIBLE);
								viewHolder.findView(R.id.work_image_base_lin).setVisibility(View.VISIBLE);
								TextView tv_1 = (TextView) v;
								tv_1.setText("图片(" + value + ")");
							}
							break;
						case R.id.file_count_tv:
							View file_lin = viewHolder.findView(R.id.file_image_lin);
							if (TextUtils.isEmpty(value) || "0".equals(value)) {
								file_lin.setVisibility(View.GONE);
							} else {
								file_lin.setVisibility(View.VISIBLE);
								viewHolder.findView(R.id.work_image_base_lin).setVisibility(View.VISIBLE);
								TextView tv_2 = (TextView) v;
								tv_2.setText("附件(" + value + ")");
							}
							break;
						case R.id.glku_count_tv:
							View customer_lin = viewHolder.findView(R.id.customer_lin);
							if (TextUtils.isEmpty(value) || "0".equals(value)) {
								customer_lin.setVisibility(View.GONE);
							} else {
								customer_lin.setVisibility(View.VISIBLE);
								viewHolder.findView(R.id.work_image_base_lin).setVisibility(View.VISIBLE);
								TextView tv_3 = (TextView) v;
								tv_3.setText("关联客户(" + value + ")");
							}
							break;
						case R.id.iv_change_phone:
							if ("1".equals(value)) {
								v.setVisibility(View.VISIBLE);
							} else {
								v.setVisibility(View.GONE);
							}
							break;
						// This field only switches from the middle divider to the bottom one and
						// clears the row padding; its value is not read.
						case R.id.bottom_line:
							((TextView) viewHolder.findView(R.id.middle_line)).setVisibility(View.GONE);
							((TextView) viewHolder.findView(R.id.bottom_line)).setVisibility(View.VISIBLE);
							((RelativeLayout) viewHolder.findView(R.id.work_list_rel)).setPadding(0, 0, 0, 0);
							break;
						case R.id.chaosong_iv:
							if ("1".equals(value)) {
								v.setVisibility(View.VISIBLE);
							} else {
								v.setVisibility(View.GONE);
							}
							break;
						default:
							bindViewValue(v, value);
							break;
						}
					}
				}
				// Each section carries the row's JSONObject as its tag, which ItemClickListener
				// reads on tap.
				LinearLayout imagrLin = (LinearLayout) viewHolder.findView(R.id.work_image_lin);
				imagrLin.setTag(item);
				imagrLin.setOnClickListener(clickListener);
				LinearLayout file = (LinearLayout) viewHolder.findView(R.id.file_image_lin);
				file.setTag(item);
				file.setOnClickListener(clickListener);
				LinearLayout customerLin = (LinearLayout) viewHolder.findView(R.id.customer_lin);
				customerLin.setTag(item);
				customerLin.setOnClickListener(clickListener);
				// The loop can only show the container, so it is hidden here, once all three
				// sections are known to be GONE.
				if (imagrLin.getVisibility() == View.GONE && file.getVisibility() == View.GONE && customerLin.getVisibility() == View.GONE) {
					viewHolder.findView(R.id.work_image_base_lin).setVisibility(View.GONE);
				}
				break;
			default:
				// The check mark appears only while selector.isMultiSelect(), and then selectedItems
				// must be set. Items are matched by their "Id" string, so two items both lacking
				// "Id" match each other as "".
				ImageView imageView = (ImageView) viewHolder.findView(R.id.select_iv);
				if (imageView != null) {
					if (selector.isMultiSelect()) {
						imageView.setVisibility(View.VISIBLE);
						boolean hasData = false;
						for (int i = 0; i < selectedItems.size(); i++) {
							String pid = selectedItems.get(i).optString("Id");
							String mid = item.optString("Id");
							if (pid.equals(mid)) {
								hasData = true;
								break;
							}
						}
						if (hasData) {
							imageView.setImageResource(selector.getCheckedIconRes());
						} else {
							imageView.setImageResource(selector.getUncheckedIconRes());
						}
					} else {
						imageView.setVisibility(View.GONE);
					}
				}
				// An empty key skips the field and leaves its view as it was.
				for (int i = 0; i < fields.size(); i++) {
					FieldCode fieldFode = fields.get(i);
					View v = viewHolder.findView(fieldFode.getCode());
					String key = fieldFode.getLabel();
					if (key == null || "".equals(key)) {
						continue;
					}
					String value = item.optString(key);
					bindViewValue(v, value);
				}
				break;
			}
		}
	}

	@Override
	public void convert(ViewHolder viewHolder, Object item, int postion) {
		// The cast assumes every entry in the data list is a JSONObject.
		bindItem(viewHolder, (JSONObject) item, postion);
	}

	/**
	 * The list is read on each bind, so changes to it appear after the next notifyDataSetChanged.
	 */
	public void setSelectedItems(List<JSONObject> selectedItems) {
		this.selectedItems = selectedItems;
	}

}
