/*
 * Lists the email records for one business object and data id, with pull-to-refresh and load-more.
 * loadPage posts a page request, and EmailListCallback appends the reply to items, updates pageNum
 * and totalPages, and signals the handler. A refresh resets to page 1, and its callback clears
 * items before filling them. EmailItemClickListener reads items to open a detail screen.
 */
package com.obnefen.zhcrm.module.crm.emall;

import android.os.Bundle;
import android.os.Handler;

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

public class EmailListActivity extends JYActivity {

    private String objectId;
    private String dataId;

    @InjectView(id = R.id.lv_record)
    RecordListview lv_record;

    /**
     * pageNum is the next page to request: it is set to 1 on refresh and to the returned page plus
     * one by EmailListCallback. totalPages comes from the reply's "total".
     */
    int pageNum, totalPages;
    int pageSize = 50;

    ArrayList<JSONObject> items = new ArrayList<JSONObject>();
    BaseListAdapter<JSONObject> adapter;

    /**
     * EmailHandler receives message 1 after a page is parsed, 101 when load-more finds no page
     * left, and 102 from the callback's onJsonResult.
     */
    Handler handler = new EmailHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emall_list);
        TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
        titleFragment.setTitle("邮件记录");
        objectId = getIntent().getStringExtra("objectId");
        dataId = getIntent().getStringExtra("dataId");
        // initList must run first because it creates the adapter used on the next lines.
        initList();

        adapter.setNeedListEmptyHint(true);
        lv_record.setAdapter(adapter);
        lv_record.setDivider(null);
        lv_record.setDividerHeight(0);
        // The first load is a refresh, so requests start from page 1.
        loadPage(true);

        // 邮件点击事件
        lv_record.setOnItemClickListener(new EmailItemClickListener(this));
    }

    private void initList() {
        /**RecordListview控件初始化*/
        lv_record.setHeadRefresh(true);
        lv_record.setBottomRefresh(true);
        lv_record.setListviewListener(new EmailRefreshListener(this));

        /**Adapter*/
        adapter = new EmailAdapter(this, getActivity(), items, R.layout.item_email_list);
    }

    /***
     * 加载页面
     */
    public void loadPage(boolean isRefresh) {
        if (isRefresh) {
            // 刷新，初始化pageNum，分页至第一页
            lv_record.setDefalutHeadRefresh();
            pageNum = 1;
        } else {
            // 加载更多
            if (pageNum > totalPages) {
                // Example: a total of 3 with page 3 returned leaves pageNum at 4, so load-more
                // sends 101 and makes no request.
                handler.sendEmptyMessage(101);
                return;
            }
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("pageNum", pageNum + ""));
        params.add(new BasicNameValuePair("rows", "" + pageSize));
        params.add(new BasicNameValuePair("businessDataId", dataId));
        params.add(new BasicNameValuePair("businessObjectId", objectId));
        // Each request gets its own EmailListCallback, so the reply knows whether it answers a
        // refresh. The rows parameter carries the page size of 50.
        NetUtils.postAsyncWithFlagFirst(false, ApiUrls.EMAIL_LIST_URL, params, new EmailListCallback(this, isRefresh));
    }

}
