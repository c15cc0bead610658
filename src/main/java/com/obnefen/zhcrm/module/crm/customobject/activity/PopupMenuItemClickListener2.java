/*
 * Handles the add popup built for object "5". Its items are "新建客户", then "分组管理" (only outside
 * public mode), then "名片扫描". Position 0 launches the add action, and the group item opens
 * GroupManageActivity with request code 500. The scan item opens the card scanner directly when
 * the object has one sub type; otherwise it shows a choice dialog whose CustomObjectChoiceListener
 * receives the sub types.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.module.crm.customobject.config.CustomObjectLauncher;
import com.obnefen.zhcrm.module.crm.customobject.config.ObjectConfig;
import com.obnefen.zhcrm.module.crm.customobject.field.AddLayoutBuilder;
import com.obnefen.zhcrm.module.features.cardscanner.CardScannerActivity;
import com.obnefen.zhcrm.utils.CommonUtils;

class PopupMenuItemClickListener2 implements AdapterView.OnItemClickListener {
    final DataListActivity activity;


    PopupMenuItemClickListener2(DataListActivity activity) {
        this.activity = activity;


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.sortPopup.dismiss();

        boolean isPublic = false;
        // The same rule as in AddButtonClickListener: public only when the string is exactly "1".
        if (!TextUtils.isEmpty(activity.isPublic) && "1".equals(activity.isPublic)) {
            isPublic = true;
        }
        Intent openAdd;
        switch (position) {
            case 0:// 手动新建
                CustomObjectLauncher.launchObjectAction(activity.objectId,
                        activity.linkObjectId,
                        activity.linkDataList, isPublic);
                break;
            // In public mode the popup has no group item, so position 1 is the scan item. Only
            // then does case 1 skip its break and fall through to case 2. For example, tapping the
            // second item in a public list starts scanning.
            case 1:
                if (!isPublic) {
                    openAdd = new Intent(JYApplication.getInstance().currentContext,
                            GroupManageActivity.class);
                    activity.getActivity().startActivityForResult(openAdd, 500);
                    break;
                }
            case 2:// 名片扫描
                String titleName = ObjectConfig.getTitle(activity.objectId);
                String objectName = "请选择" + titleName + "类型";

                // subTypeNames holds the title of each sub type in the same order, so dialog
                // choice i matches subTypes[i].
                String[] subTypes = ObjectConfig.getSubTypes(activity.objectId);
                String[] subTypeNames = new String[subTypes.length];
                for (int i = 0; i < subTypes.length; i++) {
                    String subType = subTypes[i];
                    String title = ObjectConfig.getTitle(activity.objectId, subType);
                    subTypeNames[i] = title;
                }
                // The scanner opens directly only for exactly one sub type. With zero sub types
                // the else branch shows a dialog with no items.
                if (subTypeNames.length == 1) {
                    // 只有一个子类型时，直接启动扫描界面
                    AddLayoutBuilder builder = AddLayoutBuilder.create(activity.objectId,
                            subTypes[0], null, null);
                    // The public marking needs isPublic to be exactly "1", the same as in
                    // AddMenuItemClickListener.
                    if ("1".equals(activity.isPublic)) {
                        builder.markPublic();
                        builder.addParam("isPublic", "1");
                    }

                    // 启动新建界面
                    openAdd = new Intent(JYApplication.getInstance().currentContext,
                            CardScannerActivity.class);
                    openAdd.putExtra("AddLayoutBuilder", builder);
                    activity.startActivityForResult(openAdd, 400);
                } else {
                    // 有多个子类型时，弹出选择对话框
                    CommonUtils.createListDialog(JYApplication.getInstance().currentContext,
                            objectName, subTypeNames, new CustomObjectChoiceListener(this, subTypes)).show();
                }
                break;
        }
    }
}
