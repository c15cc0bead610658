/*
 * Shows a modal dialog for picking a begin and end value from 0 to 59 on two cyclic wheels, plus a
 * unit of seconds or minutes chosen with two toggle buttons. onCreate inflates the layout, wires
 * the buttons in initView, then builds both wheels in initDate. Scroll listeners store each
 * wheel's settled position in beginCurrentValues and endCurrentValues, and the positive button
 * passes these and the unit to the registered WheelDialogClick. Switching units resets both values
 * to 0 and rebuilds the wheels.
 */
package com.obnefen.zhcrm.widget.wheel;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.widget.wheel.adapter.NumericWheelAdapter;

import java.util.Date;

public class WheelMinuteOrSecondsDialog extends Dialog {


    private String nowDate;
    private int setOrder;
    private TextView tv_title;

    private Button btn_cancel,btn_positive;
    Button btn_minnute,btn_seconds;

    /**
     * Set only by the four-argument constructor; MODE_MINUTE preselects the minute button, and any
     * other value, including the default 0, preselects seconds.
     */
    private int showType;
    WheelView endwheelView;

    WheelView beginwheelView;

    public static final int MODE_SECONDS = 1;

    public static final int MODE_MINUTE= 2;



    /**
     * While this is null, the positive button does nothing, not even dismiss the dialog.
     */
    public WheelDialogClick mWheelDialogClick;
    protected WheelMinuteOrSecondsDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    public WheelMinuteOrSecondsDialog(Context context) {
        super(context, R.style.Style_Dialog);

    }

    /**
     * begin and end are wheel indices, which equal the shown values because the adapter runs from
     * 0; showType stays 0, so seconds is preselected.
     */
    public WheelMinuteOrSecondsDialog(Context context, int begin, int end){

        super(context, R.style.Style_Dialog);
        beginCurrentValues = begin;
        endCurrentValues = end;

    }

    public WheelMinuteOrSecondsDialog(Context context, int begin, int end, int type){

        super(context, R.style.Style_Dialog);
        beginCurrentValues = begin;
        endCurrentValues = end;
        showType = type;

    }


    public WheelMinuteOrSecondsDialog(Context context, int theme) {
        super(context, theme);
    }

    private Date currDate = new Date();


    /**
     * 时间选择器
     */
    int beginCurrentValues ;

