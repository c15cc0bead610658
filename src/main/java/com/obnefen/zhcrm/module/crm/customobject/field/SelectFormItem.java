/*
 * Drives a picker-backed form field whose mode is fixed by the constructor: selectType 0 picks
 * object data records, 1 picks a nearby location and 2 picks contacts. addViewAt builds the row,
 * shows a hint, a count or the selected name, and installs SelectClickListener. openPicker then
 * starts the matching screen for a result, using the Activity saved at the end of addViewAt.
 * setSelectedObjects, setSelectedContacts and setLocationText update the stored selection and the
 * shown text. putValues calls isValid and then writes the selection into the submission array,
 * while onRelease and onHide toggle clickable and, for contacts, readOnly.
 */
package com.obnefen.zhcrm.module.crm.customobject.field;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.module.crm.customobject.activity.DataListActivity;
import com.obnefen.zhcrm.module.crm.customobject.model.CustomField;
import com.obnefen.zhcrm.module.features.contact.ContactManagerActivity;
import com.obnefen.zhcrm.module.features.contact.SelectContactsActivity;
import com.obnefen.zhcrm.module.work.main.MapListActivity;
import com.obnefen.zhcrm.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择字段选项
 */
public class SelectFormItem extends FormField {
    /**
     * 人员列表是否只读
     */
    private boolean readOnly;

    /**
     * 附加参数
     */
    private HashMap<String, String> extraParams;

    /**
     * 查询参数
     */
    private HashMap<String, String> params;

    /**
     * 父级窗口
     */
    private Activity activity;

    /**
     * 容器布局
     */
    private LinearLayout itemLayout;

    /**
     * 选择值的显示文字
     */
    private TextView valueView;

    /**
     * 对象数据选择的个数
     */
    private int choiceNumber = 1;

    /**
     * 是否可以点击
     */
    boolean clickable = true;

    /**
     * 已经选择的人员信息
     */
    private ArrayList<ContactBean> selectedContacts = new ArrayList<>();

    /**
     * 人员选项的单选和多选模式
     */
    private int multiMode;

    /**
     * 0：选择对象数据，展示关联后的数据列表
     * 1：位置信息，可关联地图进行定位
     * 2：选择人员，支持单选和多选
     */
    private int selectType;

    /**
     * 对象的ID
     */
    private String objectId;

    /**
     * 已经选择的对象数据
     */
    private ArrayList<CustomField> selectedObjects;

    /**
     * 附近位置列表
     */
    private ArrayList<String> poiList;

    /**
     * 默认显示文字
     */
    private String defaultText;

    /**
     * 人员选择数据源
     *
     * @param maxCount       :显示样式
     * @param value          ：标题
     * @param paramName      ：字段名
     * @param isRequired     :是否为必填字段
     * @param isShowListItem :是否显示在列表项
     * @param multiMode      ：多人单人选择
     * @param selectors      :已选择的人员
     */
    public SelectFormItem(int maxCount, String value, String paramName, boolean isRequired, boolean isShowListItem, int multiMode, ArrayList<ContactBean> selectors) {
        // Contact mode (selectType 2). The list reference replaces the default empty list, so
        // passing null leaves no contacts; contacts already present are shown as a count by
        // addViewAt.
        this.label = value;
        this.paramName = paramName;
        this.maxCount = maxCount;
        this.required = isRequired;
        this.showInList = isShowListItem;
        this.multiMode = multiMode;

        this.selectedContacts = selectors;

        this.selectType = 2;

    }

    /**
     * 选择数据源
     *
     * @param value          ：标题
     * @param paramName      :字段名
     * @param selectedObjs   ：已选择的数据
     * @param maxCount       :显示样式
     * @param objectId       :对象ID
     * @param choiceNumber   ：可选择的个数
     * @param isRequired     :是否为必填字段
     * @param isShowListItem :是否显示在列表项
     */
    public SelectFormItem(String value, String paramName, ArrayList<CustomField> selectedObjs, int maxCount, String objectId, int choiceNumber, boolean isRequired, boolean isShowListItem) {
        // Object-data mode (selectType 0) with fieldType 10; a choiceNumber above 1 lets
        // openPicker pass the existing selections to the list screen.
        this.label = value;
        this.paramName = paramName;

        this.objectId = objectId;
        this.maxCount = maxCount;
        this.choiceNumber = choiceNumber;
        this.required = isRequired;
        this.showInList = isShowListItem;

        this.selectType = 0;
        this.fieldType = 10;

        this.selectedObjects = selectedObjs;
    }

