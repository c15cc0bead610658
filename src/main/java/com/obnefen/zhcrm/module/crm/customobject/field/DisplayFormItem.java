/*
 * Renders a read-only form field either as a title-and-value row or, when built with the
 * two-argument constructor, as a titled three-column image grid. addViewAt picks the layout and
 * builds the value text from placeholder plus an optional amount prefix or suffix and a percent
 * sign. It also wires the click handling: a phone dialog when the field is dialable, or
 * DisplayClickListener when the row is horizontal and navigable. A click reaches launchAction,
 * which uses the actionType and actionParams from setAction, or the contact list, to start the
 * matching screen through the Activity saved by addViewAt. addViewAt must therefore run before any
 * click. putValues adds nothing and isValid returns true, so the field never contributes to or
 * blocks a submission.
 */
package com.obnefen.zhcrm.module.crm.customobject.field;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.module.crm.customobject.activity.CustomerDetailActivity;
import com.obnefen.zhcrm.module.crm.customobject.activity.DataListActivity;
import com.obnefen.zhcrm.module.crm.customobject.activity.ObjectDetailsActivity;
import com.obnefen.zhcrm.module.features.attachment.activity.AttachmentActivity;
import com.obnefen.zhcrm.module.features.contact.ContactManagerActivity;
import com.obnefen.zhcrm.module.work.main.ApprovalProcessActivity;
import com.obnefen.zhcrm.module.work.main.MapDetailActivity;
import com.obnefen.zhcrm.module.work.main.TaskUserActivity;
import com.obnefen.zhcrm.utils.PhoneActionDialog;
import com.obnefen.zhcrm.utils.text.TextFormatter;
import com.obnefen.zhcrm.widget.gridview.MultiGridView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * 展示字段，包括图片
 */
public class DisplayFormItem extends FormField {
    /**
     * Set through setPercent; when true, addViewAt appends "%" after any prefix and suffix
     * handling, so it must be set before addViewAt runs.
     */
    private boolean isPercent;

    /**
     * 分隔线
     */
    private View divider;

    /**
     * 按钮点击事件所在的父容器
     */
    Activity activity;

    /**
     * 是否以图片网格展示
     */
    private boolean isImageGrid = false;

    /**
     * 是否上下排列
     */
    private boolean isVertical = false;
    /**
     * 是否右侧显示箭头
     */
    private boolean isNavigable = false;
    /**
     * 点击跳转类型
     */
    private int actionType = -1;
    /**
     * 点击所需要的相关参数
     */
    private HashMap<String, Object> actionParams = null;
    /**
     * 项目对应的图片列表
     */
    private String imageIds = null;

    /**
     * 所有的可选项目
     */
    private String[] arrayValues = null;

    /**
     * 设置显示文字的颜色
     */
    private int colorRes;

    /**
     * 前后缀字涉及到金额的特殊处理
     */
    private String valuePrefix;

    /**
     * Read together with valuePrefix in addViewAt, and only consulted when the prefix is non-empty
     * and is not the text "null".
     */
    private String valueSuffix;

    /**
     * 点击列表跳转相关人员
     */
    private ArrayList<ContactBean> selectedContacts;

    /**
     * When true, addViewAt makes the whole row open a PhoneActionDialog for the final value text
     * and shows a dial icon; this takes precedence over the navigable arrow.
     */
    private boolean isDialable;

    /**
     * 方法：添加纯图片列表功能
     *
     * @param value      : 字段标题
     * @param values     : 按逗号拼接的图片列表
     */
    public DisplayFormItem(String value, String values) {
        // Setting isImageGrid routes addViewAt to createImageGrid; the comma-joined image list is
        // kept in imageIds rather than placeholder, so no text row is built.
        this.label = value;
        this.imageIds = values;
        this.required = true;
        this.isImageGrid = true;
    }

    /**
     * 查询label和value，可以设置标题和值的展示样式：上下展示或左右展示
     *
     * @param value        : 标题
     * @param values       ：值
     * @param allowsAction : 点击标题跳转事件
     * @param isVertical   : 是否垂直摆放
     */
    public DisplayFormItem(String value, String values, boolean allowsAction, boolean isVertical) {
        this.label = value;
        // placeholder carries the displayed value; addViewAt may extend it with an amount prefix,
        // a suffix or a percent sign before showing it.
        this.placeholder = values;
        this.isNavigable = allowsAction;
        this.isVertical = isVertical;
        this.required = true;
    }

