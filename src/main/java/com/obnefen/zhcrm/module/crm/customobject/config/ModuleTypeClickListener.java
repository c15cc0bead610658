/*
 * Handles a tap in the subtype list dialog that CustomObjectLauncher shows, deciding from the
 * tapped subtype's flows whether to open the form, show a toast, or open a second list to choose a
 * flow. It keeps the launch arguments so that it can pass them on unchanged. `which` indexes
 * items, which holds the subtype codes in the order they were shown.
 */
package com.obnefen.zhcrm.module.crm.customobject.config;

import android.content.DialogInterface;

import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.utils.CommonUtils;

import java.util.ArrayList;

final class ModuleTypeClickListener implements DialogInterface.OnClickListener {
    final String[] items;
    final String objectType;
    final String forObjectType;
    final ArrayList fields;
    final boolean isPublic;

    ModuleTypeClickListener(String[] items, String objectType, String forObjectType, ArrayList fields, boolean isPublic) {
        this.items = items;
        this.objectType = objectType;
        this.forObjectType = forObjectType;
        this.fields = fields;
        this.isPublic = isPublic;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String[] flowNames = ObjectConfig.getSubTypeFlowNames(items[which]);
        // No flow names means no flow needs choosing. For objectType "1" this is treated as an
        // error: a toast is shown and the dialog stays open.
        if (flowNames == null) {
            if ("1".equals(objectType)) {
                CommonUtils.showShortToast(JYApplication.getInstance().currentContext, "请联系管理员设置审批流程");
            } else {
                CustomObjectLauncher.launchAddForm(objectType, items[which], null, forObjectType, fields, isPublic);
                // The dialog is dismissed only on this path; the other launch paths leave closing
                // the dialog to the list dialog itself.
                dialog.dismiss();
            }
        } else {
            String[] flowIds = ObjectConfig.getSubTypeFlowIds(items[which]);
            // Flow names exist but the ids are null or empty, so there is nothing to launch and
            // only a toast is shown.
            if (null == flowIds || flowIds.length == 0) {
                CommonUtils.showShortToast(JYApplication.getInstance().currentContext, "获取不到操作");
            } else {
                if (flowIds.length == 1) {
                    CustomObjectLauncher.launchAddForm(objectType, items[which], flowIds[0], forObjectType, fields, isPublic);
                } else {
                    String title;
                    if ("1".equals(objectType)) {
                        title = "请选择" + ObjectConfig.getTitle(objectType, items[which]) + "流程";
                    } else {
                        title = "请选择" + ObjectConfig.getTitle(objectType, items[which]) + "类型";
                    }
                    // The flow names are shown as the list entries, and the ids go to
                    // FlowClickListener together with this listener and the subtype index, so it
                    // can launch with the same arguments. The title wording differs for objectType
                    // "1".
                    CommonUtils.createListDialog(JYApplication.getInstance().currentContext, title, flowNames, new FlowClickListener(this, which, flowIds)).show();
                }
            }
        }
    }
}
