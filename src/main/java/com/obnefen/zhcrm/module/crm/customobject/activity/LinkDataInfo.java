package com.obnefen.zhcrm.module.crm.customobject.activity;

/**
 * Holds a category term's id and its label.
 */
class LinkDataInfo {
    final DataListActivity activity;
    private String id;
    private String label;

    /**
     * Id and label are set only here and have no setters, so the pair never changes.
     */
    public LinkDataInfo(DataListActivity activity, String id, String label) {
        this.activity = activity;
        this.id = id;
        this.label = label;
    }

    public String getId() {
        return this.id;
    }

    public String getLabel() {
        return this.label;
    }
}
