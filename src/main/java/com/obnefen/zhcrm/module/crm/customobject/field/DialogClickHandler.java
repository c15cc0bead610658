/*
 * Handles both buttons of the address-change dialog. Either way the dialog closes, searchEnabled
 * and possibly the coordinates are set, and address selection then opens.
 */
package com.obnefen.zhcrm.module.crm.customobject.field;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

class DialogClickHandler implements DialogInterface.OnClickListener {
	final InputItem host;

	DialogClickHandler(InputItem item) {
		host = item;
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (which) {
            case AlertDialog.BUTTON_POSITIVE:
                if (TextUtils.isEmpty(host.savedAddress))
                    host.searchEnabled = false;
                else
                    host.searchEnabled = true;
                break;
            case AlertDialog.BUTTON_NEGATIVE:
                // With both coordinates at -1, openSelectAddress sends no old position and asks
                // for a search.
                host.latitude = -1;
                host.longitude = -1;
                host.searchEnabled = true;
                break;
        }
        host.openSelectAddress();
    }
}
