/*
 * Holds one announcement and can build a new one from a JSON object. eprId and userId are written
 * by the parser but have no getters.
 */
package com.obnefen.zhcrm.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * bean类 公告信息
 *
 */
public class NoticeInfo implements Serializable {
    private int id;
    private int eprId;
    private String userId;
    private String addTime;
    private String title;
    private String content;

    public int getId() {
        return id;
    }

    /**
     * Builds and returns a separate NoticeInfo rather than filling this one, so it can be called
     * on any instance. All six keys are required. Any missing or mistyped value is caught, its
     * stack trace printed, and null returned, so callers must check for null.
     */
    public NoticeInfo parse(JSONObject obj) {
        NoticeInfo info;
        try {
            info = new NoticeInfo();
            info.setId(obj.getInt("id"));
           info.setEprId(obj.getInt("eprId"));
            info.setAddTime(obj.getString("addTime"));
            info.setUserId(obj.getString("userId"));
            info.setTitle(obj.getString("title"));
            info.setContent(obj.getString("content"));
        } catch (Exception e) {
            e.printStackTrace();
            info = null;
        }
        return info;
    }

    public void setEprId(int eprId) {
        this.eprId = eprId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setId(int id) {
        this.id = id;
    }


    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAddTime() {
        return addTime;
    }


    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
