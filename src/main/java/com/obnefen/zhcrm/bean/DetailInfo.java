/*
 * Serializable holder for one detail record: a level, an enabled flag, a title and a count,
 * descriptive text, location fields and contact fields. Every field is reached only through plain
 * setters or getters with no conversion, so unset strings read as null and unset numbers as 0.
 */
package com.obnefen.zhcrm.bean;

import java.io.Serializable;

public class DetailInfo implements Serializable {
    /**
     * level starts at 0 and enabled starts at false until they are set.
     */
    private int level;
    private boolean enabled;
    private String title;

    private int count;
    private String code;
    private String alias;
    private String tag;
    private String summary;
    private String image;
    private String url;//url
    private String note;

    /**
     * The location strings are stored separately. Nothing in this class joins them into one
     * address line or checks one against another.
     */
    private String address;
    private String region;
    private String zone;
    private String street;
    private String city;
    private String province;
    private String country;
    private String postcode;

    /**
     * Contact and ownership strings are kept exactly as given, with no format check on phone or
     * mobile.
     */
    private String website;
    private String phone;
    private String mobile;
    private String contact;
    private String owner;
    private String extra;
    private String memo;
    private String flag;
    private String tip;

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getTitle() {
        return title;
    }

    /**
     * count has a setter but no getter here, so a value written to it cannot be read back through
     * this class.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }

    /**
     * Like count, code can only be written through this class.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public int getLevel() {
        return level;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegion() {
        return region;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getZone() {
        return zone;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreet() {
        return street;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvince() {
        return province;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getWebsite() {
        return website;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContact() {
        return contact;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOwner() {
        return owner;
    }

    /**
     * extra, memo, flag and tip each have only a setter in this class. None of them can be read
     * back through it.
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
