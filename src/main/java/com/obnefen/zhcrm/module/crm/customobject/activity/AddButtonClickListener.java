/*
 * Handles the add button in the data list's title bar. It reaches DataListActivity through the
 * request callback that created it. For objectId "5", "4" or "7" it builds a popup of add choices;
 * for any other object it launches the add action directly. The popup is stored in the activity's
 * sortPopup so the item listener, PopupMenuItemClickListener2 or AddMenuItemClickListener, can
 * dismiss it after a choice.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.text.TextUtils;
import android.view.View;

import com.obnefen.zhcrm.module.crm.customobject.config.CustomObjectLauncher;
import com.obnefen.zhcrm.widget.popupwindow.PopupWindowBuilder;

class AddButtonClickListener implements View.OnClickListener {
    final DataListRequestCallback dataListRequestCallback;

    AddButtonClickListener(DataListRequestCallback callback) {
        dataListRequestCallback = callback;
    }

    @Override
    public void onClick(View v) {

        dataListRequestCallback.activity.handleBack();

        // isPublic is true only when the activity's isPublic string is exactly "1"; a null, empty
        // or other value leaves it false.
        boolean isPublic = false;
        if (!TextUtils.isEmpty(dataListRequestCallback.activity.isPublic)
                && "1".equals(dataListRequestCallback.activity.isPublic)) {
            isPublic = true;
        }
        if ("5".equals(dataListRequestCallback.activity.objectId)) {
            if (isPublic) {
                dataListRequestCallback.activity.sortItems = new String[]{"新建客户",
                        "名片扫描"};
            } else {
                // Outside public mode, "分组管理" sits at position 1 and scanning moves to position 2.
                // PopupMenuItemClickListener2 relies on this order.
                dataListRequestCallback.activity.sortItems = new String[]{"新建客户", "分组管理",
                        "名片扫描"};
            }

            dataListRequestCallback.activity.sortPopup = new PopupWindowBuilder(
                    dataListRequestCallback.activity.getActivity()).getpopuWindowView(
                    dataListRequestCallback.activity.sortItems, v,
                    new PopupMenuItemClickListener2(dataListRequestCallback.activity));
        } else if ("4".equals(dataListRequestCallback.activity.objectId)
                || "7".equals(dataListRequestCallback.activity.objectId)) {
            dataListRequestCallback.activity.sortItems = new String[]{"新建销售线索",
                    "名片扫描"};
            // Object "7" only changes the first label. For both "4" and "7", "名片扫描" stays at
            // position 1, which AddMenuItemClickListener treats as card scanning.
            if ("7".equals(dataListRequestCallback.activity.objectId)) {
                dataListRequestCallback.activity.sortItems = new String[]{"新建联系人",
                        "名片扫描"};
            }

            // The item listener gets the public flag computed here, so it keeps the value from the
            // moment the popup was opened.
            dataListRequestCallback.activity.sortPopup = new PopupWindowBuilder(
                    dataListRequestCallback.activity.getActivity()).getpopuWindowView(
                    dataListRequestCallback.activity.sortItems, v,
                    new AddMenuItemClickListener(this, isPublic));
        } else {
            // Objects without a popup get the same launch call that popup position 0 makes.
            CustomObjectLauncher.launchObjectAction(dataListRequestCallback.activity.objectId,
                    dataListRequestCallback.activity.linkObjectId,
                    dataListRequestCallback.activity.linkDataList, isPublic);
        }
    }
}
