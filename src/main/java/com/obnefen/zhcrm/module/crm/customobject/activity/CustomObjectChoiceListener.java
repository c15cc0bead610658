/*
 * Turns a pick in a type-selection dialog into a card-scanner launch: the chosen string from
 * choices, together with the owning activity's objectId, seeds an AddLayoutBuilder that travels to
 * CardScannerActivity as an extra.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.module.crm.customobject.field.AddLayoutBuilder;
import com.obnefen.zhcrm.module.features.cardscanner.CardScannerActivity;

/**
 * Dialog item click listener: opens the card scanner for the selected type.
 */
class CustomObjectChoiceListener implements DialogInterface.OnClickListener {
    final PopupMenuItemClickListener2 owner;
    final String[] choices;

    CustomObjectChoiceListener(PopupMenuItemClickListener2 owner, String[] choices) {
        this.owner = owner;
        this.choices = choices;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes choices directly, so the array must list the dialog's items in the same
        // order; the last two builder arguments are passed as null.
        AddLayoutBuilder builder = AddLayoutBuilder.create(
                owner.activity.objectId, this.choices[which], null, null);
        if ("1".equals(owner.activity.isPublic)) {
            builder.markPublic();
            builder.addParam("isPublic", "1");
        }

        Intent intent = new Intent(JYApplication.getInstance().currentContext,
                CardScannerActivity.class);
        intent.putExtra("AddLayoutBuilder", builder);
        owner.activity.startActivityForResult(intent, 400);
    }
}
