/*
 * Represents an attachment row in a dynamic form. It inflates the row, looks up an
 * AttachmentFragment hosted by the activity, and exposes that fragment's list through
 * getAttachments. putValues adds nothing to the request, so the attachments are reachable only
 * through getAttachments after addViewAt has run.
 */
package com.obnefen.zhcrm.module.crm.customobject.field;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.bean.AttachmentItem;
import com.obnefen.zhcrm.module.features.attachment.fragment.AttachmentFragment;

import java.util.ArrayList;

import org.json.JSONArray;

public class AttachmentField extends FormField {
    private int maxFileSize = 50 * 1024 * 1024;
    private String extraData = null;
    private AttachmentFragment attachmentFragment;
    private FragmentManager fragmentManager;
    private int showMode;

    public AttachmentField(String label, String paramName, int maxCount, int showMode, boolean required, boolean showInList) {
        this.label = label;
        this.paramName = paramName;
        this.maxCount = maxCount;
        this.showMode = showMode;
        this.required = required;
        this.showInList = showInList;
        // Type code 8 is neither 1 nor 2, so getHint gives the 点击选择 prompt for this field.
        this.fieldType = 8;
    }

    @Override
    public void addViewAt(LinearLayout parent, Activity activity, int index) {
        view = View.inflate(activity, R.layout.item_text_attachment, null);
        // The cast requires a FragmentActivity; any other Activity throws ClassCastException here.
        fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        // The fragment is found through the activity's fragment manager, not inside the inflated
        // row, so it stays null if the hosting layout has no frag_attachment fragment.
        attachmentFragment = (AttachmentFragment) fragmentManager.findFragmentById(R.id.frag_attachment);
        if (index < 0) {
            parent.addView(view);
            childIndex = parent.getChildCount() - 1;
        } else {
            parent.addView(view, index);
            childIndex = index;
        }
    }

    @Override
    public boolean putValues(JSONArray params) {
        return true;
    }

    public ArrayList<AttachmentItem> getAttachments() {
        // Returns null both before addViewAt has run and when no fragment was found.
        return attachmentFragment != null ? attachmentFragment.getAttachmentList() : null;
    }

    private boolean loaded = false;
}
