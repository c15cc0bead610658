/*
 * Serializable holder pairing a field's index and label with a selection flag, which starts as
 * false.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import java.io.Serializable;

class FieldEntry implements Serializable {
    int index;
    String label;
    boolean selected;

    public FieldEntry(int index, String label) {
        super();
        this.index = index;
        this.label = label;
    }
}
