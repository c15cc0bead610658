/*
 * Dispatches clicks on the schedule detail screen by view id. The execution time, repeat type, end
 * time and reminder rows open their pickers only when the activity is editable. The time and
 * repeat pickers get listeners that write into this object's valueView and save through the
 * activity. Other rows add a reply, open the linked business record or open the participant list.
 */
package com.obnefen.zhcrm.module.more.schedule;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.module.crm.customobject.activity.CustomerDetailActivity;
import com.obnefen.zhcrm.module.crm.customobject.activity.DealDetailActivity;
import com.obnefen.zhcrm.module.crm.customobject.activity.ObjectDetailsActivity;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.dialog.DateDialog;

import org.json.JSONObject;

/**
 * 日程点击事件监听
 */
class ScheduleDetailClickListener implements View.OnClickListener {
    final ScheduleDetailActivity activity;
    /**
     * The picker listeners write the chosen value here; it is set only by the four-argument
     * constructor, so instances handling those rows need that constructor.
     */
    TextView valueView;
    /**
     * Picks the detail screen for the related-business row; the reminder row sends it as
     * ALERMTIMEVALUE.
     */
    private String objectId;
    /**
     * Id of the linked record; a separate field from activity.dataId, which the save listeners
     * send as the schedule id.
     */
    private String dataId;

    public ScheduleDetailClickListener(ScheduleDetailActivity activity) {
        this.activity = activity;
    }

    public ScheduleDetailClickListener(ScheduleDetailActivity activity, String objectId, String dataId, TextView valueView) {
        this.activity = activity;
        this.objectId = objectId;
        this.dataId = dataId;
        this.valueView = valueView;
    }

    @Override
    public void onClick(View v) {
        int segId = v.getId();
        // A new params object for each click; the chosen listener fills it and hands it to
        // saveSchedule, so fields from one edit are not carried into another.
        JSONObject params = new JSONObject();
        switch (segId) {
            case R.id.in_dynamic_btn:
                activity.addReply();
                break;
            //执行时间
            case R.id.layout_item_time:
                if (activity.isEditable()) {
                    // Kept on the activity because the set listeners read the dialog back through
                    // owner.activity.dateDialog; execution time uses mode 0 and end time mode 1.
                    activity.dateDialog = new DateDialog(activity.getActivity(),
                            activity.remindTime, 0);
                    activity.dateDialog.showDateDialog();
                    activity.dateDialog.setTitle("执行时间");
                    activity.dateDialog.setOnDateSetListener(new ReminderTimeSetListener(this,params));
                }
                break;
            //重复类型
            case R.id.layout_item_repeat_type:
                if (activity.isEditable()) {
                    activity.dialogBuilder = CommonUtils.createListDialog(activity.getActivity(),
                            "重复类型", activity.repeatTypes, new RepeatTypeSelectListener(this,params));
                    activity.dialogBuilder.show();
                }
                break;
            //结束时间
            case R.id.layout_item_end_time:
                if (activity.isEditable()) {
                    activity.dateDialog = new DateDialog(activity.getActivity(),
                            activity.endTime, 1);
                    activity.dateDialog.showDateDialog();
                    activity.dateDialog.setTitle("结束时间");
                    activity.dateDialog.setOnDateSetListener(new EndTimeSetListener(this,params));
                }
                break;
            //提醒时间
            case R.id.layout_item_alerm_time:
                if (activity.isEditable()) {
                    // Uses request code 0, while the reply and add screens in this package use
                    // request code 1.
                    Intent intent = new Intent(activity, RemindTimeActivity.class);
                    intent.putExtra("ALERMTIMEVALUE", objectId);
                    activity.startActivityForResult(intent, 0);
                }
                break;
            case R.id.layout_item_about_yw: {//关联业务
                Intent intent;
                // The isEmpty checks keep equals from running on a null objectId; id 5 opens the
                // customer screen, 8 the deal screen, and any other or empty id the generic object
                // screen.
                if (!TextUtils.isEmpty(objectId)&&objectId.equals("5")) {//客户
                    intent = new Intent(activity.getActivity(), CustomerDetailActivity.class);
                } else if(!TextUtils.isEmpty(objectId)&&objectId.equals("8")) {//商机
                    intent = new Intent(activity.getActivity(), DealDetailActivity.class);
                }else{
                    intent = new Intent(activity.getActivity(), ObjectDetailsActivity.class);
                }
                intent.putExtra("objectId", objectId);
                intent.putExtra("dataId", dataId);

                activity.startActivity(intent);
            }
            break;
            case R.id.layout_item_join_person: //参与人
                activity.openParticipants();
                break;
        }
    }
}
