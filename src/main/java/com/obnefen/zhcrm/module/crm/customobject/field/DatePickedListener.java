/*
 * Runs when the date dialog reports a pick: formats the picked date with the host's pattern,
 * writes it into the host's value view and closes the dialog.
 */
package com.obnefen.zhcrm.module.crm.customobject.field;

import android.view.View;

import com.obnefen.zhcrm.utils.dialog.DateDialog;

import java.text.SimpleDateFormat;

class DatePickedListener implements View.OnClickListener {
	final DateDialog dialog;
	final SelectItem host;

	DatePickedListener(SelectItem host, DateDialog dialog) {
		this.host = host;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		// Index 0 gives date and time, 1 gives date only.
		SimpleDateFormat formatter = new SimpleDateFormat(
				SelectItem.DATE_FORMATS[host.dateFormatIndex]);
		String time = formatter.format(dialog.getDate());

		host.valueView.setText(time);
		dialog.dismiss();
	}

}
