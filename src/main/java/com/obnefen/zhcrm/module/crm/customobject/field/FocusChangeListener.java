/*
 * Shows the row's side button only while the input has focus: the address button for address rows,
 * the voice button otherwise. A button the layout lacks is ignored.
 */
package com.obnefen.zhcrm.module.crm.customobject.field;

import android.view.View;

class FocusChangeListener implements View.OnFocusChangeListener  {
	final InputItem host;

	FocusChangeListener(InputItem item) {
		host = item;
	}
	
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        View targetButton;
        if (host.showSelectAddress)
            targetButton = host.addressButton;
        else
            targetButton = host.voiceButton;
        if (targetButton != null) {
            if (hasFocus)
                targetButton.setVisibility(View.VISIBLE);
            else
                targetButton.setVisibility(View.GONE);
        }
    }
}
