package com.obnefen.zhcrm.module.conversation.span;

import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A span that reacts to touches rather than clicks. A TextView hands its touches on through
 * {@link #dispatch(TextView, MotionEvent)}, set as its touch listener.
 */
public abstract class TouchableSpan extends ClickableSpan {

	public abstract boolean onTouch(View widget, MotionEvent event);

	@Override
	public void onClick(View widget) {
	}

	/**
	 * Passes the touch to the TouchableSpan under it; false when there is none.
	 */
	public static boolean dispatch(TextView widget, MotionEvent event) {
		CharSequence text = widget.getText();
		Layout layout = widget.getLayout();
		if (!(text instanceof Spannable) || layout == null) {
			return false;
		}
		int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
		int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
		int line = layout.getLineForVertical(y);
		int offset = layout.getOffsetForHorizontal(line, x);
		TouchableSpan[] spans = ((Spannable) text).getSpans(offset, offset, TouchableSpan.class);
		if (spans.length == 0) {
			return false;
		}
		return spans[0].onTouch(widget, event);
	}
}
