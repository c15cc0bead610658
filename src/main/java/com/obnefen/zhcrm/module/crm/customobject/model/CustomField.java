/*
 * Serializable list entry holding a code, a display name, a count and a level;
 * CustomObjectLauncher passes lists of these as linked values. The name-only constructor leaves
 * code null, count defaults to 0, and level can only be set through setLevel.
 */
package com.obnefen.zhcrm.module.crm.customobject.model;

import java.io.Serializable;

public class CustomField implements Serializable {
    private int level;
    private String name;
    private String code;
    private int count;

    public CustomField(String name) {
        this.name = name;
    }

    public CustomField(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Count can be given here or changed later with setCount.
     */
    public CustomField(String code, String name, int count) {
        this.code = code;
        this.name = name;
        this.count = count;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCode() {
        return code;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
