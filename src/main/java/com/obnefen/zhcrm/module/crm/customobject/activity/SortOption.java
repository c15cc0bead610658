/*
 * Holds a sort option's id and name strings through plain getters and setters, and is created with
 * a DataListActivity reference.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

public class SortOption {

    final DataListActivity activity;
    private String id;
    private String name;

    public SortOption(DataListActivity activity) {
        this.activity = activity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
