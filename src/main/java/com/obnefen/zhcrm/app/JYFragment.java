/*
 * Base fragment that runs annotation injection on a root layout and reaches JYApplication through
 * its host, which must be a JYActivity for getApp's cast to succeed.
 */
package com.obnefen.zhcrm.app;

import android.support.v4.app.Fragment;
import android.view.View;

import com.obnefen.zhcrm.annotation.AnnotaionHelper;

public class JYFragment extends Fragment {
	@SuppressWarnings("javadoc")
	public View injectView(int root) {
		return AnnotaionHelper.getInstance().injectAll(this, root);
	}

	public JYApplication getApp() {
		JYActivity act = (JYActivity) getActivity();
		return act.getJYApplication();
	}
	public void hideView(View view) {
		view.setVisibility(View.GONE);
	}

	public void showView(View view) {
		view.setVisibility(View.VISIBLE);
	}
}