    /**
     * Changed only by the scroll-finished listener or reset to 0 by the unit buttons, so they hold
     * the last settled wheel positions.
     */
    int endCurrentValues ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCanceledOnTouchOutside(false);
        // 获取Dialog布局
        setContentView(R.layout.minute_or_seconds_dialog);
        // initView assigns tv_title, so setTitiles works only after onCreate has run, that is
        // after the dialog is first shown.
        initView();
        initDate();

    }


    private void initDate() {
        beginwheelView = (WheelView) findViewById(R.id.wv_begin_wheelView);
        endwheelView = (WheelView) findViewById(R.id.wv_end_wheelView);
        // Each wheel starts at its saved value, so a dialog built with (5, 30) opens at 05 and 30.
        initWheelView(endwheelView, endCurrentValues);
        initWheelView(beginwheelView, beginCurrentValues);
    }

    private void initView() {
        btn_positive = (Button) findViewById(R.id.positiveButton);
        btn_cancel = (Button) findViewById(R.id.cancelButton);
        btn_minnute = (Button) findViewById(R.id.btn_minnute);
        btn_seconds = (Button) findViewById(R.id.btn_seconds);

        btn_seconds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view passed here is btn_seconds itself, so this branch runs and seconds
                // becomes the selected unit.
                if(v.getId() == R.id.btn_seconds) {

                    btn_seconds.setSelected(true);
                    btn_minnute.setSelected(false);
                } else {
                    btn_seconds.setSelected(false);
                    btn_minnute.setSelected(true);
                }

                // Both values are 0, so which one goes to which wheel makes no difference; both
                // wheels return to 00.
                beginCurrentValues = 0;
                endCurrentValues = 0;
                initWheelView(endwheelView, beginCurrentValues);
                initWheelView(beginwheelView, endCurrentValues);
            }
        });
        btn_minnute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view here is btn_minnute, whose id differs from btn_seconds, so the else
                // branch selects minutes.
                if(v.getId() == R.id.btn_seconds) {

                    btn_seconds.setSelected(true);
                    btn_minnute.setSelected(false);
                } else {
                    btn_seconds.setSelected(false);
                    btn_minnute.setSelected(true);
                }

                beginCurrentValues = 0;
                endCurrentValues = 0;
                initWheelView(endwheelView, beginCurrentValues);
                initWheelView(beginwheelView, endCurrentValues);
            }
        });

        tv_title = (TextView) findViewById(R.id.tv_title);

        if(showType == MODE_MINUTE) {
            btn_minnute.setSelected(true);
        } else {
            btn_seconds.setSelected(true);
        }
        btn_positive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mWheelDialogClick != null) {

                    // The unit comes from the button selection state, not from showType, so a unit
                    // switched by the user is reported.
                    int mode = MODE_SECONDS;
                    if(btn_minnute.isSelected()) {
                        mode = MODE_MINUTE;
                    }
                    // Equal values pass; with begin 40 and end 10 a toast is shown and the dialog
                    // stays open for correction.
                    if(beginCurrentValues>endCurrentValues) {
                        CommonUtils.showSafeToast(getContext(),"开始范围小于结束范围");
                    } else {
                        mWheelDialogClick.wheelClick(beginCurrentValues, endCurrentValues,mode);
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
     * The adapter lists 0 to 59 formatted with two digits, so index equals value, for example
     * index 7 shows 07; cyclic mode wraps from 59 back to 00.
     */
    final void initWheelView(WheelView wheelView, int index) {
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
                getContext(), 0, 59, "%02d");
        numericWheelAdapter1
                .setTextColor(getContext().getResources().getColor(R.color.color_2));
        wheelView.setViewAdapter(numericWheelAdapter1);
        wheelView.setCyclic(true);
        wheelView.setCurrentItem(index);

        wheelView.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }
        });

        wheelView.addClickingListener(new OnWheelClickedListener() {

            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                wheel.setCurrentItem(itemIndex, true);
            }
        });

        wheelView.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(final WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // One listener class serves both wheels, so the wheel's view id decides which
                // field receives the settled position.
                switch (wheel.getId()) {
                    case R.id.wv_begin_wheelView: {

                        beginCurrentValues = wheel.getCurrentItem();
                        break;
                    }
                    case R.id.wv_end_wheelView: {

                        endCurrentValues =  wheel.getCurrentItem();
                        break;
                    }

                    default:
                        break;
                }

            }
        });
    }


    /**
     * Dismissing only while showing avoids a redundant dismiss call.
     */
    public void dismissDateDialog() {
        if (isShowing()) {
            this.dismiss();
        }
    }

    public void showDateDialog() {
        if (!isShowing()) {
            this.show();
        }
    }

    /**
     * currDate is set when the dialog is constructed and not changed afterwards, so this returns
     * the construction time, not a picked value.
     */
    public Date getSelectedDate() {
        return currDate;
    }

    /**
     * 确定按钮监听器
     *
     * @param listener
     */
    public void setPositiveButtonListener(WheelDialogClick listener) {
        // A null listener is ignored, keeping any listener set earlier.
        if (listener != null) {
            this.mWheelDialogClick = listener;
        }
    }

    public void setTitiles(String strinig){
        tv_title.setText(strinig);
    }

    /**
     * Receives the begin and end values and MODE_SECONDS or MODE_MINUTE; it is called only when
     * begin does not exceed end.
     */
    public interface WheelDialogClick {
        void wheelClick(int beginStr, int endStr,int type);
    }
}
