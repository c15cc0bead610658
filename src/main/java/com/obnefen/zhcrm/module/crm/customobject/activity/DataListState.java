package com.obnefen.zhcrm.module.crm.customobject.activity;

/**
 * Holds a pending flag, a total and a page for a data list.
 */
public class DataListState {
    final DataListActivity activity;
    boolean pending;
    int total;
    int page;

    /**
     * Fields start as false and zero. Only getters are public here, and writes go straight to the
     * package-private fields.
     */
    public DataListState(DataListActivity activity) {
        this.activity = activity;
    }

    public boolean isPending() {
        return pending;
    }

    public int getTotal() {
        return total;
    }

    public int getPage() {
        return page;
    }
}
