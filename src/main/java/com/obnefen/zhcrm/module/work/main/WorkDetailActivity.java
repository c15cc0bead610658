/*
 * Shows one work record as a reply list whose header holds the poster, a status badge and the
 * record's form fields, with action buttons chosen from the record's type and state. onCreate
 * reads the record id and numeric data id from the intent, then initList attaches a ReplyAdapter
 * that shares this activity's handler and asks it to load replies. refreshDetail and
 * collectUserIds take the detail JSON, and refreshDetail, bindHeader, updateButtons, submitStatus
 * and transferTo all read workDetail, so it must be set before they run. submitStatus and
 * transferTo post to the server with callbacks that receive this activity, while openCommentPage
 * and openApprovalPage start AnswerActivity under request code 1. onActivityResult reloads replies
 * after code 1 and turns contacts picked under code 100 into a transfer.
 */
package com.obnefen.zhcrm.module.work.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectMultiViews;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.bean.OrderInfo;
import com.obnefen.zhcrm.bean.ProfileBean;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.module.work.main.adapter.ReplyAdapter;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.date.CalendarUtils;
import com.obnefen.zhcrm.utils.format.DateFormatter;
import com.obnefen.zhcrm.utils.form.FormHelper;
import com.obnefen.zhcrm.utils.ImageHelper;
import com.obnefen.zhcrm.widget.listview.RecordListview;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkDetailActivity extends JYActivity {

    /**
     * Launches the detail screen. dataId travels as a string and onCreate parses it with
     * Integer.parseInt, so a null or non-numeric value makes the screen show an error toast and
     * close at once.
     */
    public static void start(Context context, String id, String dataId) {
        Intent intent = new Intent(context, WorkDetailActivity.class);
        intent.putExtra("INTENT_GETOBJECT_ID", id);
        intent.putExtra("INTENT_DATAID", dataId);
        context.startActivity(intent);
    }

    /**
     * Looked up in onCreate; bindHeader sets its title and showActionMenu adds its right-hand more
     * button.
     */
    private TitleFragment_Login titleFragment;
    /**
     * Record category from the intent. Its values "-1", "-2", "1" and "2" decide the header status
     * area, the forward item in the action menu, the status colour and which endpoint submitStatus
     * posts to.
     */
    String objectId;
    /**
     * Read from the HIDE_ALL_BUTTON extra; when true, both button containers are hidden whatever
     * the status.
     */
    boolean hideAllButtons;
    private View headView;
    private View headContentView;
    private TextView answerTypeView;
    /**
     * Menu entries built by showActionMenu. It is replaced only when at least one action applies,
     * so an array from an earlier call stays when a later call finds none.
     */
    String[] actionItems;
    /**
     * The last non-empty officeIds found in a FiledUser entry, passed on to AnswerActivity.
     */
    String officeIds;
    /**
     * Ids checked by showActionMenu to allow forwarding. collectUserIds creates it once and only
     * appends, so ids from every call accumulate, and duplicates do not affect the membership
     * check.
     */
    private List<String> userIdList;
    /**
     * Comma-joined id string that starts with the record's userId and grows as collectUserIds
     * appends ids; it is handed to AnswerActivity.
     */
    String userIds;
    /**
     * Parsed from the INTENT_DATAID extra; used for loading replies and, with a suffix, as
     * AnswerActivity's dataId.
     */
    int dataId;

    @InjectMultiViews(ids = {R.id.btn_submit_1, R.id.btn_submit_2, R.id.btn_answer, R.id.btn_finish,
            R.id.btn_discard}, fields = {"btn_submit_1", "btn_submit_2", "btn_answer", "btn_finish",
            "btn_discard"}, index = 2)
    Button btn_discard;
    /**
     * linear_1 and relative_1 are the two containers whose visibility updateButtons and bindHeader
     * switch together with the buttons.
     */
    @InjectView(id = R.id.linear_1)
    private LinearLayout linear_1;
    @InjectView(id = R.id.relative_1)
    private RelativeLayout relative_1;
    @InjectMultiViews(ids = {R.id.btn_submit_1, R.id.btn_submit_2, R.id.btn_answer, R.id.btn_finish,
            R.id.btn_discard}, fields = {"btn_submit_1", "btn_submit_2", "btn_answer", "btn_finish",
            "btn_discard"}, index = 2)
    Button btn_finish;
    @InjectMultiViews(ids = {R.id.btn_submit_1, R.id.btn_submit_2, R.id.btn_answer, R.id.btn_finish,
            R.id.btn_discard}, fields = {"btn_submit_1", "btn_submit_2", "btn_answer", "btn_finish",
            "btn_discard"}, index = 2)
    private Button btn_answer;
    @InjectMultiViews(ids = {R.id.btn_submit_1, R.id.btn_submit_2, R.id.btn_answer, R.id.btn_finish,
            R.id.btn_discard}, fields = {"btn_submit_1", "btn_submit_2", "btn_answer", "btn_finish",
            "btn_discard"}, index = 2)
    Button btn_submit_1;
    @InjectMultiViews(ids = {R.id.btn_submit_1, R.id.btn_submit_2, R.id.btn_answer, R.id.btn_finish,
            R.id.btn_discard}, fields = {"btn_submit_1", "btn_submit_2", "btn_answer", "btn_finish",
            "btn_discard"}, index = 2)
    Button btn_submit_2;
    @InjectView(id = R.id.lv_answer)
    RecordListview lv_record;
    /**
     * Passed to ReplyAdapter in initList; WorkDetailHandler is built with a reference to this
     * activity.
     */
    private Handler handler = new WorkDetailHandler(this);
    ReplyAdapter adapter;
    /**
     * Detail bean read by the header, the buttons and the server posts; each of those methods
     * dereferences it without a null check.
     */
    ProfileBean workDetail;
    ArrayList<OrderInfo> workItems;
    PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_activity_approvedetail);

        titleFragment = (TitleFragment_Login) getSupportFragmentManager()
                .findFragmentById(R.id.title_fragment);
        // Any failure while reading extras, parsing dataId or setting up the list shows the 数据错误
        // toast and finishes the activity.
        try {
            objectId = getIntent().getStringExtra("INTENT_GETOBJECT_ID");
            String temp = getIntent().getStringExtra("INTENT_DATAID");
            // A missing HIDE_ALL_BUTTON extra defaults to false, so buttons are shown.
            hideAllButtons = getIntent().getBooleanExtra("HIDE_ALL_BUTTON", false);
            // A missing extra gives null, and parseInt then throws NumberFormatException, which
            // the catch below handles.
            dataId = Integer.parseInt(temp);
            // Runs only after objectId and dataId are set, because it requests replies for exactly
            // those two values.
            initList();
        } catch (Exception e) {
            CommonUtils.showSafeToast(getActivity(), "数据错误");
            finish();
            e.printStackTrace();
        }
    }

    /**
     * Builds or refreshes the list header from the detail JSON. The header view is inflated and
     * attached on the first call only; every call then rebinds it through bindHeader, rewrites the
     * comment label and rebuilds the form field views.
     */
    void refreshDetail(JSONObject object) throws JSONException {
        // addHeaderView runs only while headView is null, so later refreshes reuse the same header
        // instead of adding a second one.
        if (headView == null) {
            headView = getLayoutInflater().inflate(R.layout.v5_approvedetail_headview, null);
            LinearLayout headParent = ((LinearLayout) headView.findViewById(R.id.ll_head));
            headContentView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.activity_work_detail_head, null);
            headParent.addView(headContentView);
            lv_record.addHeaderView(headView);
        }
        answerTypeView = ((TextView) headView.findViewById(R.id.tv_answerType));
        bindHeader(object, headContentView);
        LinearLayout ll_content = ((LinearLayout) headView.findViewById(R.id.ll_content));
        StringBuffer sb = new StringBuffer();
        // The label is 评论 followed by workDetail.getAddress() in parentheses; for example, a value
        // of 3 gives "评论 (3)".
        sb.append("评论 ").append("(" + workDetail.getAddress() + ")");
        answerTypeView.setText(sb.toString());
        // Clearing ll_content first keeps field views from piling up across refreshes.
        ll_content.removeAllViews();
        FormHelper.fillDataViews(ll_content, getActivity(), object, objectId, dataId + "");
    }

    // Collects the ids of the users involved in this record.
    void collectUserIds(JSONObject object) {
        // A missing or non-array dataList leaves infoArray null, which skips the loop below; the
        // top-level userIds array is still read.
        JSONArray infoArray;
        if (object != null) {
            try {
                infoArray = object.getJSONArray("dataList");
            } catch (JSONException e2) {
                e2.printStackTrace();
                infoArray = null;
            }

            // userIds restarts from the record's own userId on each call (optString gives an empty
            // string when the key is absent), so only ids appended below depend on dataList.
            userIds = null;
            userIds = object.optString("userId");
            // Created lazily and never reset here, so entries from earlier calls remain.
            if (userIdList == null) {
                userIdList = new ArrayList<String>();
            }
            // len is 0 when infoArray is null, so no entry is read.
            for (int i = 0, len = infoArray == null ? 0 : infoArray.length(); i < len; i++) {
                try {
                    JSONObject layout = infoArray.getJSONObject(i);
                    String controlType = layout.optString("filedType");
                    String fixedType = layout.optString("userType");
                    // Only entries whose filedType is FiledUser contribute ids.
                    if ("FiledUser".equals(controlType)) {
                        // For userType "0", the record's userId is added first, followed by the
                        // part before ':' of each comma-separated value item; for example, value
                        // "u1:a,u2:b" adds u1 and u2 to userIdList.
                        if ("0".equals(fixedType)) {
                            userIdList.add(userIds);
                            String value = layout.optString("value");
                            String[] userIdArray = value.split(",");
                            for (int k = 0; k < userIdArray.length; k++) {
                                String[] users = userIdArray[k].split(":");
                                userIdList.add(users[0]);
                            }
                        }

                        // Each later FiledUser entry with non-empty officeIds overwrites the
                        // previous one, so the last entry wins.
                        if (layout.has("officeIds") && !TextUtils.isEmpty(layout.getString("officeIds"))) {
                            officeIds = layout.getString("officeIds");
                        }

                        // Entries with an approvalType key take their ids from processList; the
                        // others take them from value.
                        if (layout.has("approvalType")) {
                            if (layout.has("processList")) {
                                JSONArray processList = layout.optJSONArray("processList");
                                if (processList != null) {
                                    if (processList.length() > 0) {
                                        for (int k = 0; k < processList.length(); k++) {
                                            JSONObject pro = processList.optJSONObject(k);
                                            if (pro != null) {
                                                String userId = pro.optString("userId");
                                                // The whole process userId, including any ':' suffix
                                                // or an empty string, goes into userIdList, while
                                                // userIds gets only the part before the first ':'.
                                                userIdList.add(userId);
                                                if (!TextUtils.isEmpty(userId)) {
                                                    String[] temps = userId.split(":");
                                                    userIds += "," + temps[0];
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // For example, value "u1:a,u2:b" appends ",u1,u2" to userIds;
                            // userIdList is not changed in this branch.
                            if (layout.has("value") && !TextUtils.isEmpty(layout.getString("value"))) {
                                String userId = layout.optString("value");
                                String[] temps = userId.split(",");
                                for (int k = 0; k < temps.length; k++) {
                                    String[] temp = temps[k].split(":");
                                    userIds += "," + temp[0];
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A malformed entry is logged and skipped, and the loop goes on with the next
                    // entry.
                    e.printStackTrace();
                }
            }

            // Items of the top-level userIds array are appended as they are; for example,
            // ["7","9"] adds ",7,9".
            JSONArray array = object.optJSONArray("userIds");
            if (array != null) {
                for (int k = 0; k < array.length(); k++) {
                    String userId = array.optString(k);
                    userIds += "," + userId;
                }
            }
        }
    }

    /**
     * Enables head and bottom refresh with a scroll listener, attaches an empty ReplyAdapter that
     * shares the activity handler, sets the item click listener and asks the adapter for replies
     * to objectId and dataId. onActivityResult later repeats this request with the same true flag.
     */
    private void initList() {
        lv_record.setHeadRefresh(true);
        lv_record.setBottomRefresh(true);
        lv_record.setListviewListener(new WorkDetailListScrollListener(this));
        adapter = new ReplyAdapter(getActivity(), new ArrayList<>(),
                handler);
        lv_record.setAdapter(adapter);
        lv_record.setOnItemClickListener(new WorkDetailCommentItemClickListener(this));
        adapter.loadReplies(true, objectId, dataId);
    }

    /**
     * Sets up the task buttons from workDetail.getRank(); when hideAllButtons is set, both
     * containers are hidden and the rank is not read.
     */
    private void updateButtons() {
        // 任务
        if (hideAllButtons) {
            linear_1.setVisibility(View.GONE);
            relative_1.setVisibility(View.GONE);
        } else {
            switch (workDetail.getRank()) {
                case 0:
                    // When the current user's id equals workDetail.getDescription(), the
                    // three-button bar is shown with finish, discard and answer listeners, and no
                    // button text is changed here.
                    if (getJYApplication().currentUser.getUserId().equals(workDetail.getDescription())) {
                        linear_1.setVisibility(View.VISIBLE);
                        btn_finish.setOnClickListener(new WorkDetailButtonClickListener(this));
                        btn_discard.setOnClickListener(new WorkDetailButtonClickListener(this));
                        btn_answer.setOnClickListener(new WorkDetailButtonClickListener(this));
                    } else {
                        // Conditions are checked in order: getLevel() 1 leaves only the comment
                        // button, getCount() 4 or 5 hides everything, 2 or 3 leaves only the
                        // comment button, and any other count falls through to the last branch.
                        if (workDetail.getLevel() == 1) {
                            linear_1.setVisibility(View.GONE);
                            btn_submit_1.setVisibility(View.GONE);
                            btn_submit_2.setVisibility(View.VISIBLE);
                            showCommentButton();
                        } else if (workDetail.getCount() == 4 || workDetail.getCount() == 5) {
                            linear_1.setVisibility(View.GONE);
                            relative_1.setVisibility(View.GONE);
                        } else if (workDetail.getCount() == 2 || workDetail.getCount() == 3) {
                            linear_1.setVisibility(View.GONE);
                            btn_submit_1.setVisibility(View.GONE);
                            btn_submit_2.setVisibility(View.VISIBLE);
                            showCommentButton();
                        } else {
                            // btn_finish gets 完成 for count 1 and 接受 for count 0; for any other
                            // count it keeps its current text, which then decides the branch
                            // below.
                            if (workDetail.getCount() == 1) {
                                btn_finish.setText("完成");
                            } else if (workDetail.getCount() == 0) {
                                btn_finish.setText("接受");
                            }

                            // The text just set picks the layout. For count 1, 完成 moves to the
                            // two-button bar showing 完成 and 评论; for count 0, 接受 keeps the
                            // three-button bar showing 接受, 拒绝 and 评论.
                            if ("完成".equals(btn_finish.getText().toString())) {
                                linear_1.setVisibility(View.GONE);
                                relative_1.setVisibility(View.VISIBLE);
                                btn_submit_2.setVisibility(View.VISIBLE);

                                if (workDetail.getCount() == 1) {
                                    btn_submit_1.setText("完成");
                                } else if (workDetail.getCount() == 0) {
                                    btn_submit_1.setText("接受");
                                }

                                btn_submit_2.setText("评论");

                                btn_submit_1.setOnClickListener(new WorkDetailButtonClickListener(this));
                                btn_submit_2.setOnClickListener(new WorkDetailButtonClickListener(this));
                            } else {
                                btn_discard.setText("拒绝");
                                btn_answer.setText("评论");

                                linear_1.setVisibility(View.VISIBLE);
                                btn_finish.setOnClickListener(new WorkDetailButtonClickListener(this));
                                btn_discard.setOnClickListener(new WorkDetailButtonClickListener(this));
                                btn_answer.setOnClickListener(new WorkDetailButtonClickListener(this));
                            }
                        }
                    }
                    break;

                // Rank 1 uses the two-button bar with 评论 first and 完成 second, the reverse of the
                // count-1 layout above.
                case 1:
                    linear_1.setVisibility(View.GONE);
                    relative_1.setVisibility(View.VISIBLE);
                    btn_submit_2.setVisibility(View.VISIBLE);
                    btn_submit_1.setText("评论");
                    btn_submit_2.setText("完成");

                    btn_submit_1.setOnClickListener(new WorkDetailButtonClickListener(this));
                    btn_submit_2.setOnClickListener(new WorkDetailButtonClickListener(this));
                    break;

                // Ranks 2 and 3 are handled the same way: only the comment button remains.
                case 2:
                    linear_1.setVisibility(View.GONE);
                    btn_submit_1.setVisibility(View.GONE);
                    btn_submit_2.setVisibility(View.VISIBLE);
                    showCommentButton();
                    break;

                case 3:
                    linear_1.setVisibility(View.GONE);
                    btn_submit_1.setVisibility(View.GONE);
                    btn_submit_2.setVisibility(View.VISIBLE);
                    showCommentButton();
                    break;

                case 4:
                    linear_1.setVisibility(View.GONE);
                    relative_1.setVisibility(View.GONE);
                    break;
                // Rank 5 shows a toast saying the task was revoked, then closes the screen.
                case 5:// 任务撤消
                    CommonUtils.showSafeToast(getActivity(), "您的任务已被撤消");
                    finish();
                    break;

                // An unknown rank leaves every button as it was.
                default:
                    break;
            }
        }
    }

    /**
     * Colours the status badge by status. Status 1 is yellow for tasks (objectId "-2") and green
     * otherwise. Statuses 4 and 5 share grey, and unknown statuses keep the current style.
     */
    @SuppressWarnings("deprecation")
    public void setStatusStyle(int status, final TextView text) {
        Resources res = getResources();
        switch (status) {
            case 0:
                text.setTextColor(res.getColor(R.color.color_10));
                text.setBackgroundDrawable(res.getDrawable(R.drawable.mark_zt_yellow));
                break;

            case 1:
                if ("-2".equals(objectId)) {// 任务
                    text.setTextColor(res.getColor(R.color.color_10));
                    text.setBackgroundDrawable(res.getDrawable(R.drawable.mark_zt_yellow));
                } else {
                    text.setTextColor(Color.parseColor("#72cf74"));
                    text.setBackgroundDrawable(res.getDrawable(R.drawable.mark_zt_green));
                }
                break;

            case 2:
                text.setTextColor(Color.parseColor("#72cf74"));
                text.setBackgroundDrawable(res.getDrawable(R.drawable.mark_zt_green));
                break;

            case 3:
                text.setTextColor(res.getColor(R.color.color_21));
                text.setBackgroundDrawable(res.getDrawable(R.drawable.mark_zt_red));
                break;

            case 4:
            case 5:
                text.setTextColor(res.getColor(R.color.color_4));
                text.setBackgroundDrawable(res.getDrawable(R.drawable.mark_zt_gray));
                break;

            default:
                break;
        }
    }

    /**
     * Posts a transfer with workDetail.getName() as wid and getCode() as objectId. userIds is
     * comma-joined, as onActivityResult builds it, for example "12,34"; string concatenation turns
     * a null argument into the text "null".
     */
    public void transferTo(String userIds) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("wid", "" + workDetail.getName()));
        params.add(new BasicNameValuePair("objectId", "" + workDetail.getCode()));
        params.add(new BasicNameValuePair("userIds", "" + userIds));
        NetUtils.postAsync(ApiUrls.WORK_TRANSFER, params, new WorkDetailRefreshCallback(this));
    }

    /**
     * Builds the more menu. 转发 is added when objectId is not "-1" and the current user is in
     * userIdList; 撤消 is added when the userId argument is the current user and date is still
     * within CalendarUtils' revoke window.
     */
    public void showActionMenu(String userId, String date) {
        if (!TextUtils.isEmpty(objectId)) {
            List<String> actionList = new ArrayList<>();
            String myId = getJYApplication().currentUser.getUserId();

            if (!"-1".equals(objectId)) {
                boolean userEnable = false;
                // If collectUserIds has not run, userIdList is null and no forward item is
                // offered.
                if (userIdList != null) {
                    for (int i = 0; i < userIdList.size(); i++) {
                        String id = userIdList.get(i);
                        if (myId.equals(id)) {
                            userEnable = true;
                            break;
                        }
                    }

                    if (userEnable) {
                        // For objectId "1", forwarding is left out when the userId argument equals
                        // the current user; other categories skip this check.
                        if ("1".equals(objectId)) {
                            if (!myId.equals(userId)) {
                                actionList.add("转发");
                            }
                        } else {
                            actionList.add("转发");
                        }
                    }
                }
            }

            if (getJYApplication().currentUser.getUserId().equals(userId)) {
                if (CalendarUtils.isWithinRevokeTime(date, CommonUtils.getCurrentTime())) {
                    actionList.add("撤消");
                }
            }

            // Copies the list into actionItems only when it is non-empty, so an empty result keeps
            // the previous array.
            if (actionList.size() != 0) {
                actionItems = new String[actionList.size()];
                for (int i = 0; i < actionList.size(); i++) {
                    actionItems[i] = actionList.get(i);
                }
            }

            // The more button appears only if actionItems has entries, which may come from an
            // earlier call.
            if (actionItems != null && actionItems.length > 0) {
                titleFragment.setRightButton(R.drawable.icon_more_selector, new WorkDetailMoreClickListener(this));
            }
        }
    }

    /**
     * The cancel text 取消 sits on the positive button and does nothing, while 确定 sits on the
     * negative button and hands what to WorkDetailDialogClickListener; keep this pairing when
     * editing.
     */
    public void showConfirmDialog(String title, String message, final int what) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton("取消", null);
        builder.setNegativeButton("确定", new WorkDetailDialogClickListener(this, what));

        AlertDialog myDialog = builder.create();
        myDialog.show();
    }

    /**
     * Fills the header views from the detail JSON and, for records other than 任务, sets the button
     * containers from approvalStatus and status.
     */
    public void bindHeader(JSONObject object, View headView) throws JSONException {
        String userID = object.optString("userId");
        String userName = object.optString("userName");
        String remark = object.optString("dataTypeName");
        int status = object.optInt("status");
        // approvalStatus stays -1 when the key is absent; a present but non-numeric value makes
        // getInt throw a JSONException that reaches the caller.
        int approvalStatus = -1;
        if (object.has("approvalStatus")) {
            approvalStatus = object.getInt("approvalStatus");
        }

        titleFragment.setTitle(remark);
        // A dataTypeName of 任务 hands button setup to updateButtons, which works from workDetail
        // rather than from this JSON.
        if ("任务".equals(remark)) {
            updateButtons();
        } else {
            if (hideAllButtons) {
                linear_1.setVisibility(View.GONE);
                relative_1.setVisibility(View.GONE);
            } else if (approvalStatus == 1) {
                relative_1.setVisibility(View.VISIBLE);
                if (status == 2 || status == 3) {
                    btn_submit_1.setVisibility(View.GONE);
                } else {
                    btn_submit_1.setText("审批");
                    btn_submit_1.setOnClickListener(new WorkDetailButtonClickListener(this));
                }

                btn_submit_2.setVisibility(View.VISIBLE);
                btn_submit_2.setOnClickListener(new WorkDetailButtonClickListener(this));
                btn_submit_2.setText("评论");
            } else {
                // The AddReply extra defaults to true; false hides both submit buttons, so no
                // action is left.
                boolean AddReply = getIntent().getBooleanExtra("AddReply", true);
                if (AddReply) {
                    linear_1.setVisibility(View.GONE);
                    btn_submit_1.setVisibility(View.GONE);
                    btn_submit_2.setVisibility(View.VISIBLE);
                    showCommentButton();
                } else {
                    linear_1.setVisibility(View.GONE);
                    btn_submit_1.setVisibility(View.GONE);
                    btn_submit_2.setVisibility(View.GONE);
                }
            }
        }

        String statusName = object.optString("statusName");
        String addTime = object.optString("addTime");
        object.optString("records");
        ImageView iv_headImg = (ImageView) headView.findViewById(R.id.iv_headImg);
        TextView tv_date = (TextView) headView.findViewById(R.id.tv_date);
        TextView tv_userName = (TextView) headView.findViewById(R.id.tv_userName);
        TextView tv_tip = (TextView) headView.findViewById(R.id.tv_tip);
        TextView tv_status = (TextView) headView.findViewById(R.id.tv_status);
        ImageView ivChangePhone = (ImageView) headView.findViewById(R.id.iv_change_phone);
        // The iv_change_phone icon shows only when isChange is the string "1".
        if ("1".equals(object.optString("isChange"))) {
            ivChangePhone.setVisibility(View.VISIBLE);
        } else {
            ivChangePhone.setVisibility(View.GONE);
        }

        // The avatar click uses workDetail.getDescription(), while the image itself is loaded for
        // the JSON userId.
        iv_headImg.setOnClickListener(new WorkDetailUserClickListener(this, workDetail.getDescription()));
        // objectId picks the status area: "-1" hides tip and badge, "-2" hides the tip and shows a
        // styled badge, "2" shows the tip and hides the badge, "1" shows a styled badge, and any
        // other value hides the badge.
        if ("-1".equals(objectId)) {
            tv_tip.setVisibility(View.GONE);
            tv_status.setVisibility(View.GONE);
        } else {
            if ("-2".equals(objectId)) {
                tv_tip.setVisibility(View.GONE);
                setStatusStyle(object.optInt("status"), tv_status);
                tv_status.setText(statusName);
            } else {
                if ("2".equals(objectId)) {
                    tv_tip.setVisibility(View.VISIBLE);
                    tv_status.setVisibility(View.GONE);
                } else if ("1".equals(objectId)) {
                    setStatusStyle(object.optInt("status"), tv_status);
                    tv_status.setText(statusName);
                } else {
                    tv_status.setVisibility(View.GONE);
                    tv_status.setVisibility(View.GONE);
                }
            }
        }

        // In the "1" and fallback branches tv_tip keeps its earlier visibility, and this check
        // decides whether remark is written into it.
        if (tv_tip.getVisibility() == View.VISIBLE) {
            tv_tip.setText(remark);
        }

        iv_headImg.setTag(userID);
        ImageHelper.displayAvatar(userID, iv_headImg);

        // If DateFormatter throws, the raw addTime string is shown instead.
        try {
            tv_date.setText(DateFormatter.formatDate(addTime));
        } catch (Exception e) {
            e.printStackTrace();
            tv_date.setText(addTime);
        }

        tv_userName.setText(userName);
    }

    /**
     * For objectId "1" or "2", posts to DATA_STATUS with getName() as dataIds and sends no status;
     * any other objectId posts to TASK_STATUS with wid and the status. The callback receives
     * status in both cases.
     */
    public void submitStatus(int status) {
        String url;
        List<NameValuePair> params = new ArrayList<>();
        if ("1".equals(objectId) || "2".equals(objectId)) {
            url = ApiUrls.DATA_STATUS;
            params.add(new BasicNameValuePair("dataIds", "" + workDetail.getName()));
            params.add(new BasicNameValuePair("objectId", "" + workDetail.getCode()));
        } else {
            url = ApiUrls.TASK_STATUS;
            params.add(new BasicNameValuePair("wid", "" + workDetail.getName()));
            params.add(new BasicNameValuePair("objectId", "" + workDetail.getCode()));
            params.add(new BasicNameValuePair("status", "" + status));
        }
        NetUtils.postAsync(url, params, new WorkDetailActionCallback(this, status));
    }

    /**
     * Same button arrangement as showConfirmDialog: 确定 on the negative slot runs
     * WorkDetailDeleteListener, and 取消 only closes the dialog.
     */
    public void openCancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提醒");
        builder.setMessage("确认撤消?");

        builder.setPositiveButton("取消", null);
        builder.setNegativeButton("确定", new WorkDetailDeleteListener(this));

        AlertDialog myDialog = builder.create();
        myDialog.show();
    }

    /**
     * Shows relative_1 with btn_submit_2 as the 评论 button; callers set btn_submit_1's visibility
     * themselves.
     */
    public void showCommentButton() {
        relative_1.setVisibility(View.VISIBLE);
        btn_submit_2.setText("评论");
        btn_submit_2.setOnClickListener(new WorkDetailButtonClickListener(this));
    }

    /**
     * Opens AnswerActivity under request code 1 with the collected userIds and officeIds; dataId
     * gets a suffix, so 42 becomes "42_comment".
     */
    public void openCommentPage() {
        Intent intent = new Intent(getActivity(), AnswerActivity.class);
        intent.putExtra("userIds", userIds);
        intent.putExtra("officeIds", officeIds);
        intent.putExtra("workDetailBean", workDetail);
        intent.putExtra("objectId", objectId);
        intent.putExtra("dataId", dataId + "_" + "comment");
        startActivityForResult(intent, 1);
    }

    /**
     * Same as openCommentPage but adds input.approval true and sends a dataId such as
     * "42_approval"; both pages use request code 1, so onActivityResult handles their results the
     * same way.
     */
    public void openApprovalPage() {
        Intent intent = new Intent(getActivity(), AnswerActivity.class);
        intent.putExtra("userIds", userIds);
        intent.putExtra("officeIds", officeIds);
        intent.putExtra("workDetailBean", workDetail);
        intent.putExtra("input.approval", true);
        intent.putExtra("objectId", objectId);
        intent.putExtra("dataId", dataId + "_" + "approval");
        startActivityForResult(intent, 1);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK, reloads the replies and returns isPreviousUpdate true to the screen that
        // opened this one, creating an Intent when none came back.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                adapter.loadReplies(true, objectId, dataId);
                if (data == null) {
                    data = new Intent();
                }

                data.putExtra("isPreviousUpdate", true);
                setResult(RESULT_OK, data);
            }
        } else if (requestCode == 100) {
            if (data != null) {
                ArrayList<ContactBean> recordList = (ArrayList<ContactBean>) data
                        .getSerializableExtra("selectContacts");
                if (recordList != null) {
                    if (recordList.size() != 0) {
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < recordList.size(); i++) {
                            sb.append(recordList.get(i).getUserId());
                            if (i != recordList.size() - 1) {
                                sb.append(",");
                            }
                        }
                        transferTo(sb.toString());
                    }
                }
            }
        }
    }
}
