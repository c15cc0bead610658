package com.obnefen.zhcrm.module.crm.customobject.activity;

/**
 * Holds a name and a value.
 */
class LinkDataInfo {
    final DataListActivity activity;
    private String name;
    private String value;

    /**
     * Name and value are set only here and have no setters, so the pair never changes.
     */
    public LinkDataInfo(DataListActivity activity, String name, String value) {
        this.activity = activity;
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }
}
