package com.obnefen.zhcrm.widget.wheel;

/**
 * Receives taps on a wheel item, separate from scroll and change callbacks.
 */
public interface OnWheelClickedListener {
	/**
	 * Callback method to be invoked when current item clicked
	 * @param wheel the wheel view
	 * @param itemIndex the index of clicked item
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
