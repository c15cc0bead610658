/*
 * Builds a call-log entry from a contact and turns its call state into display text. create picks
 * the number from the contact's default phone type, labels it, and starts the entry disabled. The
 * state is set later through setState and read back as text by getStateText. getDisplayNumber
 * hides the placeholder used for unknown numbers.
 */
package com.obnefen.zhcrm.bean;

import java.io.Serializable;

/**
 * bean类 拨打电话记录
 *
 */
public class CallRecord implements Serializable {
    private String state;//RINGING响铃;ANSWERING正在连接;ANSWERED已连接;DISCONNECTED挂机;FAILED连接失败
    private String callId;
    private String rawNumber;
    private String number;
    private String numberType;
    private boolean enabled;

    /**
     * The raw number comes from the contact's name and the call id from its user id. Types 10 to
     * 12 choose one of the three mobiles and types 13 to 15 one of the three landlines. For
     * example, type 14 copies getPhone2 and labels it an office landline. Any other type leaves
     * both number and label as empty strings.
     */
    public static CallRecord create(ContactBean b) {
        CallRecord record = new CallRecord();
        record.setRawNumber(b.getName());
        record.setCallId(b.getUserId());
        record.setEnabled(false);
        String number = "";
        String numberType = "";
        switch (b.getDefaultPhoneType()) {
            case 10: // 手机 常用
                number = b.getMobile();
                numberType = "常用手机";
                break;
            case 11: // 手机 办公
                number = b.getMobile2();
                numberType = "办公手机";
                break;
            case 12: // 手机 家庭
                number = b.getMobile3();
                numberType = "家庭手机";
                break;
            case 13: // 电话 常用
                number = b.getPhone();
                numberType = "常用座机";
                break;
            case 14: // 电话 办公
                number = b.getPhone2();
                numberType = "办公座机";
                break;
            case 15: // 电话 家庭
                number = b.getPhone3();
                numberType = "家庭座机";
                break;
        }
        record.setNumber(number);
        record.setNumberType(numberType);
        return record;
    }

    public String getRawNumber() {
        return rawNumber;
    }

    public void setRawNumber(String rawNumber) {
        this.rawNumber = rawNumber;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns an empty string when the raw number is exactly the unknown-number placeholder;
     * otherwise it returns the raw number unchanged, including null.
     */
    public String getDisplayNumber() {
        return "陌生号码".equals(rawNumber) ? "" : rawNumber;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    public void setNumberType(String numberType) {
        this.numberType = numberType;
    }

    public String getState() {
        return state;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    /**
     * The checks are independent, but at most one can match. A null or unrecognised state keeps
     * the connecting default.
     */
    public String getStateText() {
        String stateText = "连接中";//默认为连接中
        if ("RINGING".equals(state)) {
            stateText = "振铃";
        }
        if ("ANSWERING".equals(state)) {
            stateText = "正在连接";
        }
        if ("ANSWERED".equals(state)) {
            stateText = "已连接";
        }
        if ("DISCONNECTED".equals(state)) {
            stateText = "挂机";
        }
        if ("FAILED".equals(state)) {
            stateText = "连接失败";
        }
        return stateText;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
