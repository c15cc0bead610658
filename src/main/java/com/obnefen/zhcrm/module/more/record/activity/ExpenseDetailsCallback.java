/*
 * Fills the expense summary screen from a network reply. The first line shows the queried date
 * range, keeping only each date's first space-separated part, in the hint colour, followed by the
 * total cost. Five more views show the SMS, voice, ctd, meeting and fax costs. Everything runs in
 * one try block, so an exception stops at the first failing step: views set before it keep their
 * new text and later ones keep their old text.
 */
package com.obnefen.zhcrm.module.more.record.activity;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;

import org.json.JSONObject;

class ExpenseDetailsCallback extends BaseNetListener
{
	/**
	 * Screen whose views this callback fills and whose highlightAmount formats each amount.
	 */
	final ExpenseDetailsActivity activity;
	
	/**
	 * 查询开始时间
	 */
	final String startDate;
	
	/**
	 * 查询结束时间
	 */
	final String endDate;
	
	ExpenseDetailsCallback(ExpenseDetailsActivity activity,String startDate,String endDate){
		this.activity = activity;
		this.startDate = startDate;
		this.endDate = endDate;
	}
	
	@Override
	public void onSuccess(HttpResponse2 response) {
		try{
			JSONObject jObj = response.json;

			// Keeps the text before the first space, so "A B" becomes "A"; a value with no space
			// is kept whole.
			String startDay = startDate.split(" ")[0];
			
			String endDay = endDate.split(" ")[0];
			SpannableStringBuilder sb = new SpannableStringBuilder("从");
			sb.append(startDay);
			// The span starts at 1 to skip the one-character "从", so only the start day is
			// coloured.
			sb.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.hintColor)), 1, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			sb.append("至");
			// Recorded after "至" is appended, so the second span covers only the end day.
			int start = sb.length();
			sb.append(endDay);
			sb.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.hintColor)), start, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			// The line break puts the total cost on its own line under the date range.
			sb.append("\r\n");
			
			// Each cost is read as a number, whole or decimal; a missing or non-numeric one ends
			// the update.
			String totalCostStr = "总消费:" + jObj.getDouble("totalprice") + "元";
			// Passes the index just after the colon, which is 4 for "总消费:", so highlightAmount treats
			// only the amount part.
			sb.append(activity.highlightAmount(totalCostStr, totalCostStr.indexOf(":") +1 ));
			// The header view is set only after the total is appended, so a missing total leaves
			// tv_limit unchanged.
			activity.tv_limit.setText(sb);
			
			Double smsCost = jObj.getDouble("smsCost");
			// Java formats the Double for the text, so 2 shows as "2.0元". Start index 0 hands
			// highlightAmount the whole string, unlike the total line.
			activity.tv_expense_sms.setText(activity.highlightAmount((smsCost) + "元", 0));
			
			Double voiceCost = jObj.getDouble("voiceCost");		
			activity.tv_expense_voice.setText(activity.highlightAmount((voiceCost) + "元", 0));
			
			Double ctdCost = jObj.getDouble("ctdCost");
			activity.tv_expense_phone.setText(activity.highlightAmount((ctdCost) + "元", 0));
			
			Double meetCost = jObj.getDouble("meetCost");
			activity.tv_expense_meet.setText(activity.highlightAmount((meetCost) + "元", 0));
			
			Double faxCost = jObj.getDouble("faxCost");
			activity.tv_expense_fax.setText(activity.highlightAmount((faxCost) + "元", 0));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
