/*
 * A dialog with two NumberPicker wheels for picking a begin and an end index, either 0–59 for
 * seconds or minutes, or 24 hour labels. onCreate inflates the layout, then initView wires the
 * mode toggles and the confirm and cancel buttons, then initDate fills both wheels and selects the
 * stored starting values. onValueChange keeps beginCurrentValues and endCurrentValues in step with
 * the wheels, and ChooseModeClick resets both to 0. On confirm, the registered listener receives
 * begin, end and the mode, but only when begin is not greater than end.
 */
package com.obnefen.zhcrm.widget.wheel;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.utils.CommonUtils;

import java.util.Date;

/**
 * 时间范围滚轮弹层
 */
public class TimeRangeDialog extends Dialog implements NumberPicker.OnValueChangeListener{

	private LinearLayout ll_left_time;
	public static final int MODE_SECONDS = 1;
	public static final int MODE_MINUTE = 2;
	public static final int MODE_HOUR = 3;
	Button btn_seconds;
	Button btn_minnute;
	/**
	 * Wheel content depends only on this value: 1 or 2 gives 60 entries, and any other value,
	 * including the default 0, gives 24 hour labels. The toggle buttons only change which mode is
	 * selected.
	 */
	int showType;
	/**
	 * 时间范围滚轮
	 **/
	NumberPicker beginwheelView;
	NumberPicker endwheelView;

	private TextView btn_positive;
	private TextView btn_cancel;

	/**
	 * Wheel indices starting at 0. They come from the constructor and go straight to setValue, so
	 * they should fall inside the wheel range (0–59 or 0–23).
	 */
	int beginCurrentValues;
	int endCurrentValues;

	private Date currDate = new Date();
	private String nowDate;
	private int setOrder;
	private String[] str=null;

	/**
	 * Stays null until setPositiveButtonListener is called. While it is null, the confirm button
	 * neither reports nor dismisses.
	 */
	public TimeRangeSucessCilck mWheelDialogClick;

	public TimeRangeDialog(Context context) {
		super(context, R.style.Style_Dialog);
	}

	public TimeRangeDialog(Context context, int beginCurrentValues,int endCurrentValues) {
		super(context, R.style.Style_Dialog);
		this.beginCurrentValues=beginCurrentValues;
		this.endCurrentValues=endCurrentValues;
	}

	public TimeRangeDialog(Context context, int theme) {
		super(context, theme);
	}
	/**
	 * showType=1~60秒滚轮，showType=2~60分滚轮，showType=3~24小时滚轮
	 * @param context 上下文
	 * @param beginCurrentValues 开始值
	 * @param endCurrentValues 结束值
	 * @param showType 显示类型
	 */
	public TimeRangeDialog(Context context, int beginCurrentValues,int endCurrentValues , int showType) {
		super(context, R.style.Style_Dialog);
		this.beginCurrentValues=beginCurrentValues;
		this.endCurrentValues=endCurrentValues;
		this.showType = showType;
	}

	protected TimeRangeDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * 初始化滚轮
	 */
	private void initDate() {
		beginwheelView = (NumberPicker)findViewById(R.id.numberPicker_before);
		endwheelView = (NumberPicker)findViewById(R.id.numberPicker_after);

		// Blocks focus on the picker's inner text field, so values change only by scrolling and
		// not by typing.
		beginwheelView.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		endwheelView.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);  

