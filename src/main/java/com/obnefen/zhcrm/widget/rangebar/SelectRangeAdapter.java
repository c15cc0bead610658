package com.obnefen.zhcrm.widget.rangebar;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Rows of the range level list; layoutId is a layout whose root is a TextView.
 */
public class SelectRangeAdapter extends ArrayAdapter<String> {

	public SelectRangeAdapter(Context context, int layoutId, ArrayList<String> levels) {
		super(context, layoutId, levels);
	}
}
