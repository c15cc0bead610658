package com.obnefen.zhcrm.widget.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jiaying.gdjxt.R;

/**
 * Shows a list of text items in a popup beside an anchor view and returns the shown window, so
 * the caller's item listener can dismiss it.
 */
public class PopupWindowBuilder {

	/** Where the popup opens: by default under the anchor's right edge; Bottom spans the anchor. */
	public enum Position {
		Bottom
	}

	private final Activity activity;

	public PopupWindowBuilder(Activity activity) {
		this.activity = activity;
	}

	public PopupWindow getpopuWindowView(String[] items, View anchor,
			AdapterView.OnItemClickListener listener) {
		return getpopuWindowView(items, anchor, listener, null);
	}

	public PopupWindow getpopuWindowView(String[] items, View anchor,
			AdapterView.OnItemClickListener listener, Position position) {
		View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_window_list, null);
		ListView lv_popup = (ListView) contentView.findViewById(R.id.lv_popup);
		lv_popup.setAdapter(new ArrayAdapter<String>(activity, R.layout.popup_window_item, items));
		lv_popup.setOnItemClickListener(listener);

		int width;
		if (position == Position.Bottom) {
			width = anchor.getWidth();
		} else {
			width = (int) (activity.getResources().getDisplayMetrics().density * 150);
		}
		PopupWindow popupWindow = new PopupWindow(contentView, width,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		if (position == Position.Bottom) {
			popupWindow.showAsDropDown(anchor);
		} else {
			popupWindow.showAsDropDown(anchor, anchor.getWidth() - width, 0);
		}
		return popupWindow;
	}
}