    /**
     * 查询label和value，并设置显示文字的颜色
     *
     * @param value        : 标题
     * @param values       ：值
     * @param allowsAction : 点击标题跳转事件
     * @param isVertical   : 是否垂直摆放
     * @param colorRes     : 显示文字的颜色
     */
    public DisplayFormItem(String value, String values, boolean allowsAction, boolean isVertical, int colorRes) {
        // Same as the four-argument form plus a color resource; a value of 0 leaves the layout's
        // own text color unchanged.
        this.label = value;
        this.placeholder = values;
        this.isNavigable = allowsAction;
        this.isVertical = isVertical;
        this.required = true;
        this.colorRes = colorRes;

    }

    /**
     * 查询label和value，可以设置标题和值的展示样式：上下展示或左右展示
     *
     * @param value        : 标题
     * @param values       ：值
     * @param allowsAction : 点击标题跳转事件
     * @param isVertical   : 是否垂直摆放
     * @param valuePrefix  : 值前面显示的文字
     * @param valueSuffix  : 值后面显示的文字
     */
    public DisplayFormItem(String value, String values, boolean allowsAction, boolean isVertical, String valuePrefix, String valueSuffix) {
        // addViewAt merges the prefix and suffix into the value; see the amount handling there for
        // how the currency words are stripped.
        this.label = value;
        this.placeholder = values;
        this.isNavigable = allowsAction;
        this.isVertical = isVertical;
        this.required = true;
        this.valuePrefix = valuePrefix;
        this.valueSuffix = valueSuffix;
    }

    public DisplayFormItem(String value, String values, boolean allowsAction, boolean isVertical, ArrayList<ContactBean> selectedContacts) {
        this.label = value;
        this.placeholder = values;
        this.isNavigable = allowsAction;
        this.isVertical = isVertical;
        this.required = true;
        // A non-null contact list makes addViewAt force actionType to 6, so a click opens
        // ContactManagerActivity; on a horizontal navigable row the value shows the selected count
        // instead of placeholder.
        this.selectedContacts = selectedContacts;
    }

    public DisplayFormItem(String value, String values, boolean allowsAction, boolean isVertical, boolean isDial) {
        this.label = value;
        this.placeholder = values;
        this.isNavigable = allowsAction;
        this.isVertical = isVertical;
        this.required = true;
        // isDial switches the row into dial mode; see isDialable.
        this.isDialable = isDial;
    }

