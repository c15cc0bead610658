/*
 * Holds one location report and parses a server response into a list of them. parseList walks the
 * response's data array and fills one record per element through the setters, so the list keeps
 * the server's order. The getters then expose time, address, coordinates and type for display. The
 * photo field is not filled by the parser.
 */
package com.obnefen.zhcrm.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定位记录
 *
 */
public class LocationRecord implements Serializable {
    private int id;
    private String userName;
    private String address;
    private String addTime;
    private double x;
    private double y;
    private int type;
    private String photo; //头像
    private String imageUrl; //轨迹图片

    /**
     * Every key read with a get method is required. A missing or mistyped value throws
     * JSONException, and no partial list is returned. The coordinates come from x_index and
     * y_index.
     */
    public static ArrayList<LocationRecord> parseList(JSONObject obj) throws JSONException {
        JSONArray array = obj.getJSONArray("dataList");
        ArrayList<LocationRecord> locationRecords = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            LocationRecord record = new LocationRecord();
            JSONObject json = array.getJSONObject(i);
            record.setId(json.getInt("id"));
            record.setUserName(json.getString("userName"));
            record.setAddress(json.getString("address"));
            // Keeps only the second space-separated token, so a value of the form date, space,
            // time yields just the time. A value with no space throws
            // ArrayIndexOutOfBoundsException.
            record.setAddTime(json.getString("addTime").split(" ")[1]);///日期去掉
            record.setX(json.getDouble("x_index"));
            record.setY(json.getDouble("y_index"));
            record.setType(json.getInt("type"));
            // Read with optString under the key imagerUrl, so unlike the other fields, its absence
            // does not abort the parse.
            record.setImageUrl(json.optString("imagerUrl")); //轨迹图片
            locationRecords.add(record);
        }
        return locationRecords;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getType() {
        return type;
    }

    public void setY(double y) {
        this.y = y;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
