/*
 * Serializable holder for a form field's label, name, type, default value, hint and extra text. It
 * has no constructor logic or validation, so every property stays null until its setter is called.
 */
package com.obnefen.zhcrm.module.crm.customobject.model;

import java.io.Serializable;

public class FormValues implements Serializable{
    private String label;//标题
    private String name;//名字
    private String type;
    private String defaultValue;
    private String hint;
    /**
     * A free-form extra string; the class does not parse or interpret it in any way.
     */
    private String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
