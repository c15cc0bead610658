package com.obnefen.zhcrm.api;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

/**
 * Resource look-ups, by id or by resource name.
 */
public class ResourceUtils {

	/** Id of the drawable with this name, 0 when there is none. */
	public static int getDrawableId(String name, Context context) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	public static String getString(Context context, int resId) {
		return context.getString(resId);
	}

	/** The string resource with this name, null when there is none. */
	public static String getStringByName(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return id == 0 ? null : context.getString(id);
	}

	/** Sets the string resource on the activity's TextView. */
	public static void setText(Activity activity, int viewId, int stringRes) {
		((TextView) activity.findViewById(viewId)).setText(stringRes);
	}

	/** Sets the string resource with this name on the activity's TextView. */
	public static void setText(Activity activity, int viewId, String stringName) {
		((TextView) activity.findViewById(viewId)).setText(getStringByName(activity, stringName));
	}
}
