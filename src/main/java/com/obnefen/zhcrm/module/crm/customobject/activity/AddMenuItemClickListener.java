/*
 * Reacts to choices in the two-item add popup built for objects "4" and "7". Position 0 launches
 * the add action with the public flag captured when the popup was built. Position 1 opens the card
 * scanner with an AddLayoutBuilder for the object and starts it with request code 400.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.module.crm.customobject.config.CustomObjectLauncher;
import com.obnefen.zhcrm.module.crm.customobject.field.AddLayoutBuilder;
import com.obnefen.zhcrm.module.features.cardscanner.CardScannerActivity;

class AddMenuItemClickListener implements AdapterView.OnItemClickListener {
    final AddButtonClickListener addButtonClickListener;
    final boolean isPublic;

    AddMenuItemClickListener(AddButtonClickListener addButtonClickListener, boolean isPublic) {
        this.addButtonClickListener = addButtonClickListener;
        this.isPublic = isPublic;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup is dismissed before the switch, so it also closes for a position that has no
        // case.
        addButtonClickListener.dataListRequestCallback.activity.sortPopup.dismiss();
        Intent openAdd;

        switch (position) {
            case 0:// 手动新建
                CustomObjectLauncher.launchObjectAction(addButtonClickListener.dataListRequestCallback.activity.objectId,
                        addButtonClickListener.dataListRequestCallback.activity.linkObjectId,
                        addButtonClickListener.dataListRequestCallback.activity.linkDataList, isPublic);
                break;
            case 1:// 名片扫描
                openAdd = new Intent(JYApplication.getInstance().currentContext,
                        CardScannerActivity.class);
                // 根据对象类型构造自定义字段对象，并设置到新建activity中
                AddLayoutBuilder builder = AddLayoutBuilder.create(addButtonClickListener.dataListRequestCallback.activity.objectId,
                        null, null, null);
                // This check rereads the activity's isPublic string instead of the captured flag.
                // Both need exactly "1".
                if ("1".equals(addButtonClickListener.dataListRequestCallback.activity.isPublic)) {
                    builder.markPublic();
                    builder.addParam("isPublic", "1");
                }

                // The extra key "AddLayoutBuilder" is the same one the scan path in
                // PopupMenuItemClickListener2 uses.
                openAdd.putExtra("AddLayoutBuilder",
                        builder);
                addButtonClickListener.dataListRequestCallback.activity.startActivityForResult(openAdd,
                        400);
                break;
        }
    }
}
