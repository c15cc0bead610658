/*
 * A multi-line text field with a live character counter, an optional draft kept in PrefStore under
 * cacheKey, and optional face and speech input. addViewAt builds the row and setupViews wires the
 * optional parts. The small listener classes in this package read and change faceContainer,
 * speechInput and cacheKey directly. The face panel closes on focus, on clicks in the box, on
 * keyboard-layout state reports and through its toggle button, and speech resources are released
 * in onDestroy.
 */
package com.obnefen.zhcrm.module.crm.customobject.field;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.module.features.face.FaceExpressionView;
import com.obnefen.zhcrm.module.features.face.FaceParser;
import com.obnefen.zhcrm.utils.speech.EditTextHelper;
import com.obnefen.zhcrm.utils.preference.PrefStore;
import com.obnefen.zhcrm.widget.keyboard.KeyboardLinearLayout;

public class MultiLineInputField extends InputItem {
    /**
     * Stays null unless faceEnabled, since setupViews otherwise removes the panel from the row.
     */
    LinearLayout faceContainer;
    EditTextHelper speechInput;
    /**
     * A null or empty key turns off both draft restoring here and draft saving in
     * CountTextWatcher.
     */
    String cacheKey;

    public MultiLineInputField(String label, String paramName, int maxLength, boolean required, boolean showInList, boolean speechEnabled, boolean faceEnabled, String cacheKey) {
        super(label, paramName, maxLength, required, showInList, speechEnabled, faceEnabled);
        this.cacheKey = cacheKey;
    }

    @Override
    public void addViewAt(LinearLayout parent, final Activity activity, int index) {
        view = View.inflate(activity, R.layout.item_text_input_mutil_line_work, null);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setText(label);
        View data = view.findViewById(R.id.tv_data);
        if (data != null) {
            displayView = (TextView) data;
        }
        inputView = (EditText) view.findViewById(R.id.edt_input);
        if (!TextUtils.isEmpty(cacheKey)) {
            // The draft is restored before setupViews attaches CountTextWatcher, so setting it
            // does not write it straight back, and the counter starts from the restored text.
            SpannableString spannableString = FaceParser.getInstance().parse(inputView.getContext(), PrefStore.getStringValue(cacheKey));
            Logger.e("WorkInput-addView", spannableString.toString());
            inputView.setText(spannableString);
        }
        // Registered for every field, whether faceEnabled is set or not, so the listener itself
        // checks faceContainer for null.
        inputView.setOnFocusChangeListener(new WorkInputFocusListener(this));
        setupViews(activity, view);
        inputView.setHint(getHint());
        // Caps the stored text at maxLength characters, the same number shown as the counter's
        // denominator.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        if (index < 0) {
            parent.addView(view);
            childIndex = parent.getChildCount() - 1;
        } else {
            parent.addView(view, index);
            childIndex = index;
        }
        // Fetched after setupViews; FaceToggleListener needs it only on clicks that come after
        // this method has returned.
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void setupViews(Activity activity, View view) {
        inputView.setMinLines(10);
        final TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
        // Seeds the counter from any restored draft before the watcher takes over on later edits.
        tv_count.setText(inputView.getEditableText().toString().length() + "/" + maxLength);
        inputView.addTextChangedListener(new CountTextWatcher(this, tv_count));

        // The face panel is built only when faceEnabled is set, and it starts out GONE.
        if (faceEnabled) {
            final View ib_face = view.findViewById(R.id.ib_face);
            ib_face.setVisibility(View.VISIBLE);
            FaceExpressionView faceView = new FaceExpressionView(activity, maxLength);
            faceContainer = (LinearLayout) view.findViewById(R.id.fl_face_fragment);
            faceContainer.addView(faceView);
            faceView.setFaceText(inputView);
            faceContainer.setVisibility(View.GONE);

            ib_face.setOnClickListener(new FaceToggleListener(this));


            inputView.setOnClickListener(new FaceHideListener(this));

            // Looked up in the activity, not in this row, so faceEnabled requires the hosting
            // layout to contain keyboardLinearLayout; if it is missing, findViewById returns null
            // and the next line throws.
            KeyboardLinearLayout keyboardLinearLayout = (KeyboardLinearLayout) activity.findViewById(R.id.keyboardLinearLayout);
            keyboardLinearLayout.setOnkbdStateListener(keyboardListener);

        } else {
            // Removing the placeholder leaves faceContainer null; the cast below requires the
            // inflated layout's root to be a LinearLayout.
            View faceFragment = view.findViewById(R.id.fl_face_fragment);
            ((LinearLayout) view).removeView(faceFragment);
        }

        // Speech input and its button exist only when speechEnabled is set. Otherwise speechInput
        // stays null.
        if (speechEnabled) {
            final View ib_speech = view.findViewById(R.id.ib_speech);
            ib_speech.setVisibility(View.VISIBLE);
            speechInput = new EditTextHelper(inputView, inputView.getContext(), true);
            ib_speech.setOnClickListener(new SpeechClickListener(this));
        }
    }

    @Override
    public void onDestroy() {
        if (speechInput != null) {
            // speechInput exists only when speechEnabled is set, so the null check covers fields
            // without speech.
            speechInput.release();
        }
    }

    public void clearDraft() {
        // Overwrites the entry rather than removing it, so the next addViewAt restores empty text.
        PrefStore.saveString(cacheKey, "");
    }

    /**
     * Created by the field initializer while the field is constructed, so it already exists when
     * setupViews registers it.
     */
    private KeyboardLinearLayout.onKybdsChangeListener keyboardListener = new KeyboardStateListener(this);
}
