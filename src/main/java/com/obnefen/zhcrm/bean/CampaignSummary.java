/*
 * Holds one campaign's details for display and builds its formatted strings. Most members are
 * plain getters and setters. getDisplayName joins the group name with a head count.
 * getFormattedPrice appends the currency unit and passes the text to DialHelper for colouring.
 * getSuccessRate renders the success and total counts as a red fraction after a plain label.
 */
package com.obnefen.zhcrm.bean;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.obnefen.zhcrm.utils.DialHelper;

import java.io.Serializable;

/**
 * 活动
 */
public class CampaignSummary implements Serializable {

    private int id;
    private int index;
    private String serial;
    private String title;

    private String address;
    private String leaderName;
    private String groupName;
    private int peopleCount;

    private int successCount;
    private int totalCount;

    private String price;

    private String description;
    private int status;  //  活动状态
    private int score;   // 评分
    private int count; //日志提交数
    private String subtitle;//副标题
    private String remark;  //备注
    private String tag;

    public String getDescription() {
        return description;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLeaderName(String leadName) {
        this.leaderName = leadName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * A suffix is added only above two people. For example, groupName "A" with peopleCount 3 gives
     * "A等3人", while a count of 2 or fewer gives "A" alone.
     */
    public String getDisplayName() {
        return peopleCount > 2 ? groupName + "等" + peopleCount + "人" : groupName;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getAddress() {
        return address;
    }

    public void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRemark() {
        return remark;
    }

    public void setPeopleCount(int peopleCount) {
        this.peopleCount = peopleCount;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTag() {
        return tag;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getCount() {
        return count;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * The unit is appended before colouring, so DialHelper receives the full text, such as "20元"
     * for a price of "20".
     */
    public CharSequence getFormattedPrice() {
        return DialHelper.colorizeCurrency(price + "元");
    }

    public void setSerial(final String serial) {
        this.serial = serial;
    }

    public int getId() {
        return id;
    }

    public String getSerial() {
        return serial;
    }

    public int getScore() {
        return score;
    }

    /**
     * No division is done, so a zero total is shown as is; 3 successes out of 10 give "3/10". The
     * red span covers only the fraction. Because the span's start is exclusive, the label inserted
     * at position 0 stays uncoloured while the span shifts right, giving "成功率: 3/10" with "3/10"
     * in red.
     */
    public CharSequence getSuccessRate() {
        final CharSequence ccs = successCount + "/" + totalCount;
        final int ccsLen = ccs.length();
        final SpannableStringBuilder ssb = new SpannableStringBuilder(ccs);
        ssb.setSpan(new ForegroundColorSpan(Color.RED), 0, ccsLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.insert(0, "成功率: ");
        return ssb;
    }
}
