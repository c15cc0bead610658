/*
 * Shows the consumption of text, voice, phone, meeting and fax services over one of three periods
 * picked from a tab bar. loadExpense turns a period code into start and end timestamps and posts
 * them with the code, and ExpenseDetailsCallback receives the response together with both dates.
 * The screen starts with the current month (code 10).
 */
package com.obnefen.zhcrm.module.more.record.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.widget.tabview.TitleTabView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 消费明细：本月(10)、上月(11)、近三个月(12)的短信、语音、电话、会议、传真消费。
 */
public class ExpenseDetailsActivity extends JYActivity {

	@InjectView(id = R.id.tab_expense)
	TitleTabView tab_expense;
	@InjectView(id = R.id.tv_limit)
	TextView tv_limit;
	@InjectView(id = R.id.tv_expense_sms)
	TextView tv_expense_sms;
	@InjectView(id = R.id.tv_expense_voice)
	TextView tv_expense_voice;
	@InjectView(id = R.id.tv_expense_phone)
	TextView tv_expense_phone;
	@InjectView(id = R.id.tv_expense_meet)
	TextView tv_expense_meet;
	@InjectView(id = R.id.tv_expense_fax)
	TextView tv_expense_fax;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_activity_expense_details);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("消费明细");
		tab_expense.setTitles(new String[] { "本月", "上月", "近三个月" });
		tab_expense.setOnTabClickListener(new ExpenseTabClickListener(this));
		loadExpense(10);
	}

	/** The text from start to the last "元" in red: "总消费:12.5元" with start 4 reddens "12.5". */
	CharSequence highlightAmount(String text, int start) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		int end = text.lastIndexOf("元");
		// Without a 元, lastIndexOf gives -1, and with 元 at or before start the range would be
		// empty or reversed; in both cases the text comes back without colour.
		if (end > start) {
			builder.setSpan(new ForegroundColorSpan(Color.RED), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	/** code 10 this month, 11 last month, 12 the last three months up to now. */
	void loadExpense(int code) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		Calendar start = Calendar.getInstance();
		Calendar end = Calendar.getInstance();
		// Moving to day 1 before any month is added keeps the day from being clamped in shorter
		// months; the milliseconds are left unset, which the second-precision format hides.
		start.set(Calendar.DAY_OF_MONTH, 1);
		start.set(Calendar.HOUR_OF_DAY, 0);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		// Example: if now is in month M, code 11 gives start day 1 of M-1 at 00:00:00 and end one
		// second before day 1 of M, the last day of M-1 at 23:59:59.
		if (code == 11) {
			start.add(Calendar.MONTH, -1);
			end.setTime(start.getTime());
			end.add(Calendar.MONTH, 1);
			end.add(Calendar.SECOND, -1);
		} else if (code == 12) {
			start.add(Calendar.MONTH, -2);
		}
		String startDate = format.format(start.getTime());
		String endDate = format.format(end.getTime());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("code", String.valueOf(code)));
		params.add(new BasicNameValuePair("startDate", startDate));
		params.add(new BasicNameValuePair("endDate", endDate));
		NetUtils.postAsync(ApiUrls.EXPENSE_DETAILS, params, new ExpenseDetailsCallback(this, startDate, endDate));
	}
}
