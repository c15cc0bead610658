package com.obnefen.zhcrm.module.crm.customobject.activity;

import java.io.Serializable;

/**
 * Serializable, so it can be put in an Intent or Bundle. selected starts false.
 */
class FieldEntry implements Serializable {
    int type;
    String label;
    boolean selected;

    public FieldEntry(int type, String label) {
        super();
        this.type = type;
        this.label = label;
    }
}
