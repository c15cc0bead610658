package com.obnefen.zhcrm.module.crm.customobject.field;

/**
 * Posted by isValid only when inputMethodManager is set. It refocuses the field and raises
 * the keyboard.
 */
class ShowKeyboardRunnable implements Runnable {
	final InputItem host;

	ShowKeyboardRunnable(InputItem item) {
		host = item;
	}
	
	
	@Override
	public void run() {
		host.inputView.requestFocus();
		host.inputMethodManager.showSoftInput(host.inputView, 0);
	}	
}
