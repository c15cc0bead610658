/*
 * Opens the add-record screen for an object type, choosing the path from the type code and from
 * the subtypes and flows that ObjectConfig reports. Some codes open a form or a map screen
 * directly. Other codes look up their subtypes: a single subtype that needs no flow choice opens
 * the form at once, and any other case shows a list dialog handled by ModuleTypeClickListener.
 * Every screen is started for result with request code 400 on JYApplication's current activity, so
 * that activity and the current context must be set before any call.
 */
package com.obnefen.zhcrm.module.crm.customobject.config;

import android.content.Intent;
import android.text.TextUtils;

import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.module.crm.customobject.activity.AddActivity;
import com.obnefen.zhcrm.module.crm.customobject.activity.AddObjectActivity;
import com.obnefen.zhcrm.module.crm.customobject.field.AddLayoutBuilder;
import com.obnefen.zhcrm.module.crm.customobject.model.CustomField;
import com.obnefen.zhcrm.module.work.main.MapDetailActivity;
import com.obnefen.zhcrm.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 启动新增页面的类
 */
public class CustomObjectLauncher {

    /**
     * Shorthand with no linked object and isPublic false.
     */
    public static void launch(String objectType) {
        launchObjectAction(objectType, null, null);
    }

    /**
     * Builds the intent and starts it. objectType "5" uses AddObjectActivity only when the form is
     * not public; every other case, public "5" included, uses AddActivity.
     */
    public static void launchAddForm(String objectType, String moduleType, String flowId, String forObjectType, ArrayList<CustomField> item, boolean isPublic) {
        Intent intent = new Intent(JYApplication.getInstance().currentContext, AddActivity.class);
        if ("5".equals(objectType) && !isPublic) {
            intent = new Intent(JYApplication.getInstance().currentContext, AddObjectActivity.class);
        }
        // The map is created only when forObjectType is non-empty, with the item list stored under
        // that type; otherwise the builder receives null.
        HashMap<String, ArrayList<CustomField>> publicValuesMap = null;
        if (!TextUtils.isEmpty(forObjectType)) {
            publicValuesMap = new HashMap<>();
            publicValuesMap.put(forObjectType, item);
        }
        AddLayoutBuilder builder = AddLayoutBuilder.newForm(objectType, moduleType, flowId, publicValuesMap);
        // A public form is both marked on the builder and sends isPublic=1 as a request parameter.
        if (isPublic) {
            builder.markPublic();
            builder.addParam("isPublic", "1");
        }
        intent.putExtra("AddLayoutBuilder", builder);
        JYApplication.getInstance().currentActivity.startActivityForResult(intent, 400);
    }

    /**
     * 选择类型后启动新增页面
     */
    public static void launchObjectAction(String objectType, String forObjectType, ArrayList<CustomField> item) {
        launchObjectAction(objectType, forObjectType, item, false);
    }

    public static void launchObjectAction(final String objectType, final String forObjectType, final ArrayList<CustomField> item, boolean isPublic) {
        // For "-1" and "-2", forObjectType and item are not passed on, so the form has no linked
        // values.
        if ("-1".equals(objectType) || "-2".equals(objectType)) {
            launchAddForm(objectType, null, null, null, null, isPublic);
        } else if ("-3".equals(objectType)) {
            // "-3" opens MapDetailActivity instead of a form and passes the type code as objectId.
            Intent intent = new Intent(JYApplication.getInstance().currentContext, MapDetailActivity.class);
            intent.putExtra("objectId", objectType);
            JYApplication.getInstance().currentActivity.startActivityForResult(intent, 400);
        } else {
            String title = "请选择" + ObjectConfig.getTitle(objectType) + "类型";
            final String[] moduleTypes = ObjectConfig.getSubTypes(objectType);
            if (null != moduleTypes && moduleTypes.length != 0) {
                String[] showNames = new String[moduleTypes.length];
                for (int i = 0; i < moduleTypes.length; i++) {
                    showNames[i] = ObjectConfig.getTitle(objectType, moduleTypes[i]);
                }
                // The dialog is skipped only when there is exactly one subtype and either it has
                // no flow names or it has exactly one flow id. A single subtype with two flow ids
                // falls through and shows a one-entry list, and the listener then offers the flow
                // choice.
                if (showNames.length == 1) {
                    if (ObjectConfig.getSubTypeFlowNames(moduleTypes[0]) == null) {
                        launchAddForm(objectType, moduleTypes[0], null, forObjectType, item, isPublic);
                        return;
                    } else {
                        String[] flowIds = ObjectConfig.getSubTypeFlowIds(moduleTypes[0]);
                        if (flowIds != null && flowIds.length == 1) {
                            launchAddForm(objectType, moduleTypes[0], flowIds[0], forObjectType, item, isPublic);
                            return;
                        }
                    }
                }

                // showNames and moduleTypes share indexes, so the listener maps the tapped
                // position back to the subtype code.
                CommonUtils.createListDialog(JYApplication.getInstance().currentContext, title, showNames, new ModuleTypeClickListener(moduleTypes, objectType, forObjectType, item, isPublic)).show();
            } else {
                // With no subtypes, only "4", "7" and "8" open a form without a subtype; every
                // other code shows a short toast and opens nothing.
                if ("4".equals(objectType) || "7".equals(objectType) || "8".equals(objectType)) {
                    launchAddForm(objectType, null, null, forObjectType, item, isPublic);
                } else
                    CommonUtils.showShortToast(JYApplication.getInstance().currentContext, "正在同步配置,请稍后重试!");
            }
        }
    }
}