    /**
     * 位置选择数据源
     *
     * @param value      : 标题
     * @param paramName  ：字段名
     * @param poiList    ：附近位置选项
     * @param defaultPoi ：默认位置选项
     */
    public SelectFormItem(String value, String paramName, ArrayList<String> poiList, String defaultPoi) {
        // Location mode (selectType 1): always required, with maxCount 1, shown in lists, and
        // using defaultPoi as the initial text.
        this.label = value;
        this.paramName = paramName;
        this.poiList = poiList;
        this.defaultText = defaultPoi;

        this.maxCount = 1;
        this.required = true;
        this.showInList = true;

        this.selectType = 1;
    }

    /**
     * 方法：刷新文字内容
     */
    private void refreshText() {
        // For example, no selections shows description, three selections show "3个" and one shows
        // its name.
        if (selectedObjects == null || selectedObjects.size() == 0) {
            valueView.setText(description);
        } else {
            if (selectedObjects.size() > 1) {
                valueView.setText(selectedObjects.size() + "个");
            } else {
                valueView.setText(selectedObjects.get(0).getName());
            }
        }
    }

    public String getObjectId() {
        return objectId;
    }

    @Override
    public void addViewAt(LinearLayout pageLayout, Activity activity, int position) {
        // maxCount 1 selects a different row layout; both layouts must provide tv_name, tv_select
        // and layout_item.
        int layoutId = maxCount == 1 ? R.layout.item_text_select_work_to_activity : R.layout.item_text_select;
        view = View.inflate(activity, layoutId, null);

        // 标题
        TextView field_title = (TextView) view.findViewById(R.id.tv_name);
        field_title.setText(label);
        // 文字框
        valueView = (TextView) view.findViewById(R.id.tv_select);

        itemLayout = (LinearLayout) view.findViewById(R.id.layout_item);

        // Only the hint is shown when there is no description and nothing selected. The object
        // check applies to other types, and the contact check to selectType 2 only.
        if ((TextUtils.isEmpty(description) && selectedObjects == null && selectType != 2) ||
                (TextUtils.isEmpty(description) && (selectedContacts == null || selectedContacts.isEmpty()) && selectType == 2)) {
            valueView.setHint(getHint());
        } else {
            // 显示已选择的内容
            if (selectedContacts != null && selectedContacts.size() > 0) {
                valueView.setText(String.format("(已选择%s人)", selectedContacts.size()));
            } else {
                refreshText();
            }
        }
        // Location rows always show defaultText, replacing any hint or text set above.
        if (selectType == 1) {
            valueView.setText(defaultText);
        }

        // 添加点击选择监听事件
        itemLayout.setOnClickListener(new SelectClickListener(this));

        // A negative position appends the view; otherwise it is inserted at that index. Either way
        // childIndex records where the view ended up.
        if (position < 0) {
            pageLayout.addView(view);
            childIndex = pageLayout.getChildCount() - 1;
        } else {
            pageLayout.addView(view, position);
            childIndex = position;
        }

        // Saved last; openPicker returns early while this is null, for example after onDestroy.
        this.activity = activity;
    }

    /**
     * 方法：设置已选择的列表内容
     *
     * @param items ：选择的内容列表
     */
    public void setSelectedObjects(ArrayList<CustomField> items) {
        // A null or empty list is stored without refreshing, so the previous text stays until
        // clearSelected or a later non-empty call.
        this.selectedObjects = items;

        if (selectedObjects != null && !selectedObjects.isEmpty()) {
            refreshText();
        }
    }

    /**
     * 方法：添加查询参数
     *
     * @param params ：查询参数
     */
    public void addParams(HashMap<String, String> params) {
        // The first non-empty map is adopted by reference, and later maps are merged into it with
        // putAll, so a duplicate key takes the newer value. openPicker also writes fromType into
        // this same map.
        if (this.params == null || this.params.size() <= 0) {
            this.params = params;
        } else {
            this.params.putAll(params);
        }
    }

