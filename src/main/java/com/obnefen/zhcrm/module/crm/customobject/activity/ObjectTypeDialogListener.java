package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.DialogInterface;

/**
 * A pick from the chance type dialog: shows that type's chance group, loading its layout first
 * when it is not cached.
 */
class ObjectTypeDialogListener implements DialogInterface.OnClickListener {
	final AddObjectActivity activity;
	final String[] ids;
	final String[] titles;

	ObjectTypeDialogListener(AddObjectActivity activity, String[] ids, String[] titles) {
		this.activity = activity;
		this.ids = ids;
		this.titles = titles;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.chanceTypeId = ids[which];
		activity.chanceTypeName = titles[which];
		if (!activity.isObjectAvailable("6", ids[which])) {
			activity.loadChanceForm(titles[which], ids[which]);
		} else {
			activity.showChanceGroup(ids[which]);
		}
		dialog.dismiss();
	}
}
