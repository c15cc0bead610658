/*
 * Button handler that only closes its dialog. It is the second button of the answer-number dialog.
 */
package com.obnefen.zhcrm.utils;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    
    DismissListener() {}
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
