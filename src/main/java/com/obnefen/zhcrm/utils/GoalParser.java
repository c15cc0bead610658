/*
 * Turns a performance-goal JSON response into a DetailInfo, using its generic setters as slots for
 * the goal fields, the quarterly and monthly amounts, and the related people. It also supplies
 * label arrays, a type check and a limit calculation. Amounts pass through a shared formatter that
 * trims trailing zeros. Any JSON error makes parseGoal return null instead of a partly filled
 * object.
 */
package com.obnefen.zhcrm.utils;

import android.text.TextUtils;

import com.obnefen.zhcrm.bean.DetailInfo;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoalParser {
	/**
	 * Labels are used by position, and index 0 is the catch-all 全部 in both arrays.
	 */
	static public final String[] categoryNames = new String[]{"全部","分享","审批","任务","报告","签到","跟进记录","项目动态"};
	static public final String[] statusNames = new String[]{"全部","待处理","我发起","已处理"};
	static private DecimalFormat decimalFormat = new DecimalFormat("#.##"); //1.5会显示1.5，1.0会显示1
	/**
	 * Adds thousands separators and keeps up to two decimals, so 1234567.5 formats as
	 * "1,234,567.5".
	 */
	static private DecimalFormat groupDecimalFormat = new DecimalFormat("#,###.##"); 
	
	/**
	 * 解析业绩目标
	 * @param json
	 * @return
	 */
	public static DetailInfo parseGoal( JSONObject json ) {
		try {
			DetailInfo detailInfo = new DetailInfo();
			detailInfo.setTitle(json.getString("goalYear"));//设置标题:哪年的目标
			detailInfo.setEnabled(json.getBoolean("haveSuperior"));
			
			// The goal block is read only when the string form of the data value is non-empty; a
			// missing data key throws and ends in the null return.
			if(!TextUtils.isEmpty(json.get("data").toString())){
				JSONObject nearTarget = json.getJSONObject("data");
				detailInfo.setLevel(nearTarget.getInt("id"));//设置id
				detailInfo.setCount(nearTarget.getInt("type"));
				detailInfo.setExtra(nearTarget.getString("userId"));
				detailInfo.setFlag(nearTarget.getString("eprId"));
				
				detailInfo.setTip(nearTarget.getString("addTime"));
				
				detailInfo.setCode(nearTarget.getString("goalYear"));
				// Example: a goalMoney of 12000.456 formats as "12000.46".
				detailInfo.setAddress(decimalFormat.format(nearTarget.getDouble("goalMoney")));//目标业绩
				detailInfo.setMemo(nearTarget.getString("goalUserId"));
				detailInfo.setTag(decimalFormat.format(nearTarget.getDouble("firstQuarter")));//第一季度
				detailInfo.setSummary(decimalFormat.format(nearTarget.getDouble("secondQuarter")));//第二季度
				detailInfo.setUrl(decimalFormat.format(nearTarget.getDouble("thirdQuarter")));//第三季度
				detailInfo.setImage(decimalFormat.format(nearTarget.getDouble("fourthQuarter")));//第四季度
				
				detailInfo.setRegion(decimalFormat.format(nearTarget.getDouble("janMoney")));
				detailInfo.setZone(decimalFormat.format(nearTarget.getDouble("febMoney")));
				detailInfo.setStreet(decimalFormat.format(nearTarget.getDouble("marMoney")));
				detailInfo.setCity(decimalFormat.format(nearTarget.getDouble("fourMoney")));
				detailInfo.setProvince(decimalFormat.format(nearTarget.getDouble("fiveMoney")));
				detailInfo.setCountry(decimalFormat.format(nearTarget.getDouble("junMoney")));
				detailInfo.setPostcode(decimalFormat.format(nearTarget.getDouble("julMoney")));
				detailInfo.setWebsite(decimalFormat.format(nearTarget.getDouble("augMoney")));
				detailInfo.setPhone(decimalFormat.format(nearTarget.getDouble("sepMoney")));
				detailInfo.setMobile(decimalFormat.format(nearTarget.getDouble("qctMoney")));
				detailInfo.setContact(decimalFormat.format(nearTarget.getDouble("novMoney")));
				detailInfo.setOwner(decimalFormat.format(nearTarget.getDouble("decMoney")));
			}
			
			JSONArray items = json.getJSONArray("list");
			StringBuffer authorizedNameBuffer = new StringBuffer();
			StringBuffer noteBuffer = new StringBuffer();
			// User ids and user names are collected in parallel, each followed by a comma.
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				noteBuffer.append(item.getString("userId")+",");
				authorizedNameBuffer.append(item.getString("userName")+",");
			}
			
			
			// The last comma is cut from both buffers. Example: two items with ids 7 and 9 and
			// names A and B give note "7,9" and alias "A,B"; an empty list leaves both unset.
			if(authorizedNameBuffer.length()>0&&noteBuffer.length()>0){//去掉逗号
				String result = authorizedNameBuffer.delete(authorizedNameBuffer.lastIndexOf(","), authorizedNameBuffer.length()).toString();
				detailInfo.setNote(noteBuffer.delete(noteBuffer.lastIndexOf(","), noteBuffer.length()).toString());//相关人员id
				detailInfo.setAlias(result);//相关人员姓名
			}

			return detailInfo;

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static boolean isTargetType(int type) {
		return type == 1 || type == 2 || type == 3 || type == 7 || type ==5;
	}
	
	public static int computeLimit(int size) {
		// The limit never drops below 20000. Size 3000 gives 3000/30+1=101, so the limit stays
		// 20000. Size 600030 gives 20002.
		int limit = 20000;
		if(size != 0) {
			int tmp = size / 30 + 1;
			limit = tmp > limit ? tmp : limit;
		}
		return limit;
	}
	
}
