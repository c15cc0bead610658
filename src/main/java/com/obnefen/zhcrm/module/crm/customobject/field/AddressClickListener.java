/*
 * Routes an address-button tap: if the typed text differs from savedAddress, the change dialog
 * comes first; otherwise address selection opens at once.
 */
package com.obnefen.zhcrm.module.crm.customobject.field;

import android.view.View;

class AddressClickListener implements View.OnClickListener {
	final InputItem host;

	AddressClickListener(InputItem item) {
		host = item;
	}
	
    @Override
    public void onClick(View v) {
        boolean addressChanged = !host.savedAddress.equals(host.getInputText());
        if (addressChanged)
            host.showAddressChangeDialog();
        else
            host.openSelectAddress();
    }
}