		initWheelView(endwheelView , endCurrentValues);
		initWheelView(beginwheelView , beginCurrentValues);
		beginwheelView.setOnValueChangedListener(this);
		endwheelView.setOnValueChangedListener(this);
	}

	private void initView() {
		btn_positive = (TextView)findViewById(R.id.positiveButton);
		btn_cancel = (TextView)findViewById(R.id.cancelButton);
		btn_minnute=(Button)findViewById(R.id.btn_minnute);
		btn_seconds=(Button)findViewById(R.id.btn_seconds);
		ll_left_time = (LinearLayout)findViewById(R.id.ll_left_time);
		btn_seconds.setOnClickListener(new ChooseModeClick());
		btn_minnute.setOnClickListener(new ChooseModeClick());
		tv_title=(TextView)findViewById(R.id.tv_title);
		// Hour mode hides the whole second/minute toggle row, so neither toggle is ever selected
		// there.
		if(showType == MODE_MINUTE)
		    btn_minnute.setSelected(true);
		else if(showType == MODE_HOUR)
		    ll_left_time.setVisibility(View.GONE);
		else
		    btn_seconds.setSelected(true);
		btn_positive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    if(mWheelDialogClick != null){
			    	// Hour mode is fixed. Otherwise the mode is MODE_MINUTE if the minute toggle
			    	// is selected, else MODE_SECONDS.
			    	int timeType = MODE_HOUR;
			    	if(showType != MODE_HOUR)
				        timeType = btn_minnute.isSelected() ? MODE_MINUTE:MODE_SECONDS;
			    	
			    	// Equal values are accepted. For example, begin 5 and end 3 shows a toast and
			    	// leaves the dialog open.
			    	if(beginCurrentValues > endCurrentValues)
			    		CommonUtils.showSafeToast(getContext() , "开始范围小于结束范围");
			    	else{
			    		mWheelDialogClick.wheelClick(beginCurrentValues , endCurrentValues, timeType);
			    		dismiss();
			    	}

			    }
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();

			}
		});
	}

	/**
	 * 初始化滚轮
	 * @param wheelView 滚轮
	 * @param currentItem 当前选中项
	 */
	final void initWheelView(NumberPicker wheelView , int currentItem){
		// Labels are padded to two digits, so 7 becomes "07". In hour mode the begin wheel shows
		// "07:00" and the end wheel "07:59", so a range covers whole hours. The identity check
		// against beginwheelView needs that field assigned first.
		Logger.log("currentItem=", currentItem+"");
		if(showType == MODE_SECONDS ||  showType == MODE_MINUTE){
			str = new String[60];
			for (int i = 0; i < 60; i++) {
				if(i < 10)
					str[i] = "0"+i;
				else
			        str[i] = String.valueOf(i);
			}
		}else{
			str = new String[24];
			if(wheelView == beginwheelView)
				for (int i = 0; i < 24; i++) {
					if(i < 10)
						str[i] = "0"+i+":00";
					else
				        str[i] =  String.valueOf(i)+":00";
				}
			else
				for (int i = 0; i < 24; i++) {
					if(i < 10)
						str[i] = "0"+i+":59";
					else
				        str[i] = String.valueOf(i)+":59";
				}
		}
		
		if(str != null){
			wheelView.setDisplayedValues(str);
			wheelView.setMinValue(0);
			wheelView.setMaxValue(str.length-1);
			// currentItem is an index into str and equals the displayed number.
			wheelView.setValue(currentItem);
		}
	}


	/**
	 * 隐藏dialog
	 */
	public void dismissDateDialog(){
		// Does nothing when the dialog is already hidden.
		if(isShowing())
		    dismiss();
	}

	/**
	 * 获取创建弹层时的日期
	 */
	public Date getSelectedDate(){
		// currDate is set once when the dialog object is built and is not changed in this class.
		return currDate;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Touching outside does not close the dialog; only the buttons or the back key do.
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.time_range_dialog);
		// Both steps look up views, so they must run after setContentView.
		initView();
		initDate();
	}

	/**
	 * 设置监听
	 * @param dialogWheelTimeClickListener
	 */
	public void setPositiveButtonListener(TimeRangeSucessCilck dialogWheelTimeClickListener) {
		// A null argument is ignored, so an existing listener cannot be cleared this way.
		if(dialogWheelTimeClickListener != null)
			this.mWheelDialogClick = dialogWheelTimeClickListener;
	}

	/**
	 * 确定按键监听动作接口
	 *
	 */
	public interface TimeRangeSucessCilck{
		public void wheelClick(int beginTime , int endTime, int type);
	}

	/**
	 * Calling this while the dialog is already visible does nothing.
	 */
	public void showDateDialog(){

		if(!isShowing())
			show();
	}

	class ChooseModeClick implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			if(view.getId() == R.id.btn_seconds){
				btn_seconds.setSelected(true);
				btn_minnute.setSelected(false);
			}else{
				btn_seconds.setSelected(false);
				btn_minnute.setSelected(true);
			}
			// Switching mode resets both wheels to index 0. Because both values are 0, passing
			// them crosswise below makes no difference.
			beginCurrentValues = 0;
			endCurrentValues = 0;
			initWheelView(endwheelView , beginCurrentValues);
			initWheelView(beginwheelView , endCurrentValues);
		}
	}
	private TextView tv_title;
	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// The wheel is identified by its layout id, not by the field reference.
		switch (picker.getId()) {
		case R.id.numberPicker_before:
			beginCurrentValues = newVal;
			Logger.log("beginCurrentValues=", beginCurrentValues+"");
			break;
		case R.id.numberPicker_after:
			endCurrentValues = newVal;
			Logger.log("endCurrentValues=", endCurrentValues+"");
			break;
		}
	}
	/**
	 * tv_title is only assigned in initView, so call this after the dialog has been created.
	 */
	public void setTitiles(String title){
		tv_title.setText(title);
	}
}
