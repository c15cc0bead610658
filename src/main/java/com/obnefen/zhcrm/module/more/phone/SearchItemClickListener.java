package com.obnefen.zhcrm.module.more.phone;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.DialHelper;

/**
 * 搜索项点击监听
 */
class SearchItemClickListener implements AdapterView.OnItemClickListener {

	final SearchHandler handler;

	SearchItemClickListener(SearchHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
	                        long id) {

		// The position is used as given, with no header offset.
		ContactBean contactBean = handler.activity.searchAdapter.getContact(position);

		// A null contact ignores the click. Without a saved answer number (terminal), the prompt
		// path runs and the contact number is checked only on the other branch.
		if (contactBean != null) {
			// 当前用户是否已经设置了手机号
			if (TextUtils.isEmpty(handler.activity.getJYApplication().currentUser
					.getTerminal())) {
				// 提示用户设置手机号
				handler.activity.startDialing(contactBean.getName(), contactBean.getNumber());
			} else {
				// Reached only when the answer number is set. An empty contact number shows a toast
				// instead of dialing.
				String number = contactBean.getNumber();

				if (!TextUtils.isEmpty(number)) {
					DialHelper.dialNumber(handler.activity, contactBean.getName(), number);
				} else {
					CommonUtils.showSafeToast(handler.activity, "号码有误");
				}
			}
		}
	}
}