    /**
     * 方法：点击当前对象事件处理方法
     */
    final void launchAction() {
        // Type 6 reads only selectedContacts, while every other type reads actionParams, so each
        // guard returns early when its source is missing. Types with params that match no case
        // fall to default and do nothing.
        if (actionType == 6 && selectedContacts == null) {
            return;
        }
        if (actionParams == null && actionType != 6) {
            return;
        }
        Intent intent = null;
        switch (actionType) {
            case 1:    // 跳转到列表或者详情
                // isJumpToDetail chooses between the detail and list screens. For the detail
                // screen, objectId "5" opens CustomerDetailActivity and any other id opens
                // ObjectDetailsActivity; both receive dataIds under the key dataId.
                boolean isDetial = (boolean) actionParams.get("isJumpToDetail");
                if (isDetial) {
                    if (!TextUtils.isEmpty((String) actionParams.get("objectId")) && ((String) actionParams.get("objectId")).equals("5")) {
                        intent = new Intent(activity, CustomerDetailActivity.class);
                    } else {
                        intent = new Intent(activity, ObjectDetailsActivity.class);
                    }
                    intent.putExtra("dataId", (String) actionParams.get("dataIds"));
                } else {
                    // The list opens for viewing only: no add function, no checkboxes and a choice
                    // number of 0, with the given dataIds passed through.
                    intent = new Intent(activity, DataListActivity.class);

                    intent.putExtra("hasAddFunction", false);
                    intent.putExtra("showCheckbox", false);
                    intent.putExtra("choiceNumber", 0);
                    intent.putExtra("dataIds", (String) actionParams.get("dataIds"));

                }
                // The detail and list branches both need objectId, so it is added here, after
                // either branch has built the intent.
                intent.putExtra("objectId", (String) actionParams.get("objectId"));
                break;
            case 2:   // 查看附件
                String customId = (String) actionParams.get("objectId");
                String workId = (String) actionParams.get("workId");
                // This case builds no intent, so intent stays null and the final startActivity is
                // skipped.
                AttachmentActivity.start(activity, customId, workId);
                break;
            case 3:  // 查看相关人员
                intent = new Intent(activity, TaskUserActivity.class);
                String[] userIds = (String[]) actionParams.get("userIds");
                // INPUT_TYPE is 10 when the first user id contains a colon and 11 otherwise,
                // including when userIds is null; for example {"a:b"} gives 10 and {"ab"} gives
                // 11.
                if (userIds != null && userIds[0].contains(":")) {
                    intent.putExtra("INPUT_TYPE", 10);
                } else {
                    intent.putExtra("INPUT_TYPE", 11);
                }
                intent.putExtra("userIds", userIds);
                intent.putExtra("officeIds", (String[]) actionParams.get("officeIds"));
                intent.putExtra("input.TitleName", (String) actionParams.get("filedLableName"));
                break;
            case 4: // 查看位置
                intent = new Intent(activity, MapDetailActivity.class);
                intent.putExtra("index_x", (String) actionParams.get("index_x"));
                intent.putExtra("index_y", (String) actionParams.get("index_y"));
                intent.putExtra("address", (String) actionParams.get("address"));
                intent.putExtra("isShowRoundDetail", false);
                break;
            case 5:
                intent = new Intent(activity, ApprovalProcessActivity.class);
                intent.putExtra("json", (String) actionParams.get("processList"));
                break;
            case 6: // 选择相关人员跳转
                // The field's label is used as the title, and the method returns here because this
                // case builds no intent.
                ContactManagerActivity.start(activity, label, selectedContacts, 0, true);
                return;
            default:
                break;
        }

        // intent is null after case 2 or after an unmatched type.
        if (intent != null) {

            activity.startActivity(intent);

        }

    }

