package com.obnefen.zhcrm.module.crm.customobject.activity;

/**
 * Holds the multi-select flag and the checked and unchecked icons for a data list.
 */
public class DataListState {
    final DataListActivity activity;
    boolean multiSelect;
    int checkedIconRes;
    int uncheckedIconRes;

    /**
     * Fields start as false and zero. Only getters are public here, and writes go straight to the
     * package-private fields.
     */
    public DataListState(DataListActivity activity) {
        this.activity = activity;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public int getCheckedIconRes() {
        return checkedIconRes;
    }

    public int getUncheckedIconRes() {
        return uncheckedIconRes;
    }
}
