/*
 * A labelled checkbox field that starts in the state given to the constructor and submits its
 * current state as "1" or "0".
 */
package com.obnefen.zhcrm.module.crm.customobject.field;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiaying.gdjxt.R;

import org.json.JSONArray;
import org.json.JSONException;

public class CheckField extends FormField {
    private boolean checked;
    private CheckBox checkBox;

    /**
     * fieldType is never set here, so it keeps the default 0 and getHint uses the 点击选择 prompt.
     */
    public CheckField(String label, String paramName, boolean checked, boolean required, boolean showInList) {
        this.label = label;
        this.paramName = paramName;
        this.checked = checked;
        this.required = required;
        this.showInList = showInList;
    }

    @Override
    public void addToLayout(LinearLayout parent, Activity activity) {
        addViewAt(parent, activity, -1);
    }

    @Override
    public void addViewAt(LinearLayout parent, Activity activity, int index) {
        view = View.inflate(activity, R.layout.item_text_check, null);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setText(label);
        checkBox = (CheckBox) view.findViewById(R.id.cb);
        checkBox.setChecked(checked);
        if (index < 0) {
            parent.addView(view);
            // Appending puts the row last, so with three existing children childIndex becomes 2.
            childIndex = parent.getChildCount() - 1;
        } else {
            parent.addView(view, index);
            childIndex = index;
        }
    }

    @Override
    public boolean putValues(JSONArray params) throws JSONException {
        // Before addViewAt has built the checkbox there is nothing to read, so the field reports
        // failure instead of submitting.
        if (checkBox == null) return false;
        // The box is read at submit time rather than using the constructor value, so the user's
        // changes are what gets sent.
        params.put(toJsonParam(checkBox.isChecked() ? "1" : "0"));
        return true;
    }
}
