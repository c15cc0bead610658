/*
 * A non-input section heading, type code 11, that only shows its label and contributes nothing to
 * the submitted parameters.
 */
package com.obnefen.zhcrm.module.crm.customobject.field;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiaying.gdjxt.R;

import org.json.JSONArray;

public class TitleField extends FormField {

    public TitleField(String label) {
        this.label = label;
        this.fieldType = 11;
    }

    @Override
    public void addToLayout(LinearLayout parent, Activity activity) {
        // Always appends; addViewAt is empty, so a title added at an index shows nothing and keeps
        // childIndex at -1.
        view = View.inflate(activity, R.layout.item_text_title, null);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setText(label);
        parent.addView(view);
        childIndex = parent.getChildCount() - 1;
    }

    @Override
    public boolean putValues(JSONArray params) {
        // Returns true without adding an entry, so a title never makes collection fail.
        return true;
    }

    @Override
    public void addViewAt(LinearLayout parent, Activity activity, int index) {
    }
}
