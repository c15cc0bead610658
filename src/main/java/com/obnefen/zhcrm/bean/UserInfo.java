/*
 * Serializable user record that carries a login result and session id, identity fields, several
 * phone and mobile numbers, office and position, company, money totals, call-routing numbers and
 * two permission flags. It is filled either field by field through setters or from a ContactBean
 * through the second constructor. Some getters turn null into an empty string so display code can
 * use them directly. Others return the raw field.
 */
package com.obnefen.zhcrm.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Date;

public class UserInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable after edits to the
	 * class, as long as the field changes stay serialization-compatible.
	 */
	private static final long serialVersionUID = 2417278720257864032L;
	/**
	 * id is an integer key held apart from the string userId, and each has its own getter and
	 * setter.
	 */
	private int id;
    private int result;//登陆返回结果
    private String userId;
    private String userCode; //员工编号
    private String userName;
    private int sex;//性别
    private String password, passwordmd5;
    private String sessionId;
    private String roleId;
    private String pinyin;
    private String phone, phone2, phone3;//工作电话、休息电话、其他电话
    private String mobile, mobile2, mobile3;//手机电话
    private int isOnline;
    private int isValid;
    private String fax;//传真
    private String email;//电子邮箱
    private String position;//岗位
    private String office;//部门
    private int officeId;//部门id
    private String memo;//备注
    private Date addTime;
    private String mySuperior;//直接上级
    private String initial;
    private String qq;
    private String msn;
    private Date lastLoginTime;
    private String lastLoginIP;
    private byte[] iconData;//头像
    private String iconPath;
    private String birthday;//生日
    private int eprId;
    private String companyName;//公司名称
    /**
     * These two totals are public, so code can assign them directly without the setters.
     */
    public String totalMoney;//回款合计
    public String eprTotalMoney;//公司回款合计
    private String callNumber;//总机号码
    private String terminal;//接听号码
    private boolean officialUser;//官网用户
    private boolean announcementAllowed;//可发公告
    /**
     * checkMoney, balance and checkType each have a getter and a setter. The two amounts are
     * stored as floats.
     */
    private float checkMoney;
    private float balance;
    private int checkType;

    public UserInfo() {
    }

    /**
     * Copies twenty contact fields from the ContactBean: ids, name, numbers, icon, sex, office,
     * position, chat ids, birthday, email, fax and company. Login, session, money and permission
     * fields keep their defaults of null, 0 or false. mContact must not be null, because its
     * getters are called directly.
     */
    public UserInfo(com.obnefen.zhcrm.bean.ContactBean mContact) {
        this.userId = mContact.getUserId();
        this.userName = mContact.getName();
        this.mobile = mContact.getMobile();
        this.mobile2 = mContact.getMobile2();
        this.mobile3 = mContact.getMobile3();
        this.phone = mContact.getPhone();
        this.phone2 = mContact.getPhone2();
        this.phone3 = mContact.getPhone3();
        this.iconData = mContact.getIconData();
        this.iconPath = mContact.getIconPath();
        this.sex = mContact.getSex();
        this.officeId = mContact.getOfficeId();
        this.office = mContact.getOffice();
        this.position = mContact.getPosition();
        this.qq = mContact.getQq();
        this.msn = mContact.getMsn();
        this.birthday = mContact.getBirthday();
        this.email = mContact.getEmail();
        this.fax = mContact.getFax();
        this.companyName = mContact.getCompanyName();
    }

    public boolean isOnline() {

        return false;
    }

    public int getResult() {
        return result;
    }

    /**
     * TextUtils.isEmpty maps both null and "" to "", so callers always get a non-null string.
     * totalMoney has no getter, so it is read from the public field instead.
     */
    public String getEprTotalMoney() {
        return TextUtils.isEmpty(eprTotalMoney) ? "" : eprTotalMoney;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCheckMoney(float checkMoney) {
        this.checkMoney = checkMoney;
    }

    /**
     * eprId is not copied by the ContactBean constructor, even though companyName is.
     */
    public void setEprId(int eprId) {
        this.eprId = eprId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getMySuperior() {
        return mySuperior;
    }

    public void setOfficeId(int officeId) {
        this.officeId = officeId;
    }

    public void setMySuperior(String mySuperior) {
        this.mySuperior = mySuperior;
    }

    public int getId() {
        return id;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getEprId() {
        return eprId;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Returns "" for null, unlike getUserId, which returns the raw field.
     */
    public String getUserName() {
        return userName == null ? "" : userName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setMobile2(String mobile2) {
        this.mobile2 = mobile2;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getMobile2() {
        return mobile2;
    }

    public void setOffice(String office) {
        this.office = office;
    }

    public String getEmail() {
        return email;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getFax() {
        return fax;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public int getOfficeId() {
        return officeId;
    }

    /**
     * The phoneNumber parameter is stored as callNumber, and getCallNumber returns "" while it is
     * unset.
     */
    public void setCallNumber(String phoneNumber) {
        this.callNumber = phoneNumber;
    }

    /**
     * getOffice and getPosition return "" for null. getPhone, getMobile and the other number
     * getters return the stored value, which may be null.
     */
    public String getOffice() {
        return office == null ? "" : office;
    }

    /** The name's first letter in pinyin, "A" to "Z" or "#", as the server gives it. */
    public String getInitial() {
        return initial;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getPosition() {
        return position == null ? "" : position;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public int getSex() {
        return sex;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getQq() {
        return qq;
    }

    public void setEprTotalMoney(String eprTotalMoney) {
        this.eprTotalMoney = eprTotalMoney;
    }

    public String getCallNumber() {
        return callNumber == null ? "" : callNumber;
    }

    /**
     * Unlike callNumber, terminal is returned raw and may be null.
     */
    public String getTerminal() {
        return terminal;
    }

    public float getBalance() {
        return balance;
    }

    public int getCheckType() {
        return checkType;
    }

    public float getCheckMoney() {
        return checkMoney;
    }

    public String getPhone2() {
        return phone2;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * officialUser and announcementAllowed default to false until their setters are called.
     */
    public boolean isOfficialUser() {
        return officialUser;
    }

    public void setOfficialUser(boolean officialUser) {
        this.officialUser = officialUser;
    }

    public boolean isAnnouncementAllowed() {
        return announcementAllowed;
    }

    public void setAnnouncementAllowed(boolean announcementAllowed) {
        this.announcementAllowed = announcementAllowed;
    }
}
