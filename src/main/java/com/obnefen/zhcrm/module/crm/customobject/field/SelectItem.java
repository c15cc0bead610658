/*
 * Builds a tappable form row that holds either a picked date or choices from a JSON option list,
 * and writes the result into the form's JSON array. addViewAt must run before any click, because
 * it creates valueView and stores the activity that showOptions and showDateDialog use.
 * DatePickedListener writes a picked date back into valueView. onRelease locks the row for display
 * and onHide unlocks it, with currentValue carrying the text across.
 */
package com.obnefen.zhcrm.module.crm.customobject.field;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.module.crm.customobject.model.CustomField;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.dialog.DateDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A date field (fieldType 4) or a choice field (fieldType 3). formType is kept in maxCount: 1
 * picks the work layout, and 0 changes the background on release and hide.
 */
public class SelectItem extends FormField {
	private Activity activity;
	private LinearLayout layout;

	/**
	 * Choices in JSON order; an option is selected when getCount() returns 1. This stays null for
	 * date fields and for option-less choice fields.
	 */
	ArrayList<CustomField> options = null;
	/**
	 * Trimmed text saved by onHide; while it is null, onRelease rebuilds the choice text from
	 * options.
	 */
	private String currentValue;

	public static final String[] DATE_FORMATS = { "yyyy-MM-dd HH:mm:ss",
			"yyyy-MM-dd", };

	TextView valueView;
	boolean clickable = true;
	int dateFormatIndex;

	private boolean multiSelect;

	public SelectItem(String title, String paramName, int formType,
			String paramValue, String hint, boolean required, boolean showInList) {
		this.label = title;
		this.paramName = paramName;
		this.maxCount = formType;
		this.description = hint;
		this.required = required;
		this.showInList = showInList;

		// paramValue only picks the pattern and is not stored: empty text or the full pattern in
		// any letter case gives 0, and anything else, such as "yyyy-MM-dd", gives 1.
		if (TextUtils.isEmpty(paramValue)) {
			dateFormatIndex = 0;
		} else {
			if ("yyyy-MM-dd HH:mm:ss".equalsIgnoreCase(paramValue))
				dateFormatIndex = 0;
			else
				dateFormatIndex = 1;
		}

		// 日期类型
		this.fieldType = 4;
	}

	public SelectItem(String label, String paramName, int formType,
			JSONArray options, boolean multiSelect, boolean required,
			boolean showInList) {
		this.label = label;
		this.paramName = paramName;
		this.maxCount = formType;
		this.multiSelect = multiSelect;
		this.required = required;
		this.showInList = showInList;

		// 选项类型
		this.fieldType = 3;

		if (options != null && options.length() > 0) {
			parseOptions(options);
		}
	}

	/**
	 * Joins the selected options with commas, as codes when includeCode is true and as names
	 * otherwise. For example, selected A (code a1) and C (code c1) give "a1,c1" or "A,C". Date
	 * fields get "".
	 */
	String buildValue(boolean includeCode) {
		String ret = "";

		if (fieldType == 3) {

			if (options == null || options.isEmpty()) {

				// With no options, a read-only field shows its description as display text, but
				// never sends it as codes.
				if (!includeCode && !editable
						&& !TextUtils.isEmpty(description)) {
					ret = description;
				}

			} else {
				StringBuffer buffer = new StringBuffer();
				for (CustomField field : options) {
					if (field.getCount() == 1) {
						if (includeCode)
							buffer.append(field.getCode());
						else
							buffer.append(field.getName());
						buffer.append(",");
					}
				}
				// Drops the trailing comma; this is skipped when nothing was selected, leaving the
				// result empty.
				if (buffer.length() != 0)
					buffer.deleteCharAt(buffer.length() - 1);
				ret = buffer.toString();
			}
		}
		return ret;
	}

	final void showOptions() {

		if (options != null && !options.isEmpty()) {
			final String[] list = new String[options.size()];
			final boolean[] status = new boolean[options.size()];
			for (int i = 0; i < options.size(); i++) {
				CustomField option = options.get(i);
				list[i] = option.getName();
				status[i] = option.getCount() == 1;
			}

			final AlertDialog.Builder builder;
			if (multiSelect) {
				builder = CommonUtils.createMultiChoiceDialog(activity, label,
						list, status, new OptionMultiChoiceListener(this));

				builder.setNegativeButton(R.string.btn_positive,
						new OptionConfirmListener(this));

			} else {
				builder = CommonUtils.createListDialog(activity, label, list,
						new OptionItemListener(this));
			}

			builder.show();

		} else {
			CommonUtils.showInfoMessage("无可选数据！");
		}
	}

