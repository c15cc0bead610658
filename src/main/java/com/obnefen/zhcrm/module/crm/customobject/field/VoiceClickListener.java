/*
 * Starts speech input into the row through the voiceHelper, which bindListeners creates together
 * with this listener.
 */
package com.obnefen.zhcrm.module.crm.customobject.field;

import android.view.View;

class VoiceClickListener implements android.view.View.OnClickListener {
	final InputItem host;

	VoiceClickListener(InputItem item) {
		host = item;
	}

    @Override
    public void onClick(View v) {
        host.voiceHelper.startSpeech();
    }	
}
