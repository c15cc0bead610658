/*
 * Serializable holder for one customer record, with paired getters and setters and no logic of its
 * own. Values are stored exactly as given, with no validation. Any int is accepted for level and
 * status, and any string, including null, for the text fields.
 */
package com.obnefen.zhcrm.bean;

import java.io.Serializable;

/**
 * 客户信息
 *
 */
public class CustomerInfo implements Serializable {
    private int id;
    private String name;
    private String phone;
    private int level;
    private int status;
    private String remark;
    private String avatar; //客户头像

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getLevel() {
        return level;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
