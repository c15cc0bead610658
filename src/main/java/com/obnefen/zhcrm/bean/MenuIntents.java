/*
 * Maps a menu entry number to a screen. Some numbers open a custom-object view through
 * CustomObjectLauncher with an object id string. Others build an explicit Intent, add any extras
 * it needs and start it from the given context. The started Intent is returned, while launcher
 * cases and unmatched numbers return null.
 */
package com.obnefen.zhcrm.bean;

import android.content.Context;
import android.content.Intent;

import com.obnefen.zhcrm.module.crm.customobject.activity.DataListActivity;
import com.obnefen.zhcrm.module.crm.customobject.activity.NearByCustomerActivity;
import com.obnefen.zhcrm.module.crm.customobject.config.CustomObjectLauncher;
import com.obnefen.zhcrm.module.crm.saleschart.SaleChartListActivity;
import com.obnefen.zhcrm.module.features.cardscanner.CardScannerActivity;
import com.obnefen.zhcrm.module.more.meeting.InitMeetingActivity;
import com.obnefen.zhcrm.module.more.phone.DialActivity;
import com.obnefen.zhcrm.module.more.schedule.ScheduleManageActivity;
import com.obnefen.zhcrm.module.work.main.FootMarksActivity;
import com.obnefen.zhcrm.module.work.main.MapDetailActivity;

public class MenuIntents {

	/**
	 * The numbers 3, 7 and 15, and anything outside 0 to 20, fall to default and do nothing. Each
	 * Intent is already started here, so a caller that starts the returned Intent again opens a
	 * second copy of the screen.
	 */
	public static Intent open(Context context, int type) {
		Intent intent = null;
		switch (type) {
		case 0:
			// The launcher cases pass only an id string and never use the context, so intent stays
			// null for them.
			CustomObjectLauncher.launch("-1");
			break;
		case 1:
			CustomObjectLauncher.launch("1");
			break;
		case 2:
			CustomObjectLauncher.launch("2");
			break;

		case 4:
			intent = new Intent(context, MapDetailActivity.class);
			// The map screen receives object id "-3". The DataListActivity cases below pass "5",
			// "4" or "7" through the same objectId extra.
			intent.putExtra("objectId", "-3");
			context.startActivity(intent);
			break;
		case 5:
			intent = new Intent(context, DataListActivity.class);
			intent.putExtra("objectId", "5");
			context.startActivity(intent);
			break;
		case 6:
			intent = new Intent(context, SaleChartListActivity.class);
			context.startActivity(intent);
			break;

		case 8:
			CustomObjectLauncher.launch("-2");
			break;
		case 9:
			CustomObjectLauncher.launch("4");
			break;

		case 10:
			intent = new Intent(context, DataListActivity.class);
			intent.putExtra("objectId", "4");
			context.startActivity(intent);
			break;
		case 11:
			intent = new Intent(context, CardScannerActivity.class);
			context.startActivity(intent);
			break;
		case 12:
			intent = new Intent(context, DataListActivity.class);
			intent.putExtra("objectId", "7");
			context.startActivity(intent);
			break;

		case 13:
			CustomObjectLauncher.launch("7");
			break;
		case 14:
			CustomObjectLauncher.launch("5");
			break;

		case 16:
			intent = new Intent(context, DialActivity.class);
			context.startActivity(intent);
			break;

		case 17:
			intent = new Intent(context, InitMeetingActivity.class);
			context.startActivity(intent);
			break;
		case 18:
			intent = new Intent(context, FootMarksActivity.class);
			context.startActivity(intent);
			break;
		case 19://附近客户
			intent = new Intent(context, NearByCustomerActivity.class);
			// This is the only case that adds a boolean extra, and it sets isNeedToMove to true.
			intent.putExtra("isNeedToMove", true);
			context.startActivity(intent);
			break;
		case 20:// 日程
			intent = new Intent(context, ScheduleManageActivity.class);
			context.startActivity(intent);
			break;
		default:
			break;
		}
		return intent;
	}
}
