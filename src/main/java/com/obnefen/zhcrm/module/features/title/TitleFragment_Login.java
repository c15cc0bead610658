package com.obnefen.zhcrm.module.features.title;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;

/**
 * The title bar that screens place at R.id.title_fragment: a back button, the title, an action
 * icon and a right button that shows either a text or an icon. Until a screen sets its own back
 * listener, back acts as the Back key of the host activity.
 */
public class TitleFragment_Login extends Fragment {
	private TextView tv_title;
	private TextView tv_title_back;
	private TextView tv_title_right;
	private ImageView iv_title_right;
	private ImageView iv_title_action;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_title, container, false);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title_back = (TextView) view.findViewById(R.id.tv_title_back);
		tv_title_right = (TextView) view.findViewById(R.id.tv_title_right);
		iv_title_right = (ImageView) view.findViewById(R.id.iv_title_right);
		iv_title_action = (ImageView) view.findViewById(R.id.iv_title_action);
		tv_title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onKeyDown(KeyEvent.KEYCODE_BACK,
						new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			}
		});
		return view;
	}

	public void setTitle(String title) {
		tv_title.setText(title);
	}

	public void setTitle(int resId) {
		tv_title.setText(resId);
	}

	public void setBackClickListener(View.OnClickListener listener) {
		tv_title_back.setOnClickListener(listener);
	}

	/** Shows the right button as a text button. */
	public void setRightButton(String text, View.OnClickListener listener) {
		setRightButtonText(text);
		setRightButtonListener(listener);
	}

	/** Shows the right button as an icon button. */
	public void setRightButton(int drawableId, View.OnClickListener listener) {
		tv_title_right.setVisibility(View.GONE);
		iv_title_right.setImageResource(drawableId);
		iv_title_right.setOnClickListener(listener);
		iv_title_right.setVisibility(View.VISIBLE);
	}

	public void setRightButtonText(String text) {
		iv_title_right.setVisibility(View.GONE);
		tv_title_right.setText(text);
		tv_title_right.setVisibility(View.VISIBLE);
	}

	public void setRightButtonListener(View.OnClickListener listener) {
		iv_title_right.setVisibility(View.GONE);
		tv_title_right.setOnClickListener(listener);
		tv_title_right.setVisibility(View.VISIBLE);
	}

	/** Shows the action icon beside the right button. */
	public void setActionListener(View.OnClickListener listener) {
		iv_title_action.setOnClickListener(listener);
		iv_title_action.setVisibility(View.VISIBLE);
	}

	public void clearAction() {
		iv_title_action.setOnClickListener(null);
		iv_title_action.setVisibility(View.GONE);
	}
}
