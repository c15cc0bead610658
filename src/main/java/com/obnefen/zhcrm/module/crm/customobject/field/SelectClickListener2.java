package com.obnefen.zhcrm.module.crm.customobject.field;

import android.view.View;

class SelectClickListener2 implements View.OnClickListener {

	final SelectItem host;

	SelectClickListener2(SelectItem host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		// Clicks do nothing while clickable is false, which is after onRelease until onHide.
		if (host.clickable) {
			if (host.fieldType == 3) {
				host.showOptions();
			} else if (host.fieldType == 4) {
				host.showDateDialog();
			}
		}
	}

}
