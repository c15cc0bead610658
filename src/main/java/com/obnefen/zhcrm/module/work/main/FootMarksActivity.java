/*
 * Builds the 足迹 screen, a paged list of activity records loaded from the server, and public
 * helpers that build short description strings from a record's fields. onCreate sets up the list
 * view, the FootMarksAdapter over the shared records list and a hidden date header, then calls
 * loadRecords(true) to request page 1. The scroll, list, item-click and load-callback listeners
 * are separate classes, and each is handed this activity. loadRecords reads pageNum and pageCount
 * to decide whether to send another request. The describe helpers only return strings; some wrap
 * text in HTML font tags, so the caller must render them as HTML.
 */
package com.obnefen.zhcrm.module.work.main;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.BaseListAdapter;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.widget.listview.RecordListview;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class FootMarksActivity extends JYActivity{

    @InjectView(id = R.id.lv_record)
    RecordListview lv_record;
    BaseListAdapter<JSONObject> recordAdapter;
    /**
     * Set by createDateHeaderView from the inflated header, not by injection like tv_date, so it
     * stays null until onCreate adds the header.
     */
    TextView dateHeaderView;
    @InjectView(id = R.id.tv_date)
    TextView tv_date;

    /**
     * Page index sent as pageNum; loadRecords resets it to 1 on refresh.
     */
    int pageNum;
    /**
     * Number of records asked for per request, sent as pageSize.
     */
    int pageSize = 50;
    /**
     * Once pageNum is greater than this, a non-refresh loadRecords posts message 0X65 instead of
     * sending a request.
     */
    int pageCount;
    /**
     * The same list instance is passed to FootMarksAdapter in onCreate, so the adapter shows
     * whatever this list holds.
     */
    ArrayList<JSONObject> records = new ArrayList<JSONObject>();
    int maxOpenableMotion = 29;
    @InjectView(id = R.id.iv_refresh)
    private ImageView iv_refresh;

    /**
     * 创建列表头部的日期视图
     */
    private View createDateHeaderView(){
        // Inflated without a parent, so the root's XML layout params are not applied; the view
        // starts GONE.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.text_footmark_date, null);
        dateHeaderView = (TextView) view.findViewById(R.id.tv_date);
        view.setVisibility(View.GONE);
        return view;
    }

    private void setupListView(){
        // Turns on both pull-down refresh and bottom load-more; the listeners attached next are
        // each given this activity.
        lv_record.setHeadRefresh(true);
        lv_record.setBottomRefresh(true);
        lv_record.setScrollViewListener(new FootMarksScrollListener(this));
        lv_record.setListviewListener(new FootMarksListViewListener(this));
    }

    /**
     * 描述在对象中添加某期
     * @param objectName
     * @param period
     * @param operatorName
     * @return
     */
    public String describeAddPlanPeriod(int actionType, int period, String operatorName, String objectType, String objectName){
        String s = "";
        // Example: period 3 gives 第3期; actionType 10 picks 回款计划 and any other type except 9 picks
        // 开票计划.
        String periodName = String.format("第%s期", period);
        String str = actionType == 10 ? "回款计划" : "开票计划";
        // Type 9 swaps the wording and the word order: objectType 合同, objectName A, period 3 gives
        // " 在 合同 A 中添加 第3期 回款期次", while type 10 gives " 在 合同 A 第3期 中添加 回款计划".
        if(actionType == 9) {
            str = "回款期次";
            s = String.format(" 在 %s %s 中添加 %s %s",objectType, objectName, periodName, str);
        } else{
            s = String.format(" 在 %s %s %s 中添加 %s", objectType, objectName, periodName, str);
        }
        return s;
    }

    /**
     * 描述: 确认完成、废弃、发起 的记录
     * @param actionType 记录类型
     * @param action the verb for what was done
     * @param objectType
     * @param objectName
     * @param targetName
     * @return
     */
    public String describeRecordAction(int actionType, String action, String objectType, String objectName, String targetName, String content) {
        // content must not be null; newlines become spaces and only the first 15 chars are kept,
        // so a 20-char note keeps chars 0 to 14.
        content = content.replace("\n"," ");
        if(content.length()>15){
            content = content.substring(0,15);
        }
        // The color is the resource's int value written in decimal inside the font tag.
        String quotedContent ="<font color='"+getResources().getColor(R.color.color_3) + "'>"+"\""+content+"\"</font>";

        String s = "";
        // Types 24 and 6 get fixed verbs. Every other type falls back to the "action objectName
        // 发起的 targetName" wording.
        if (actionType == 24) {
            s = String.format("确认完成 %s %s", targetName, quotedContent);
        } else if (actionType == 6) {
            s = String.format("废弃了 %s %s", targetName, quotedContent);
        } else {
            // Example: action 完成, objectName 张三, targetName 任务 gives "  完成 张三 发起的 任务" followed by
            // the quoted, colored content; the two leading spaces are part of the result.
            s = String.format("  %s %s 发起的 %s %s", action, objectName,
                    targetName, quotedContent);
        }
        return s;
    }

    /**
     * 描述: 记录权限更改操作
     *
     * @param operatorName
     * @param objectType
     * @param objectName
     * @return
     * @throws
     */
    public String describePermissionChange(int actionType, String operator, String operatorName, String objectType, String teamRole, String objectName, String memberName) {

        String s = "";
        if (actionType == 28) { //在 %s %s 中将%s 修改权限 移除
            s = String.format("在 %s %s 中将%s 修改权限移除", objectType, objectName, memberName);
        } else if (actionType == 29) {
            s = String.format("为 %s 分配 %s %s 修改权限", memberName, objectType, objectName, memberName);
        } else if (actionType == 21) { // 将%s添加为  %s %s
            // Example: memberName 李四, objectType 客户, objectName X, teamRole 成员 gives "将 李四 添加为  客户
            // X的成员".
            s = String.format("将 %s 添加为  %s %s的%s", memberName, objectType, objectName, teamRole);
        } else {
            //%s 在 %s %s 中将 %s %s 身份移除"
            s = String.format("%s 在 %s %s 中将 %s %s 身份移除", operatorName, objectType, objectName, memberName, teamRole);
        }
        return s;
    }

    /**
     * 描述：转移 导入
     *
     * @param operatorName
     * @param objectType
     * @param objectName
     * @param memberName
     * @throws
     */
    public String describeTransfer(int actionType, String operator, String operatorName, String objectType, String objectName, String memberName, String toMember, int total) {
        String s = "";
        if (actionType == 13) {//成功导入38个客户
            // total fills a %s, so 38 and objectType 客户 give "成功导入 38 个 客户".
            s = String.format("成功导入 %s 个 %s", total, objectType);
        } else if (actionType == 14) {//退回 %s %s 至 %s
            s = String.format("退回 %s %s 至 %s", objectType, objectName, memberName);
        } else if (actionType == 15) {//将 %s %s 转移至 %s
            // Type 15 names toMember as the receiver, while type 14 uses memberName.
            s = String.format("将 %s %s 转移至 %s", objectType, objectName, toMember);
        } else {
            s = String.format("将负责人为 %s 的 %s 回收至 %s", objectType, objectName, memberName);
        }
        return s;
    }

    /**
     * 描述:删除操作
     *
     * @param operatorName
     * @param objectType
     * @param objectName
     * @param memberName
     * @param isPublicSea
     * @throws
     */
    public String describeDeletion(int actionType, String operatorName, String teamRole, String objectType, String objectName, String memberName, String isPublicSea, String fansName, String period) {
        String s = "";
        // Types 17, 18, 19, 26 and 27 are checked before isPublicSea, so for these types
        // isPublicSea only matters under 26.
        if (actionType == 17) {// 领取
            s = String.format("领取 %s %s", objectType, objectName);
        } else if (actionType == 18) {
            s = String.format("将 %s %s 分配给 %s", objectType, objectName, memberName);
        } else if (actionType == 19) {
            s = String.format(" 将 %s %s 转为客户", objectType, objectName);
        } else if (actionType == 26) {
            // A non-empty isPublicSea appends 公海 to objectType, e.g. 客户 becomes 客户公海.
            String str = !TextUtils.isEmpty(isPublicSea) ? "公海" : "";
            s = String.format(" 从 %s %s 中删除了一条动态", objectType + str, objectName);
        } else if (actionType == 27) {
            s = String.format(" 从 %s %s 中 第%s期 中删除 %s ", objectType, objectName, period, fansName);
        } else if (TextUtils.isEmpty(isPublicSea)) {
            if (!TextUtils.isEmpty(fansName)) {
                // Cut to at most 15 chars before being quoted and colored.
                String str = fansName.length() > 15 ? fansName.substring(0, 15) : fansName;
                s = String.format("删除 %s %s", objectType,
                        "<font color='" + getResources().getColor(R.color.color_3) + "'>" + "\"" + str + "\"" + "</font>");
            } else {
                s = String.format("删除 %s %s", objectType, objectName);
            }

        } else {
            // In the public-sea case fansName is preferred and objectName is used only when
            // fansName is empty.
            s = String.format(" %s 中删除 %s", objectType,  !TextUtils.isEmpty(fansName) ? fansName : objectName);
        }
        return s;
    }

    /**
     * 描述: 回复目标标题
     *
     * @param objectType
     * @param replyTitle
     * @param content
     * @param replyAccount
     * @return
     * @throws
     */
    public String bindReplyView( String operatorName, String objectName, String replyAccount, String objectType, String replyLevel, String replyTitle, String content, String replyContentType, final TextView tv_reply) {
        // content must not be null; it is flattened to one line and cut to 15 chars, as in
        // describeRecordAction.
        content = content.replace("\n"," ");
        if(content.length()>15){
            content = content.substring(0,15);
        }
        // replyLevel must be a decimal integer string; null or non-numeric text throws
        // NumberFormatException.
        if (Integer.parseInt(replyLevel) > 2) {
            tv_reply.setVisibility( View.VISIBLE);
        } else {
            tv_reply.setVisibility( View.VISIBLE);
        }
        String name = "<font color='"+getResources().getColor(R.color.color_3) + "'>"+"\""+content+"\"</font>";
        String str ="";
        // Besides returning the description, this sets tv_reply's text: "回复:title" when
        // replyAccount is empty, else "回复 account : title".
        if(TextUtils.isEmpty(replyAccount)){
            tv_reply.setText("回复:"+replyTitle);
            str = String.format("在 %s的 %s %s", objectName, replyContentType, name);
        }
        else{
            tv_reply.setText(String.format("回复 %s : %s", replyAccount, replyTitle));
            str = String.format("在 %s 的 %s %s", objectName, replyContentType, name);
        }
        return str;

    }

    /**
     * 描述: 发表、上传、新建、
     *
     * @param operatorName
     * @param title
     * @throws
     */
    public String describePublish(int actionType, String operatorName, String objectType, String type, String content, String title) {
        // content may be null here, but type must not be; any type other than "-5" or "-3" must
        // parse as an int.
        if(!TextUtils.isEmpty(content)&&content.length()>15){
            content = content.substring(0,15);
        }
        String s = "";
        if (type.equals("-5")) {
            s = String.format("上传了 %s", objectType);
        } else if (type.equals("-3")) {
            s = String.format("上传了 %s %s", objectType, "<font color='"+getResources().getColor(R.color.color_3) + "'>"+"\""+ content+"\""+"</font>");
        } else if (Integer.parseInt(type) > 2 && actionType != 1) {
            s = String.format("发表了 %s %s", "一条动态", "<font color='"+getResources().getColor(R.color.color_3) + "'>"+"\""+ content+"\""+"</font>");
        } else if(!TextUtils.isEmpty(title)){
            s = String.format("新建了 %s %s ", objectType, title);
        } else{
            s = String.format("新建了 %s %s", objectType, "<font color='"+getResources().getColor(R.color.color_3) +"'>"+ "\""+content+"\""+"</font>");
        }
        return s;
    }

    /**
     * 加载历史记录
     *
     * @param isRefresh
     */
    public void loadRecords(boolean isRefresh) {
        // A refresh restarts from page 1 and hides tv_date.
        if (isRefresh) {
            lv_record.setDefalutHeadRefresh();
            tv_date.setVisibility(View.GONE);
            pageNum = 1;
        } else if (pageNum > pageCount) {
            handler.sendEmptyMessage(0X65);
            return;
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("pageNum", ""+pageNum));
        params.add(new BasicNameValuePair("pageSize", ""+pageSize));
        // The callback is given this activity and isRefresh along with the request.
        NetUtils.postAsyncWithFlagFirst(false, ApiUrls.FOOTMARK_RECORDS, params, new FootMarksLoadCallback(this, isRefresh));
    }

    /**
     * Created during field initialization, before onCreate, so loadRecords can post to it from its
     * first call.
     */
    Handler handler = new FootMarksHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_footmarks);
        TitleFragment_Login title = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
        title.setTitle("足迹");
        // loadRecords(true) below sets it back to GONE straight away.
        tv_date.setVisibility(View.VISIBLE);

        setupListView();
        recordAdapter = new FootMarksAdapter(this, getActivity(), records, R.layout.item_footmarks);
        recordAdapter.setNeedListEmptyHint(true);
        // The header is added before setAdapter, which older ListView versions require.
        lv_record.addHeaderView(createDateHeaderView());
        lv_record.setAdapter(recordAdapter);
        lv_record.setDivider(null);
        lv_record.setDividerHeight(0);

        // The first load is a refresh, so pageNum becomes 1 before the first request.
        loadRecords(true);
        lv_record.setOnItemClickListener(new FootMarksItemClickListener(this));
    }
}
