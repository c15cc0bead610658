/*
 * Shows the steps of an approval's progress as a list. onCreate parses the JSON array from the
 * "json" extra, stores its objects in reverse order in records, and binds them to an
 * ApprovalProcessAdapter that is given this activity. setStatusStyle colours a row's text and its
 * circle marker according to a step's status code.
 */
package com.obnefen.zhcrm.module.work.main;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.app.BaseListAdapter;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.widget.listview.RecordListview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 审批过程Activity
 */
public class ApprovalProcessActivity extends JYActivity {

    private TitleFragment_Login titleFragment;
    @InjectView(id = R.id.lv_record)
    private RecordListview lv_record;
    private BaseListAdapter<JSONObject> adapter;

    List<JSONObject> records;

    /**
     * Status 0 is gray with color_3, 1 is orange, 2 and 4 are both green, 3 is red, and 5 is gray
     * with color_4. Any other value leaves both views unchanged.
     */
    public void setStatusStyle(int status, TextView tv, View view) {
        Resources res = getResources();
        switch (status) {
            case 0:
                tv.setTextColor(res.getColor(R.color.color_3));
                view.setBackgroundDrawable(res
                        .getDrawable(R.drawable.approval_process_cricle_gray));
                break;
            case 1:
                tv.setTextColor(res.getColor(R.color.color_10));
                view.setBackgroundDrawable(res
                        .getDrawable(R.drawable.approval_process_cricle_orange));
                break;
            case 2:
                tv.setTextColor(Color.parseColor("#72cf74"));
                view.setBackgroundDrawable(res
                        .getDrawable(R.drawable.approval_process_cricle_green));
                break;
            case 3:
                tv.setTextColor(res.getColor(R.color.color_21));
                view.setBackgroundDrawable(res
                        .getDrawable(R.drawable.approval_process_cricle_red));
                break;
            case 4:
                tv.setTextColor(Color.parseColor("#72cf74"));
                view.setBackgroundDrawable(res
                        .getDrawable(R.drawable.approval_process_cricle_green));
                break;
            case 5:
                tv.setTextColor(res.getColor(R.color.color_4));
                view.setBackgroundDrawable(res
                        .getDrawable(R.drawable.approval_process_cricle_gray));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_process);
        titleFragment = (TitleFragment_Login) getSupportFragmentManager()
                .findFragmentById(R.id.title_fragment);
        titleFragment.setTitle("审批进度");
        String json = getIntent().getStringExtra("json");
        try {
            // The list is filled from the last element to the first, so [a, b, c] becomes [c, b,
            // a]. If the array cannot be parsed, records stays null. If an element is not an
            // object, the list holds only the items added before it.
            JSONArray array = new JSONArray(json);
            records = new ArrayList<JSONObject>();
            for (int i = array.length() - 1; i >= 0; i--) {
                records.add(array.getJSONObject(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter = new ApprovalProcessAdapter(this, getActivity(),
                records, R.layout.item_approval_process);
        // Dividers are removed so the rows draw their own separation.
        lv_record.setDivider(null);
        lv_record.setDividerHeight(0);
        lv_record.setAdapter(adapter);
    }
}