	/**
	 * Replaces options with one CustomField per entry: "key" is the code, "value" the name, and
	 * "status" the selected flag, defaulting to 0. An entry missing key or value is skipped, and
	 * any non-null array returns true.
	 */
	private boolean parseOptions(JSONArray options) {
		boolean ret = false;
		if (options != null) {
			this.options = new ArrayList<CustomField>();

			int length = options.length();
			for (int i = 0; i < length; i++) {
				try {
					JSONObject optObj = options.getJSONObject(i);
					String code = optObj.getString("key");
					String name = optObj.getString("value");
					int value1 = optObj.optInt("status", 0);

					this.options.add(new CustomField(code, name, value1));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			ret = true;
		}
		return ret;
	}

	@SuppressLint("SimpleDateFormat")
	final void showDateDialog() {
		// The dialog starts from the row's current text read with the same pattern index that
		// DatePickedListener uses to write the result back.
		String currentValue = valueView.getText().toString();
		final DateDialog dialog = new DateDialog(activity, currentValue,
				this.dateFormatIndex);
		dialog.setOnDateSetListener(new DatePickedListener(this, dialog));

		dialog.showDateDialog();
		dialog.setTitle(label);
	}

	@Override
	public void addViewAt(LinearLayout parent, Activity activity, int index) {
		view = View.inflate(activity,
				maxCount == 1 ? R.layout.item_text_select_work
						: R.layout.item_text_select, null);

		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_name.setText(label);

		valueView = (TextView) view.findViewById(R.id.tv_select);
		layout = (LinearLayout) view.findViewById(R.id.layout_item);
		layout.setOnClickListener(new SelectClickListener2(this));

		if (index < 0) {
			parent.addView(view);
			childIndex = parent.getChildCount() - 1;
		} else {
			parent.addView(view, index);
			childIndex = index;
		}

		String currentValue = "";
		// A date row starts with its description and a choice row with its selected names; the
		// hint appears only when this text is empty.
		if (fieldType == 4 && !TextUtils.isEmpty(description)) {
			currentValue = description;
		} else if (fieldType == 3) {
			currentValue = buildValue(false);
		}

		valueView.setText(currentValue);
		if (TextUtils.isEmpty(currentValue)) {
			valueView.setHint(getHint());
		}

		this.activity = activity;
	}

	@Override
	public boolean putValues(JSONArray array) throws JSONException {

		// Hidden rows neither validate nor write, and they return true so they never block the
		// form.
		if (view.getVisibility() == View.VISIBLE) {
			if (!isValid()) {
				return false;
			}

			if (valueView != null) {

				if (fieldType == 4) {
					// The date text is sent as shown, even when it is empty on a field that is not
					// required.
					array.put(toJsonParam(valueView.getText().toString()));
				} else if (fieldType == 3) {
					String value = buildValue(true);
					if (!TextUtils.isEmpty(value))
						array.put(toJsonParam(value));
				}
			}
		}
		return true;
	}

	@Override
	public void onRelease() {
		if (valueView != null) {
			clickable = false;
			if (fieldType == 4) {
				valueView.setText(description == null ? "" : description);
			} else if (fieldType == 3) {
				if (currentValue == null)// 当无值时显示默认值
					valueView.setText(buildValue(false));
				else
					valueView.setText(currentValue);
			}

			if (maxCount == 0) {
				valueView.setBackgroundDrawable(null);
			}
		}
	}

	@Override
	public void onHide() {
		clickable = true;
		if (maxCount == 0 && valueView != null) {
			// Setting a background resource can replace the view's padding with the drawable's, so
			// the padding is saved first and restored after.
			int padding_left = valueView.getPaddingLeft();
			int padding_right = valueView.getPaddingRight();
			int padding_top = valueView.getPaddingTop();
			int padding_bottom = valueView.getPaddingBottom();
			valueView
					.setBackgroundResource(R.drawable.background_spinner_selector);
			valueView.setPadding(padding_left, padding_top, padding_right,
					padding_bottom);
			// currentValue is captured only when maxCount is 0; onRelease later shows this text as
			// is.
			currentValue = valueView.getText().toString().trim();
			if (fieldType == 4) {
				valueView.setText(currentValue);
			} else if (fieldType == 3) {
				valueView.setText(buildValue(false));
			}
		}
	}

	@Override
	public boolean hasValue() {
		if (fieldType == 4) {
			return !TextUtils.isEmpty(description);
		} else if (fieldType == 3) {
			if (options == null || options.isEmpty()) {
				// Without options, only a read-only field with a description counts as having a
				// value.
				return !TextUtils.isEmpty(description) && !editable;
			} else {
				return !TextUtils.isEmpty(buildValue(true));
			}
		}
		return false;
	}

	@Override
	public boolean isValid() {
		// Only required fields are checked; a missing view counts as empty and gets the same
		// prompt.
		if (required) {
			if (valueView == null) {
				CommonUtils.showInfoMessage("请选择" + label);
				return false;
			} else if (TextUtils.isEmpty(valueView.getText().toString())) {
				CommonUtils.showInfoMessage("请选择" + label);
				return false;
			}
		}
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		activity = null;
	}
}
