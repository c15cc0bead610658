/*
 * Pairs an integer code with a label; the no-argument constructor leaves code at 0 and label null.
 */
package com.obnefen.zhcrm.module.crm.customobject.model;

public class FieldCode {
    private int code;
    private String label;

    public FieldCode() {

    }

    public FieldCode(int code,String label) {
        this.code=code;
        this.label=label;
    }


    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
