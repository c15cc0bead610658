/*
 * Lets the user pick a time range and returns it with result code 1 in the extras TEXT and TAG.
 * The range is either one of the presets shown in a grid or a custom start and end. The caller
 * passes time_list: element 0 is a comma list of tags and element 1 a comma list of labels, paired
 * by position. It also passes the current label in curtime and a type in CURRENT_TYPE. A preset
 * tap returns that position's label and tag; the ensure button returns "start 至 end" with tag
 * -100. The type decides whether the custom fields hold months or days, or are hidden.
 */
package com.obnefen.zhcrm.module.crm.saleschart;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.dialog.DateDialog;
import com.obnefen.zhcrm.widget.gridview.MultiGridView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间范围选择界面
 */
public class SelectTimeActivity extends JYActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private MultiGridView gridView;
    TimeButtonAdapter adapter;
    /**
     * Preset labels shown in the grid. This stays null when time_list has fewer than two elements,
     * and then no adapter is set.
     */
    String[] valueList;
    /**
     * Tags paired by position with valueList. onItemClick reads tagList[position], so both comma
     * lists need the same number of entries.
     */
    private String[] tagList;
    private String[] timeList;
    private TextView startView, endView;
    Button ensureButton;
    DateDialog dateDialog;
    private int currentType;
    private LinearLayout dateLayout;

    /**
     * One flag per preset, where 1 means highlighted. The array is passed to the adapter. The
     * one-element default is replaced with a correctly sized array once valueList exists.
     */
    int[] selectedFlags = { 0 };

    /**
     * Label of the current choice from curtime. A value containing 至 is a custom range; any other
     * value is matched against the preset labels.
     */
    String currentTime = "";
    /**
     * Start and end split out of a custom currentTime, or null when currentTime holds none.
     */
    private String[] selectedRange = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_time);

        gridView = (MultiGridView) findViewById(R.id.gv_time);
        startView = (TextView) findViewById(R.id.tv_start);
        endView = (TextView) findViewById(R.id.tv_end);
        ensureButton = (Button) findViewById(R.id.btn_ensure);
        dateLayout = (LinearLayout) findViewById(R.id.ll_my_select_date);

        startView.setOnClickListener(this);
        endView.setOnClickListener(this);
        ensureButton.setOnClickListener(this);

        TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
        titleFragment.setTitle(R.string.title_rqfw_text);

        timeList = getIntent().getStringArrayExtra("time_list");
        currentTime = getIntent().getStringExtra("curtime");
        currentType = getIntent().getIntExtra("CURRENT_TYPE", 0);

        // Example: time_list {"t1,t2", "L1,L2"} gives tags t1 and t2, labels L1 and L2, and a
        // two-entry flag array.
        if (timeList.length >= 2) {
            tagList = timeList[0].split(",");
            valueList = timeList[1].split(",");
            selectedFlags = new int[valueList.length];
        }

        // curtime must be present in the intent, since a null here is dereferenced.
        if (!currentTime.equals("")) {
            if (currentTime.contains("至")) {
                // A text like "A 至 B" splits into A and B. The pattern also drops the spaces that
                // the ensure branch puts around 至. Marking the ensure button selected flags the
                // custom range as the active choice.
                selectedRange = currentTime.split("\\s*至\\s*");
                ensureButton.setSelected(true);
            } else {
                // Every preset whose label equals currentTime gets flagged, so duplicate labels
                // would all be highlighted.
                for (int i = 0; i < valueList.length; i++) {
                    if (currentTime.equals(valueList[i])) {
                        selectedFlags[i] = 1;
                    }
                }
            }
        }

        if (valueList != null) {
            adapter = new TimeButtonAdapter(valueList, this, selectedFlags);
            gridView.setAdapter(adapter);
        }

        gridView.setOnItemClickListener(this);
        initDateTexts(currentType);
    }

    /**
     * Fills the custom start and end fields. Type 0 uses yyyy-MM, and types 5, 7, 8 and 9 use
     * yyyy-MM-dd. Each is pre-filled with a restored range when it has two parts, otherwise with
     * today in that format. Any other type hides the custom-date row.
     */
    private void initDateTexts(int currentType) {
        switch (currentType) {
            case 0:// 月
                SimpleDateFormat sdf4 = new SimpleDateFormat("yyyy-MM");
                if (selectedRange != null && selectedRange.length > 1) {
                    startView.setText(selectedRange[0]);
                    endView.setText(selectedRange[1]);
                    // Only a restored range gets color_4; today's default keeps the layout's
                    // color.
                    startView.setTextColor(getResources().getColor(R.color.color_4));
                    endView.setTextColor(getResources().getColor(R.color.color_4));
                } else {
                    startView.setText(sdf4.format(new Date()));
                    endView.setText(sdf4.format(new Date()));
                }
                break;
            case 7:// 日
            case 5:// 日
            case 8:// 日
            case 9:// 日
                SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd");
                if (selectedRange != null && selectedRange.length > 1) {
                    startView.setText(selectedRange[0]);
                    endView.setText(selectedRange[1]);
                    startView.setTextColor(getResources().getColor(R.color.color_4));
                    endView.setTextColor(getResources().getColor(R.color.color_4));
                } else {
                    startView.setText(sdf3.format(new Date()));
                    endView.setText(sdf3.format(new Date()));
                }
                break;
            default:
                dateLayout.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Type 0 opens the date dialog in month mode (false), and every other type opens it in day
        // mode.
        switch (v.getId()) {
            case R.id.tv_start:
                if (currentType == 0) {// 选择月份
                    showDateDialog(startView, "开始时间", false);
                } else if (currentType == 9) {
                    showDateDialog(startView, "开始时间", true);
                } else {
                    showDateDialog(startView, "开始时间", true);
                }
                break;
            case R.id.tv_end:
                if (currentType == 0) {// 选择月份
                    showDateDialog(endView, "结束时间", false);
                } else if (currentType == 9) {
                    showDateDialog(endView, "结束时间", true);
                } else {
                    showDateDialog(endView, "结束时间", true);
                }
                break;
            case R.id.btn_ensure:
                String start = startView.getText().toString().trim(), end = endView.getText().toString().trim();
                if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
                    // A string comparison suffices because both fields use the same year-first,
                    // zero-padded format, so character order matches time order. If either field
                    // is empty, this check is skipped and the range is still returned.
                    if (end.compareTo(start) < 0) {
                        CommonUtils.showInfoMessage("开始时间需小于或等于结束时间！");
                        break;
                    }
                }
                Intent intent = new Intent();
                // Spaces around 至 give the same form that onCreate splits back out of curtime.
                intent.putExtra("TEXT", start + " 至 " + end);
                intent.putExtra("TAG", "-100");// 自定义范围
                this.setResult(1, intent);
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The label comes from the adapter's item at the tapped position, and the tag from tagList
        // at the same index.
        String txt = (String) parent.getItemAtPosition(position);
        String tag = tagList[position];
        Intent intent = new Intent();
        intent.putExtra("TEXT", txt);
        intent.putExtra("TAG", tag);
        this.setResult(1, intent);
        selectedFlags[position] = 1;
        adapter.notifyDataSetChanged();
        ensureButton.setSelected(false);
        Logger.e("onItemClick", txt + tag);
        finish();
    }

    /**
     * 时间选择弹框
     */
    @SuppressLint("SimpleDateFormat")
    public void showDateDialog(final TextView view, String title, boolean isMonthsOrDays) {
        // Builds a new DateDialog seeded from the field's text, or from today when the field is
        // empty. dateType is 1 in day mode and 3 in month mode. DateFormatClickListener is wired
        // to write the picked value back into the same field.
        int dateType;
        String curTime = view.getText().toString().trim();

        // 是否显示日
        if (isMonthsOrDays) {
            dateType = 1;
            if (TextUtils.isEmpty(curTime)) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                dateDialog = new DateDialog(getActivity(), sdf.format(new Date()), dateType);
            } else {
                dateDialog = new DateDialog(getActivity(), curTime, dateType);
            }
        } else {
            dateType = 3;
            if (TextUtils.isEmpty(curTime)) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                dateDialog = new DateDialog(getActivity(), sdf.format(new Date()), dateType);
            } else {
                // In month mode the field holds yyyy-MM, so "-01" is appended to give the dialog a
                // full yyyy-MM-dd value.
                dateDialog = new DateDialog(getActivity(), curTime + "-01", dateType);
            }
        }

        dateDialog.setOnDateSetListener(new DateFormatClickListener(this, isMonthsOrDays, view));
        dateDialog.showDateDialog();
        if (!TextUtils.isEmpty(title)) {
            dateDialog.setTitle(title);
        }
    }
}