    /**
     * 方法：只显示图片，带有GridView，展示标题和数据
     */
    private View createImageGrid() {
        View item = null;
        // A null or empty imageIds yields a null view; addViewAt then adds nothing, so the field
        // does not appear.
        if (!TextUtils.isEmpty(imageIds)) {
            item = View.inflate(activity, R.layout.item_girdview_show_image, null);
            TextView titleView = (TextView) item.findViewById(R.id.tv_name);
            titleView.setText(label);
            // 展示采用GridView
            ArrayList<String> imageList = new ArrayList<>();
            // Empty entries from leading or doubled commas are dropped. For example ",a,,b,"
            // splits to ["", "a", "", "b"] and keeps [a, b], because split already discards
            // trailing empty strings.
            String[] array = imageIds.split(",");
            for (int i = 0; i < array.length; i++) {
                if (!TextUtils.isEmpty(array[i])) {
                    imageList.add(array[i]);
                }
            }

            MultiGridView gridView = (MultiGridView) item.findViewById(R.id.gv_function);
            // The adapter and the item click listener are given the same filtered list along with
            // this field.
            gridView.setNumColumns(3);
            ImageGridAdapter adapter = new ImageGridAdapter(this, activity, imageList, R.layout.item_girdview_show_image_item);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new ImageItemClickListener(this, imageList));
        }
        return item;
    }

    /**
     * 方法：设置点击跳转的类型和内容
     *
     * @param actionType   : 点击类型
     * @param actionParams ：点击参数
     */
    public void setAction(int actionType, HashMap<String, Object> actionParams) {
        // Only the references are stored and nothing is checked here. launchAction casts the
        // values later, so the keys and types must match what each case reads, such as String for
        // objectId, String[] for userIds and Boolean for isJumpToDetail.
        this.actionType = actionType;
        this.actionParams = actionParams;
    }


    /**
     * 添加Item到对应的布局中
     *
     * @param pageLayout 父容器布局
     * @param activity   父窗口
     * @param position   插入位置
     */
    @Override
    public void addViewAt(LinearLayout pageLayout, Activity activity, int position) {
        // Stored first because launchAction later uses it to build and start intents.
        this.activity = activity;
        // 展示图片时使用图片网格布局
        if (isImageGrid) {
            view = createImageGrid();
        } else {
            // 布局文件：1. 标题名称；2. 标题值；3. 分隔符
            int layoutId = isVertical ? R.layout.item_text_show_v : R.layout.item_text_show_h;
            view = View.inflate(activity, layoutId, null);

            divider = view.findViewById(R.id.v_line);
            // 标题
            TextView field_title = (TextView) view.findViewById(R.id.tv_name);
            field_title.setText(label);

            // 标题内容
            TextView field_value = (TextView) view.findViewById(R.id.tv_data);

            // 有相关人员时点击跳转人员列表
            if (selectedContacts != null) {
                // Whenever contacts were supplied, this overrides any type passed to setAction.
                actionType = 6;
            }

            // 显示不同的颜色
            if (colorRes != 0) {
                // colorRes is a color resource id; 0 means no override.
                field_value.setTextColor(activity.getResources().getColor(colorRes));
            }

            // 金额前后缀的处理
            if (!TextUtils.isEmpty(valuePrefix) && !"null".equalsIgnoreCase(valuePrefix)) {
                String value = valueSuffix;
                String p = valuePrefix;

                if (valueSuffix.contains("人民币")) {
                    value = valueSuffix.replace("人民币", "");
                    p = valuePrefix;
                } else {
                    p = valuePrefix.replace("元", "");
                }

                value = p + value;
                placeholder += value;
            }
            if (isPercent){
                placeholder += "%";
            }

            // Branch order sets precedence: a dialable row wins over a navigable one, and vertical
            // rows never get the jump listener even when navigable.
            if (isDialable) {
                view.setBackgroundResource(R.drawable.gv_action_selector);
                view.setOnClickListener(new PhoneActionDialog(activity, placeholder));
                Drawable dr = activity.getResources().getDrawable(R.drawable.icon_dial);

                field_value.setCompoundDrawablesWithIntrinsicBounds(null, null, dr, null);
                field_value.setText(placeholder);
            } else if (!isVertical && isNavigable) {
                // 设置监听事件，可跳转
                view.setOnClickListener(new DisplayClickListener(this));
                view.setBackgroundResource(R.drawable.list_selector);

                Drawable dr = this.activity.getResources().getDrawable(R.drawable.record_right_arrow);
                field_value.setCompoundDrawablesWithIntrinsicBounds(null, null, dr, null);
                // On contact rows the count replaces the value; for example three contacts show
                // "(已选择3人)".
                if (actionType == 6) {
                    if (selectedContacts != null) {
                        field_value.setText(String.format("(已选择%s人)", selectedContacts.size()));
                    }
                } else {
                    TextFormatter.setFormattedText(field_value, placeholder, false, true, true);
                }
            } else {
                TextFormatter.setFormattedText(field_value, placeholder, true, true, true);
            }
        }

        // view is null only when the image grid had no images; then nothing is added and
        // childIndex keeps its previous value.
        if (view != null) {
            // 添加到父容器布局
            this.divider = view.findViewById(R.id.v_line);
            pageLayout.addView(view);
            // Records the index of the view just appended to pageLayout.
            this.childIndex = pageLayout.getChildCount() - 1;
        }
    }

    public void setPercent(boolean percent) {
        isPercent = percent;
    }

    /**
     * Display-only: nothing is added to items, and true lets the submission continue.
     */
    @Override
    public boolean putValues(JSONArray items) {
        // 展示字段不需要上传，直接返回
        return true;
    }

    /**
     * Always passes, so a display row never blocks validation even though the constructors set
     * required.
     */
    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * 方法：将分隔线的左边距设为0
     */
    @Override
    public void onResume() {
        // The cast assumes the divider sits in a LinearLayout; when the layout has no v_line,
        // nothing happens.
        if (divider != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) divider.getLayoutParams();
            layoutParams.leftMargin = 0;
            divider.setLayoutParams(layoutParams);
        }
    }
}
