/*
 * A form row for typed input that acts as plain text, signed integer, decimal, phone or address
 * field, depending on the constructor, inputType and phoneCheck. addViewAt inflates the row and
 * finds its views. It attaches the helper listeners, which share this object's fields as host, and
 * shows either the editable input or the read-only display depending on enabled. onRelease
 * switches the row to display mode, adding units or percent, and onHide switches it back to
 * editing. putValues runs isValid and then writes the trimmed text, plus the coordinates when both
 * are set. -1 in latitude or longitude means there is no position.
 */
package com.obnefen.zhcrm.module.crm.customobject.field;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.module.crm.location.SelectAddressActivity;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.PhoneActionDialog;
import com.obnefen.zhcrm.utils.speech.EditTextHelper;
import com.obnefen.zhcrm.utils.phone.PhoneNumber;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InputItem extends FormField {
    /**
     * unit and unitSuffix are set by setUnit and feed both the hint and the display text. A unit
     * that is empty or the text "null" counts as absent.
     */
    private String unit;
    private String unitSuffix;
    /**
     * Filled only by initFields and null otherwise. A label found here makes a filled row
     * dialable, just as phoneCheck does.
     */
    private HashSet<String> phoneKeywords;
    private int customId;
    private int clueId;
    private String contactName;
    InputMethodManager inputMethodManager;
    Activity activity;

    /**
     * With value 1, isValid rejects zero or negative numbers for integer and decimal input.
     */
    private int minAmountMode = 0;
    /**
     * Chooses the keyboard and checks in setupInputType and isValid. Constructors without an
     * inputType argument use 0.
     */
    private int inputType;

    EditTextHelper voiceHelper;

    /**
     * Goes into the LengthFilter, so characters past this count are cut while typing.
     */
    int maxLength;
    /**
     * Digits allowed after the point for decimal input. 0 gives a plain number keyboard and no
     * pattern.
     */
    protected int decimalPlaces = 1;
    /**
     * initFields keeps the default true and the address constructor sets true. The other two
     * constructors set false, which gives a top-aligned editor at least ten lines tall.
     */
    private boolean singleLine = true;
    boolean faceEnabled = false;
    boolean speechEnabled = false;

    /**
     * Marks an address row. The focus listener shows addressButton instead of voiceButton, and a
     * filled row opens the map on tap.
     */
    boolean showSelectAddress = false;
    boolean phoneCheck = false;

    TextView showInfoPercent;
    ImageView showInfoAddressButton;
    ImageView addressButton;
    /**
     * 1 means percent display: the percent view shows while editing and '%' is added in display
     * mode.
     */
    int displayType = 0;

    /**
     * -1 means unset. putValues, openSelectAddress and MapClickListener each skip the coordinates
     * unless both differ from -1.
     */
    public double latitude = -1;
    public double longitude = -1;
    /**
     * The last confirmed address, set from description in addViewAt or by setLocation.
     * AddressClickListener compares the typed text with it to detect edits.
     */
    String savedAddress = "";

    ImageView voiceButton;
    EditText inputView;
    TextView displayView;
    TextView percentView;

    /**
     * Set by setupInputType and checked in isValid for rows without phoneCheck. patternError is
     * the message for a mismatch and stays null for integers.
     */
    private String pattern;
    private String patternError;
    /**
     * Sent to SelectAddressActivity as isSearch and changed by the address-change dialog.
     */
    boolean searchEnabled = true;

    // yaxis: latitude
    // xaxis: longitude



    protected InputItem(String label, String paramName, int maxLength, boolean required, boolean showInList, boolean speechEnabled, boolean faceEnabled) {
        // Multi-line text row. fieldType 2 selects the general layout in addViewAt even though
        // maxCount is 1, and phoneKeywords stays null.
        this.label = label;
        this.paramName = paramName;
        this.inputType = 0;
        this.fieldType = 2;
        this.maxLength = maxLength;
        this.singleLine = false;

        this.required = required;
        this.showInList = showInList;
        this.speechEnabled = speechEnabled;
        this.faceEnabled = faceEnabled;
        this.maxCount = 1;
    }

    /**
     * Multi-line text row with maxCount 0, which in addViewAt also aligns the label to the top.
     */
    public InputItem(String label, String paramName, int maxLength, boolean required, boolean showInList) {
        this.label = label;
        this.paramName = paramName;
        this.inputType = 0;
        this.fieldType = 2;
        this.maxLength = maxLength;
        this.singleLine = false;
        this.required = required;
        this.showInList = showInList;
        this.maxCount = 0;
    }

    /**
     * Typed row. Through initFields, fieldType becomes 1, so a maxCount of 1 picks the single-line
     * layout.
     */
    public InputItem(String label, String paramName, int inputType, int maxCount, int maxLength, boolean required, boolean showInList) {
        initFields(label, paramName, inputType, maxCount, maxLength, required, showInList, false);
    }

    /**
     * decimalPlaces is set after initFields and is read later, when addViewAt calls
     * setupInputType.
     */
    public InputItem(String label, String paramName, int inputType, int maxCount, int maxLength, boolean required, boolean showInList, int decimalPlaces) {
        initFields(label, paramName, inputType, maxCount, maxLength, required, showInList, false);
        this.decimalPlaces = decimalPlaces;
    }

    /**
     * phoneCheck enables dial-on-tap for a filled row and the phone-number step in isValid.
     */
    public InputItem(String label, String paramName, int inputType, int maxCount, int maxLength, boolean required, boolean showInList, boolean phoneCheck, String dataKey) {
        initFields(label, paramName, inputType, maxCount, maxLength, required, showInList, phoneCheck);
        this.dataKey = dataKey;
    }




    /**
     * Shared by the typed constructors. It leaves singleLine at true, and it is the only place
     * phoneKeywords is filled, with ten phone labels.
     */
    private void initFields(String label, String paramName, int inputType, int maxCount, int maxLength, boolean required, boolean showInList, boolean phoneCheck) {
        this.label = label;
        this.paramName = paramName;
        this.inputType = inputType;
        this.maxCount = maxCount;
        this.fieldType = 1;
        this.maxLength = maxLength;
        this.required = required;
        this.showInList = showInList;
        this.phoneCheck = phoneCheck;

        phoneKeywords = new HashSet<String>();
        phoneKeywords.add("手机");
        phoneKeywords.add("座机");
        phoneKeywords.add("手机号");
        phoneKeywords.add("座机号");
        phoneKeywords.add("手机号码");
        phoneKeywords.add("联系手机");
        phoneKeywords.add("联系电话");
        phoneKeywords.add("固定电话");
        phoneKeywords.add("常用手机");
        phoneKeywords.add("常用座机");
    }

    /**
     * Address row: a single-line, plain-text row with the starting coordinates and
     * showSelectAddress given by the caller.
     */
    public InputItem(int maxCount, String label, String paramName, int maxLength, boolean required, boolean showInList,
                     double latitude, double longitude, boolean showSelectAddress) {
        this.label = label;
        this.paramName = paramName;
        this.inputType = 0;
        this.fieldType = 1;
        this.maxCount = maxCount;
        this.maxLength = maxLength;
        this.singleLine = true;
        this.required = required;
        this.showInList = showInList;
        this.showSelectAddress = showSelectAddress;
        this.latitude = latitude;
        this.longitude = longitude;
    }


    /**
     * Kept as contactName and passed to PhoneActionDialog together with customId and clueId when
     * the row is built.
     */
    public void setContactName(String name) {
        contactName = name;
    }

    @Override
    public boolean hasValue() {
        // Reads description, not the current input text.
        return !TextUtils.isEmpty(description);
    }

    @Override
    public void addToLayout(LinearLayout layout, Activity act) {
        // Index -1 makes addViewAt append the row at the end of layout.
        addViewAt(layout, act, -1);
    }

    @Override
    public void addViewAt(LinearLayout layout, Activity act, int index) {
        activity = act;
        // Taking description as savedAddress means an unedited, prefilled address opens selection
        // directly, with no change dialog.
        savedAddress = description;
        // The single-line layout is used only for fieldType 1 with maxCount 1; every other row
        // gets the general layout.
        view = View.inflate(act, fieldType == 1 && maxCount == 1 ? R.layout.item_text_input_single_line_work : R.layout.item_text_input, null);
        TextView nameView = (TextView) view.findViewById(R.id.tv_name);
        nameView.setText(label);

        if (!singleLine && maxCount == 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) nameView.getLayoutParams();
            params.gravity = Gravity.TOP;
            nameView.setLayoutParams(params);
        }

        View dView = view.findViewById(R.id.tv_data);
        // displayView stays null when the inflated layout has no tv_data.
        if (dView != null)
            displayView = (TextView) dView;
        inputView = (EditText) view.findViewById(R.id.edt_input);
        percentView = (TextView) view.findViewById(R.id.tv_percent);
        voiceButton = (ImageView) view.findViewById(R.id.iv_voice);
        addressButton = (ImageView) view.findViewById(R.id.iv_select_address);
        showInfoPercent = (TextView) view.findViewById(R.id.tv_showinfo_percent);
        showInfoAddressButton = (ImageView) view.findViewById(R.id.iv_showinfo_select_address);

        // A button missing from the chosen layout gets no listener.
        if (addressButton != null)
            addressButton.setOnClickListener(addressClickListener);
        if (showInfoAddressButton != null)
            showInfoAddressButton.setOnClickListener(mapClickListener);
        // Must run after the views are found, since it configures inputView and, for plain text,
        // binds the voice and focus listeners.
        setupInputType();

        inputView.setHint(getHint());
        // Decimal rows get the DecimalInputFilter digit limit on top of the length limit.
        if (inputType == 2)
            inputView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength), decimalFilter});
        else
            inputView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        if (!TextUtils.isEmpty(description)) {
            inputView.setText(description);
            displayView.setText(description);

            // A phone row, matched by label or by phoneCheck, opens PhoneActionDialog on tap and
            // shows a dial icon at the end of the display text.
            if ((phoneKeywords != null && phoneKeywords.contains(label)) || phoneCheck) {
                view.setBackgroundResource(R.drawable.gv_action_selector);
                view.setOnClickListener(new PhoneActionDialog(activity, description, customId, clueId, contactName));

                Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_dial);

                displayView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                displayView.setPadding(displayView.getPaddingLeft(), displayView.getPaddingTop(), 5, displayView.getPaddingBottom());
            }

            // Set after the phone branch, so on a row that matches both, the map listener replaces
            // the dialer.
            if (showSelectAddress) {
                view.setBackgroundResource(R.drawable.gv_action_selector);
                view.setOnClickListener(mapClickListener);
            }
        }

        // childIndex records where the row landed: the last child when appended, otherwise the
        // given index.
        if (index < 0) {
            layout.addView(view);
            childIndex = layout.getChildCount() - 1;
        } else {
            layout.addView(view, index);
            childIndex = index;
        }

        ((View)inputView.getParent()).setVisibility(enabled ? View.VISIBLE : View.GONE);
        // Enabled rows show the input container and hide displayView; disabled rows do the
        // reverse.
        if (displayView != null) {
            displayView.setVisibility(!enabled ? View.VISIBLE : View.GONE);
            displayView.setMinLines(1);
        }
        // The keyboard manager is fetched only for required fields, and isValid reopens the
        // keyboard only when it is set.
        if (required)
            inputMethodManager = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Starts SelectAddressActivity for a result with request code 200 and passes orderIndex as
     * index. The coordinates go in only when both are set, the trimmed text as addr only when it
     * is non-empty, and searchEnabled always as isSearch.
     */
    void openSelectAddress() {
        Intent intent = new Intent(inputView.getContext(), SelectAddressActivity.class);
        intent.putExtra("index", orderIndex);
        if (latitude != -1 && longitude != -1) {
            intent.putExtra("latitude", latitude);
            intent.putExtra("longitude", longitude);
        }
        if (!TextUtils.isEmpty(getInputText()))
            intent.putExtra("addr", getInputText());
        intent.putExtra("isSearch", searchEnabled);
        activity.startActivityForResult(intent, 200);
    }

    void showAddressChangeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        // With no saved address there is nothing to compare, so selection opens at once with
        // search on and the dialog is never shown.
        if ("".equals(savedAddress)) {
            searchEnabled = true;
            openSelectAddress();
        } else {
            builder.setMessage("您的定位地址已经发生改变，是否使用新地址重新定位？");
            // Both buttons go to DialogClickHandler. Positive keeps the coordinates, and negative
            // clears them before selection reopens.
            builder.setPositiveButton("不需要", dialogClickListener);
            builder.setNegativeButton("重新定位", dialogClickListener);
            builder.create().show();
        }
    }

    /**
     * Text, savedAddress and both coordinates change together. A later address tap then sees no
     * edit, unless desc has leading or trailing spaces, which getInputText trims. description is
     * not changed here.
     */
    public void setLocation(String desc, double latitude, double longitude) {
        inputView.setText(desc);
        savedAddress = desc;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Like the other listener fields, this is created with this item as host and works directly on
     * its fields.
     */
    DialogInterface.OnClickListener dialogClickListener = new DialogClickHandler(this);

    /**
     * Type 0 is plain text and binds the voice and focus listeners. Type 1 is a signed integer,
     * with keys limited to digits and '-', and its pattern is checked in isValid. Type 2
     * is a phone number (phone keyboard) when phoneCheck is set, a decimal number otherwise.
     */
    private void setupInputType() {
        if (inputType == 0) {
            inputView.setInputType(InputType.TYPE_CLASS_TEXT);
            bindListeners();
        }
        // Phone is tested before the integer and decimal branches, so inputType 2 with phoneCheck
        // gets the phone keyboard and no decimal pattern.
        if (inputType == 2 && phoneCheck) {
            inputView.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (inputType == 1) {
            inputView.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED);
            // Accepts an optional sign and then digits: "-12" matches. The key listener allows
            // only digits and '-', so '+' cannot be typed.
            pattern = "^(-|\\+)?\\d+$";
            inputView.setKeyListener(DigitsKeyListener.getInstance("1234567890-"));
        } else if (inputType == 2) {
            if (decimalPlaces == 0) {
                inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // Example with decimalPlaces 2: "12", "12.", "12.5" and "12.50" match, "12.505"
                // does not.
                pattern = "^[0-9]+(.[0-9]{0," + decimalPlaces + "})?$";
                patternError = label + "请输入" + decimalPlaces + "位小数";
            }
        }
        // Percent rows show the percent view and drop the input's right padding.
        if (displayType == 1 && percentView != null) {
            percentView.setVisibility(View.VISIBLE);
            inputView.setPadding(inputView.getPaddingLeft(), inputView.getPaddingTop(), 0, inputView.getPaddingBottom());
        }

        // Single-line rows keep one line; the others get a top-aligned editor at least ten lines
        // tall.
        if (singleLine)
            inputView.setSingleLine();
        else {
            inputView.setGravity(Gravity.TOP);
            inputView.setSingleLine(false);
            inputView.setMinLines(10);
        }
    }

    /**
     * Attached only to inputType 2 rows in addViewAt.
     */
    InputFilter decimalFilter = new DecimalInputFilter(this);

    View.OnClickListener mapClickListener = new MapClickListener(this);

    View.OnClickListener addressClickListener = new AddressClickListener(this);

    /**
     * setupInputType calls this for plain-text rows. The voice button gets an EditTextHelper on
     * inputView. The focus listener is set only if the input container is already visible at this
     * point.
     */
    public void bindListeners() {
        if (voiceButton != null) {
            voiceHelper = new EditTextHelper(inputView, inputView.getContext(), !singleLine);
            voiceButton.setOnClickListener(new VoiceClickListener(this));
        }

        if (inputView != null && ((View) inputView.getParent()).getVisibility() == View.VISIBLE)
            inputView.setOnFocusChangeListener(new FocusChangeListener(this));
    }

    /**
     * A hidden row succeeds without adding anything. A visible row must pass isValid, which
     * shows its own message. The trimmed text is then added, even when it is empty, with
     * yaxis/xaxis only when both coordinates are set.
     */
    @Override
    public boolean putValues(JSONArray p)
            throws JSONException {
        // Hidden rows return before isValid, so they never show validation messages.
        if (view.getVisibility() != View.VISIBLE) {
            return true;
        }
        if (!isValid()) {
            return false;
        }
        String text = getInputText();
        // Null only when inputView is missing; then nothing is added.
        if (text != null) {
            JSONObject jso = toJsonParam(text);
            if (latitude != -1 && longitude != -1) {
                jso.put("yaxis", latitude);
                jso.put("xaxis", longitude);
            }
            p.put(jso);
        }
        return true;
    }

    @Override
    public String getHint() {
        // Example: with unit "kg", unitSuffix "x" and a required typed row, the hint is the
        // fill-in prompt followed by "(必填,x,单位:kg)". Rows that are not typed use the select prompt
        // instead.
        if (!TextUtils.isEmpty(unit) && !"null".equalsIgnoreCase(unit)) {
            String prompt = "点击选择";
            if(fieldType == 1 || fieldType == 2){
                prompt = "点击填写";
            }
            if (required) {
                return prompt + "(必填," + unitSuffix + ",单位:" + unit + ")";
            } else {
                return prompt + "(" + unitSuffix + ",单位:" + unit + ")";
            }
        } else {
            return super.getHint();
        }
    }

    public void setUnit(String unit, String unitSuffix) {
        this.unit = unit;
        this.unitSuffix = unitSuffix;
    }

    @Override
    public void onRelease() {
        // With an empty description, the input container is hidden, the empty display is shown and
        // the map button stays hidden.
        if (TextUtils.isEmpty(description)) {
            if (inputView != null && displayView != null) {
                View parent = (View) inputView.getParent();
                parent.setVisibility(View.GONE);
                displayView.setVisibility(View.VISIBLE);
            }
            if (showInfoAddressButton != null && showSelectAddress)
                showInfoAddressButton.setVisibility(View.GONE);
        } else {
            if (inputView != null) {
                inputView.setText(description);
                ((View) inputView.getParent()).setVisibility(View.GONE);
            }
            if (displayView != null) {
                if (!singleLine) {
                    displayView.setMinLines(1);
                    displayView.setGravity(Gravity.TOP);
                }
                // Percent rows add '%'. With a unit, a unitSuffix containing 人民币 loses that word
                // and follows the unit: unit "元" with suffix "人民币" shows "100元". Otherwise 元 is
                // removed from the unit: unit "万元" with suffix "美元" shows "100万美元".
                if (displayType == 1)
                    displayView.setText(description + "%");
                else if (!TextUtils.isEmpty(unit) && !"null".equalsIgnoreCase(unit)) {
                    String tempSuffix;
                    if (unitSuffix.contains("人民币"))
                        tempSuffix = unit + unitSuffix.replace("人民币", "");
                    else
                        tempSuffix = unit.replace("元", "") + unitSuffix;

                    displayView.setText(description + tempSuffix);
                }
                else {
                    displayView.setText(description);
                }
                displayView.setVisibility(View.VISIBLE);
            }
            // The map button appears only for address rows whose position is set and is not 0,0.
            if (showInfoAddressButton != null && showSelectAddress && (latitude != -1) && (longitude != -1) && (
                            (latitude != 0.0) || (longitude != 0.0)))
                showInfoAddressButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHide() {
        // Strips the '%' added by onRelease before the row returns to editing.
        if (displayType == 1)
            displayView.setText(displayView.getText().toString().replace("%", ""));
        // Rows with maxCount 1 are left as they are. The others show the input when enabled and
        // the display otherwise, reload description into the input, and hide the map button.
        if (maxCount != 1) {
            if (inputView != null) {
                View parent = (View) inputView.getParent();
                parent.setVisibility(enabled ? View.VISIBLE : View.GONE);

                if (displayView != null && parent.getVisibility() == View.VISIBLE) {
                    inputView.setVisibility(View.VISIBLE);
                    inputView.setText(description);
                }
            }
            if (displayView != null)
                displayView.setVisibility(enabled ? View.GONE : View.VISIBLE);
            if (showInfoAddressButton != null && showSelectAddress)
                showInfoAddressButton.setVisibility(View.GONE);
        }
    }

    public void setDisplayType(int dType) {
        this.displayType = dType;
    }

    public void setValue(String desc) {
        // Before addViewAt only description changes; addViewAt later puts it into both views.
        description = desc;
        if (inputView != null && displayView != null) {
            inputView.setText(description);
            displayView.setText(description);
        }
    }

    public void setAmountMode(int mode) {
        minAmountMode = mode;
    }

    public void setCustomId(int id) {
        customId = id;
    }

    public void setClueId(int id) {
        clueId = id;
    }

    @Override
    public boolean isValid() {
        boolean result = true;
        // Trimmed, so text made only of spaces counts as empty for a required row.
        String text = getInputText();
        
        if (required && TextUtils.isEmpty(text)) {
            CommonUtils.showInfoMessage("请输入" + this.label);
            result = false;
        }
        // Inside this block every step runs, so a failed pattern can be followed by the amount
        // message too.
        if(result && inputType == 1 && !TextUtils.isEmpty(text)){
            if(!text.matches("^(-|\\+)?\\d+$")){
                CommonUtils.showInfoMessage("请输入正确的数字");
                result = false;
            }
            // Integers longer than 9 characters, sign included, fail without a message:
            // "1234567890" fails, "-12345678" passes.
            if(text.length() > 9){
                result = false;
            }
            try {
                // Text that does not parse throws and is only logged, so result keeps what the
                // earlier steps set.
                if(Double.parseDouble(text) <= 0 && minAmountMode == 1){
                    CommonUtils.showInfoMessage("请输入大于0的金额");
                    result = false;
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(result && inputType == 2 && !TextUtils.isEmpty(text)){
            // Decimals longer than 15 characters fail without a message.
            if(text.length() > 15){
                result = false;
            }
            try {
                if(Double.parseDouble(text) <= 0 && minAmountMode == 1){
                    CommonUtils.showInfoMessage("请输入大于0的金额");
                    result = false;
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With phoneCheck the pattern step is skipped. The text fails only when PhoneNumber
        // reports it invalid and it starts with '1'; other text passes this step.
        if (result && !TextUtils.isEmpty(text) && phoneCheck) {
            PhoneNumber phoneNumber = new PhoneNumber(text);
            char firstChar = text.charAt(0);
            boolean isShortPhoneNumber = false;
            if(!phoneNumber.isValid() && "1".equals(String.valueOf(firstChar))){
                isShortPhoneNumber = true;
            }
            if (isShortPhoneNumber) {
                CommonUtils.showInfoMessage("请输入正确的手机号码");
                result = false;
            }
        }else if(!TextUtils.isEmpty(pattern) && result && !TextUtils.isEmpty(text)){
            if(!text.matches(pattern)){
                if (!TextUtils.isEmpty(patternError))
                    CommonUtils.showInfoMessage(patternError);
                result = false;
            }
        }
        if (!result) {
            // inputMethodManager is set only for required rows, so only they get the delayed
            // refocus and keyboard, 50 ms later.
            if (inputMethodManager != null) {
                inputView.postDelayed(new ShowKeyboardRunnable(this), 50);
            }
        }
        return result;
    }

    public String getInputText() {
        // Null before inputView exists. isValid, putValues, openSelectAddress and
        // AddressClickListener all read this trimmed text.
        return inputView == null ? null : inputView.getText().toString().trim();
    }
}