    @Override
    public boolean putValues(JSONArray items) throws JSONException {
        // Hidden rows are skipped but report success, so they never block a submission.
        if (view.getVisibility() != View.VISIBLE) {
            return true;
        }

        // isValid shows a toast when a required selection is missing.
        if (isValid()) {
            if (selectType == 2) {
                // Contact user ids are joined in list order; for example ids u1 and u2 give
                // "u1,u2".
                String sections = null;
                if (selectedContacts != null && !selectedContacts.isEmpty()) {
                    for (ContactBean s : selectedContacts) {
                        if (sections == null) {
                            sections = s.getUserId();
                        } else {
                            sections += "," + s.getUserId();
                        }
                    }
                } else {
                    // Reached only when the field is not required, because isValid already
                    // rejected a required empty list; nothing is added and true is returned.
                    return !required;
                }

                items.put(toJsonParam(sections));
                return true;
            } else if (selectType != 0) {
                // Location mode submits the row's current text, trimmed.
                items.put(toJsonParam(valueView.getText().toString().trim()));
                return true;
            } else {
                if (selectedObjects != null && !selectedObjects.isEmpty()) {
                    String sections = null;
                    for (CustomField o : selectedObjects) {
                        if (sections == null) {
                            sections = o.getCode();
                        } else {
                            sections += "," + o.getCode();
                        }
                    }
                    // Object codes are joined the same way, and the entry also carries objectId
                    // under paramObjectId.
                    JSONObject entry = toJsonParam(sections);
                    entry.put("paramObjectId", objectId);
                    items.put(entry);
                } else {
                    // As above, this is reached only for optional fields, so nothing is added and
                    // true is returned.
                    return !required;
                }
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public void onRelease() {
        // 更新选择框的点击状态
        if (valueView != null) {
            // Contact rows stay clickable, and readOnly is later passed to ContactManagerActivity
            // when existing contacts are opened; all other types stop responding to clicks.
            if (selectType == 2) {
                clickable = true;
                readOnly = true;
            } else {
                clickable = false;
            }
            // For non-contact rows with maxCount 0 the background is removed either way; only a
            // non-empty selection also refreshes the text. onHide restores the background.
            if (maxCount == 0 && selectType != 2) {
                if (selectedObjects != null && !selectedObjects.isEmpty()) {
                    // 显示选择内容
                    refreshText();
                    valueView.setBackgroundDrawable(null);
                } else {
                    valueView.setBackgroundDrawable(null);
                }
            }
        }

    }

    public void setSelectedContacts(ArrayList<ContactBean> users) {
        selectedContacts = users;
        if (valueView != null) {
            // An empty list clears the text so the hint shows again; before addViewAt, while
            // valueView is null, the list is only stored.
            if (users.size() == 0) {
                valueView.setHint(getHint());
                valueView.setText("");
            } else {
                valueView.setText(String.format("(已选择%s人)", users.size()));
            }
        }
    }

    public void setExtraParams(HashMap<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    @Override
    public void onHide() {
        // Reverses onRelease: every type becomes clickable again and contact rows leave read-only
        // mode.
        clickable = true;
        if (selectType == 2) {
            readOnly = false;
        }
        if (maxCount == 0 && valueView != null) {
            // 恢复下拉样式
            int left = valueView.getPaddingLeft();
            int right = valueView.getPaddingRight();
            int top = valueView.getPaddingTop();
            int bottom = valueView.getPaddingBottom();
            valueView.setBackgroundResource(R.drawable.background_spinner_selector);
            valueView.setPadding(left, top, right, bottom);
        }
    }

    public void setLocationText(String text){
        // Only location rows accept text here; the call does nothing in other modes.
        if (selectType == 1) {
            valueView.setText(text);
        }
    }

    @Override
    public boolean hasValue() {
        // A non-null selectedObjects list counts as a value even when it is empty.
        return !TextUtils.isEmpty(description) || selectedObjects != null;
    }

    @Override
    public boolean isValid() {
        // Both checks show a toast naming the label; location mode always passes.
        if (selectType == 0 && (selectedObjects == null || selectedObjects.isEmpty()) && required) {
            CommonUtils.showInfoMessage("请选择" + label);
            return false;
        }
        if (selectType == 2 && required && (selectedContacts == null || selectedContacts.isEmpty())) {
            CommonUtils.showInfoMessage("请选择" + label);
            return false;
        }

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the reference makes later openPicker calls return early.
        activity = null;
    }

    /**
     * 方法：清除选择的所有内容
     */
    public void clearSelected() {
        // Clears the list in place, so anything else holding the same list also sees it emptied; a
        // null list is left as it is.
        if (selectedObjects != null) {
            selectedObjects.clear();
            refreshText();
        }
    }

    public HashMap<String, String> getExtraParams() {
        return extraParams;
    }

    /**
     * 方法：点击事件，需要根据字段类型进行跳转
     */
    public void openPicker() {
        if (activity == null) {
            return;
        }
        if (selectType == 0) {            // 对象数据字段
            // Opens DataListActivity with checkboxes and a limit of choiceNumber picks, using
            // request code 1.
            Intent intent = new Intent(valueView.getContext(), DataListActivity.class);
            intent.putExtra("objectId", "" + objectId);
            if (params == null){
                params = new HashMap<>();
            }
            // fromType "1" is written into params, and the map is created here if addParams never
            // supplied one.
            params.put("fromType", "1");
            intent.putExtra("params", params);
            intent.putExtra("showCheckbox", true);
            intent.putExtra("termsId", "-4");
            intent.putExtra("choiceNumber", choiceNumber);
            // itemIndex carries orderIndex, as in the contact and location modes.
            intent.putExtra("itemIndex", orderIndex);
            // Existing picks are passed as dataSet only for multi-choice fields that already have
            // a selection.
            if (choiceNumber > 1 && selectedObjects != null && !selectedObjects.isEmpty()) {
                intent.putExtra("dataSet", selectedObjects);
            }
            activity.startActivityForResult(intent, 1);
        } else if (selectType == 2) {      // 人员选择
            Intent intent;
            // With nothing chosen, the contact picker opens with a cap of 1 in single mode
            // (multiMode 0) or 100000000 otherwise. With contacts already chosen,
            // ContactManagerActivity opens with them, readOnly and multiMode; both paths use
            // request code 105.
            if (selectedContacts == null || selectedContacts.size() == 0) {
                intent = new Intent(activity, SelectContactsActivity.class);
                intent.putExtra("isShowAllNumber", false);
                intent.putExtra("isShowPosition", true);
                int choiceCount;
                if (multiMode == 0) {  // 单人选择
                    choiceCount = 1;
                } else {  // 多人选择
                    choiceCount = 100000000;
                }
                intent.putExtra("maxChoiceCount", choiceCount);
                intent.putExtra("showType", 106);
                intent.putExtra("isFromChoosePersonView", true);
                intent.putExtra("isNeedChoiceSelf", true);
                intent.putExtra("itemIndex", orderIndex);
            } else {
                intent = new Intent(activity, ContactManagerActivity.class);
                intent.putExtra("selectContacts", selectedContacts);
                intent.putExtra("isNeedChoiceSelf", true);
                intent.putExtra("readOnly", readOnly); // 是否只读
                intent.putExtra("isMore", multiMode);  // 单人选择还是多人选择
                intent.putExtra("itemIndex", orderIndex);
            }
            activity.startActivityForResult(intent, 105);
        } else {                           // 位置选择
            // A null or empty nearby list shows a toast and starts nothing. Otherwise
            // MapListActivity receives the list and the current text as oldName, with request code
            // 104.
            if(poiList == null || poiList.isEmpty()){
                CommonUtils.showSafeToast(activity, "暂无附近位置列表");
            } else {
                Intent intent = new Intent(activity, MapListActivity.class);
                intent.putStringArrayListExtra("poiInfoList", poiList);
                intent.putExtra("oldName", valueView.getText().toString().trim());
                intent.putExtra("itemIndex", orderIndex);
                Logger.log("---- item index = " + orderIndex);
                activity.startActivityForResult(intent, 104);
            }
        }
    }


    public ArrayList<CustomField> getSelectedObjects() {
        return selectedObjects;
    }

}
