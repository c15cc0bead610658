/*
 * Shows one paged list of sales statistics, chosen by the type in its arguments: 0 sales targets,
 * 1 expected deals, 2 deal amounts. onCreateView reads the query from the arguments, picks the
 * item layout for the type and calls loadData(true), which posts the query with a page number and
 * page size to the endpoint for the type. MonTabResponseCallback then calls parseRows and showRows
 * and updates currentPage and totalPages. MonTabListListener triggers a refresh on pull-down and
 * the next page when the bottom is reached. dataList holds the rows loaded since the last refresh
 * and is the list the adapter shows.
 */
package com.obnefen.zhcrm.module.crm.tabfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.BaseListAdapter;
import com.obnefen.zhcrm.app.JYFragment;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.widget.listview.RecordListview;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonTabFragment extends JYFragment {

    RecordListview listView;

    /**
     * The list type from the arguments, 0 by default. It selects the layout, the endpoint and the
     * binding in MonTabAdapter.
     */
    int type = 0;
    /**
     * The next page to request. It is reset to 1 on refresh and set to the server's page plus 1
     * after each response.
     */
    int currentPage;

    private static String KEY_ITEM_ID = "ITEMID";
    private static String KEY_GOAL_USER_ID = "GOALUSERID";
    private static String KEY_USER_TYPE = "USERTYPE";
    private static String KEY_DATA_TYPE = "DATATYPE";
    private static String KEY_BEGIN_YEAR = "BEGINYEAR";
    private static String KEY_BEGIN_MONTH = "BEGINMON";
    private static String KEY_END_YEAR = "ENDYEAR";
    private static String KEY_END_MONTH = "ENDMON";

    private String goalUserId;
    private String userType;
    private String dataType;
    private String beginYear;
    private String beginMonth;
    private String endYear;
    private String endMonth;


    private int pageSize = 20;
    private Intent intent = null;

    private ArrayList<JSONObject> dataList;

    private BaseListAdapter<JSONObject> adapter;

    /**
     * Packs the query into the arguments bundle, which Android keeps across fragment re-creation;
     * onCreateView reads it back.
     */
    public static MonTabFragment newInstance(int itemId, String goalUserId, String userType,String dataType,
                                             String beginYear,String beginMonth,
                                             String endYear,String endMonth) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ITEM_ID, itemId);
        bundle.putString(KEY_GOAL_USER_ID, goalUserId);
        bundle.putString(KEY_USER_TYPE, userType);
        bundle.putString(KEY_DATA_TYPE, dataType);
        bundle.putString(KEY_BEGIN_YEAR, beginYear);
        bundle.putString(KEY_BEGIN_MONTH, beginMonth);
        bundle.putString(KEY_END_YEAR, endYear);
        bundle.putString(KEY_END_MONTH, endMonth);
        MonTabFragment fragment = new MonTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Read from the response's total field and compared against currentPage to stop paging.
     */
    int totalPages;

    /**
     * Builds the rows of one response. On refresh it returns just those rows; otherwise it appends
     * them to dataList and returns dataList itself. It returns null if an element of rows is not a
     * JSON object.
     */
    ArrayList<JSONObject> parseRows(JSONObject obj, boolean isRefresh) {
        ArrayList<JSONObject> pageDatas = new ArrayList<JSONObject>();
        try {
            final JSONArray rowsArray = obj.optJSONArray("rows");
            // A response without a rows array yields an empty page.
            if (rowsArray != null) {
                for (int i = 0; i < rowsArray.length(); i++) {
                    pageDatas.add(rowsArray.getJSONObject(i));
                }
            }
            // 加载更多时追加到已有数据后面
            if (!isRefresh) {
                this.dataList.addAll(pageDatas);
                pageDatas = this.dataList;
            }
            return pageDatas;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Makes pageDatas the current list and hands it to the adapter. An empty list marks the footer
     * as not last. Loading state 2 is the same state set when paging stops or a request fails.
     */
    void showRows(ArrayList<JSONObject> pageDatas, boolean isRefresh) {
        dataList = pageDatas;
        if (dataList.size() == 0) {
            listView.setLastLoading(false);
        }
        adapter.refreshList(dataList);
        listView.setUpdateTime();

        listView.setLoading(2);
    }

    /**
     * 加载列表数据
     *
     * @param isRefresh 是否从第一页重新加载
     */
    void loadData(boolean isRefresh) {
        // A refresh restarts at page 1 and scrolls to the top. Loading more stops without a
        // request once currentPage passes totalPages: after page 3 of 3, currentPage is 4, the
        // footer is marked last and bottom refresh is switched off.
        if (isRefresh) {
            // 进来先显示
            listView.setDefalutHeadRefresh();
            currentPage = 1;
            listView.setSelection(0);
        } else if (currentPage > totalPages) {
            listView.setLastLoading(true);
            listView.setLoading(2);
            listView.setBottomRefresh(false);
            return;
        }

        final String actionName = getActionName(type);
        final List<NameValuePair> postData = new ArrayList<NameValuePair>();
        postData.add(new BasicNameValuePair("goalUserId", this.goalUserId));
        postData.add(new BasicNameValuePair("userType", this.userType));
        postData.add(new BasicNameValuePair("dateType", this.dataType));
        postData.add(new BasicNameValuePair("beginYear", this.beginYear));
        postData.add(new BasicNameValuePair("beginMonth", this.beginMonth));
        postData.add(new BasicNameValuePair("endYear", this.endYear));
        postData.add(new BasicNameValuePair("endMonth", this.endMonth));

        // Pages are counted from 1, and rows carries the page size of 20.
        postData.add(new BasicNameValuePair("page", currentPage + ""));
        postData.add(new BasicNameValuePair("rows", this.pageSize + ""));
        // The callback keeps isRefresh so the response knows whether to replace the rows or append
        // them.
        NetUtils.postAsyncSilent(actionName, postData,
                new MonTabResponseCallback(this, isRefresh));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_montab_layout, container, false);


        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt(KEY_ITEM_ID);
            dataType = bundle.getString(KEY_DATA_TYPE);
            beginYear = bundle.getString(KEY_BEGIN_YEAR);
            endYear = bundle.getString(KEY_END_YEAR);

            userType = bundle.getString(KEY_USER_TYPE);
            goalUserId = bundle.getString(KEY_GOAL_USER_ID);
            beginMonth = bundle.getString(KEY_BEGIN_MONTH);
            endMonth = bundle.getString(KEY_END_MONTH);
        }

        listView = (RecordListview) view.findViewById(R.id.lv_record);
        intent = getActivity().getIntent();
        listView.setHeadRefresh(true);
        listView.setBottomRefresh(true);
        listView.setDefalutHeadRefresh();

        // The layout must match the type, because MonTabAdapter picks its binding by the same
        // type.
        int layout = getLayoutForType(type);
        adapter = new MonTabAdapter(this, getActivity(), this.dataList, layout);
        dataList = new ArrayList<JSONObject>();

        // The first load starts before the listener and adapter are attached to the list view. Its
        // response arrives later through MonTabResponseCallback and uses the adapter created
        // above.
        loadData(true);

        listView.setListviewListener(new MonTabListListener(this));
        listView.setAdapter(adapter);
        return view;
    }

    /**
     * Any type other than 1 or 2 uses the sales target layout.
     */
    private int getLayoutForType(int type) {
        int layout = R.layout.item_money_xsmb_layout;
        switch (type) {
            case 1:
                layout = R.layout.item_money_yjcj_layout;
                break;
            case 2:
                layout = R.layout.item_money_cjje_layout;
                break;
        }
        return layout;
    }


    /**
     * Any type other than 1 or 2 falls back to the sales target list endpoint.
     */
    private String getActionName(int type) {
        String name = ApiUrls.SALES_TARGET_LIST;

        switch (type) {
            case 1:
                name = ApiUrls.PREDICT_DEAL_LIST;
                break;
            case 2:
                name = ApiUrls.DEAL_MONEY_LIST;
                break;
            case 0:
            default:
                name = ApiUrls.SALES_TARGET_LIST;
                break;
        }
        return name;
    }
}
