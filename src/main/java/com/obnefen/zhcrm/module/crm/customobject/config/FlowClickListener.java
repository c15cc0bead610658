package com.obnefen.zhcrm.module.crm.customobject.config;

import android.content.DialogInterface;

/**
 * A pick from the flow list dialog: opens the form of the type picked before with this flow.
 */
final class FlowClickListener implements DialogInterface.OnClickListener {
	final ModuleTypeClickListener typeListener;
	final int typeIndex;
	final String[] flowIds;

	FlowClickListener(ModuleTypeClickListener typeListener, int typeIndex, String[] flowIds) {
		this.typeListener = typeListener;
		this.typeIndex = typeIndex;
		this.flowIds = flowIds;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onClick(DialogInterface dialog, int which) {
		CustomObjectLauncher.launchAddForm(typeListener.objectType, typeListener.items[typeIndex], flowIds[which],
				typeListener.forObjectType, typeListener.fields, typeListener.isPublic);
		dialog.dismiss();
	}
}
