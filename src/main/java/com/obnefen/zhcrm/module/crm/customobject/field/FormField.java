/*
 * Base type for one entry of a dynamically built form. Each subclass inflates its own row in
 * addViewAt, records its position in childIndex, and later appends its value to a JSONArray in
 * putValues, usually as an object built by toJsonParam. addToLayout passes index -1, which the
 * subclasses treat as append.
 */
package com.obnefen.zhcrm.module.crm.customobject.field;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class FormField {
    public int fieldType;
    public String label;            // 字段名称
    public String paramName;        // 字段键值
    public String description;
    public String placeholder;
    public boolean required = false;// 是否必填
    public boolean showInList = false;
    public boolean editable = false;
    public boolean enabled = true;
    public int orderIndex;
    /**
     * Stays -1 until the row is added to a parent.
     */
    public int childIndex = -1;     // 下标
    public boolean addedLater = false;

    protected String dataKey;
    protected View view;
    protected String paramType;
    protected int maxCount;

    /**
     * Subclasses that do not override this report invalid, and through hasValue report no value.
     */
    public boolean isValid() {
        return false;
    }

    public abstract boolean putValues(JSONArray params) throws JSONException;

    public abstract void addViewAt(LinearLayout parent, Activity activity, int index);

    public void onDestroy() {
    }

    public void addToLayout(LinearLayout parent, Activity activity) {
        addViewAt(parent, activity, -1);
    }

    public void setVisibility2(int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void onHide() {

    }

    public String getHint() {
        String hint = "点击选择";
        // Only type codes 1 and 2 get the 点击填写 prompt; for example type 2 with required set gives
        // 点击填写(必填).
        if(this.fieldType == 1||this.fieldType ==2){
            hint = "点击填写";
        }
        return hint+(this.required ?"(必填)":"");
    }

    public void setOrderIndex(int index) {
        orderIndex = index;
    }

    public void setParamType(String type) {
        paramType = type;
    }

    public JSONObject toJsonParam(String value) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("paramName", paramName);
        object.put("paramLableName", label);
        // With org.json, putting a null value removes the key, so a field whose paramType was
        // never set sends no paramType entry.
        object.put("paramType", paramType);
        object.put("paramObjectId", "0");
        object.put("isFill", required ? "1" : "0");
        object.put("isEdit", editable ? "1" : "0");
        // A null value leaves paramValue out entirely rather than sending an empty string.
        if (value != null) {
            object.put("paramValue", value);
        }
        return object;
    }

    public boolean hasValue() {
        return false;
    }

    public void onResume() {

    }

    public void onRelease() {

    }
}
