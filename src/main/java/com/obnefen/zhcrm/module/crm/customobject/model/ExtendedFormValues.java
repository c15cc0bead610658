/*
 * Serializable bean describing one form field, with label, name, type, default value, hint, extra,
 * unit, options, sort order and the required, visible and editable flags, followed by a set of
 * contact details. Every property is a String with no parsing or validation, so flags and sort
 * order are kept as text. Every property starts as null.
 */
package com.obnefen.zhcrm.module.crm.customobject.model;

import java.io.Serializable;

public class ExtendedFormValues implements Serializable {
    private String label;
    private String name;
    private String type;
    private String defaultValue;
    private String hint;
    private String extra;
    private String unit;
    private String options;
    private String sortOrder;
    /**
     * Kept as text, so callers must agree on the encoding of the flag values; the class does not
     * convert them to booleans.
     */
    private String required;
    private String visible;
    private String editable;
    /** Business card values read by a card scan (name is the person's name). */
    private String companyName;
    /**
     * Address, website, phone and the following fields are plain text and are stored exactly as
     * given.
     */
    private String address;
    private String website;
    private String phone;
    private String landline;
    private String vacancy;
    private String sex;
    private String email;
    private String qq;
    private String weChat;
    private String fax;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getOptions() {
        return options;
    }

    /**
     * Sort order is a String, so comparing two values as text orders them character by character,
     * not numerically.
     */
    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public String getRequired() {
        return required;
    }

    public String getVisible() {
        return visible;
    }


    /**
     * As with required, the editable value is not checked against any set of allowed values.
     */
    public void setEditable(String editable) {
        this.editable = editable;
    }

    public String getEditable() {
        return editable;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLandline() {
        return landline;
    }

    public void setLandline(String landline) {
        this.landline = landline;
    }

    public String getVacancy() {
        return vacancy;
    }

    public void setVacancy(String vacancy) {
        this.vacancy = vacancy;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWeChat() {
        return weChat;
    }

    public void setWeChat(String weChat) {
        this.weChat = weChat;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }
}
