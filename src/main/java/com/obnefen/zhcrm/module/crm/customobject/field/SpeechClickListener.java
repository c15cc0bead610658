package com.obnefen.zhcrm.module.crm.customobject.field;

import android.view.View;

class SpeechClickListener implements View.OnClickListener {
    final MultiLineInputField field;

    SpeechClickListener(MultiLineInputField field) {
        this.field = field;
    }

    @Override
    public void onClick(View v) {
        // speechInput is set in the same speechEnabled branch that attaches this listener.
        this.field.speechInput.startSpeech();
    }
}
