/*
 * Closes the popup when a finger lifts above the pop_layout view inside its content, and consumes
 * every touch.
 */
package com.obnefen.zhcrm.module.more.skyDrives;

import android.view.MotionEvent;
import android.view.View;

import com.jiaying.gdjxt.R;

/**
 * {@link FunctionPopupWindow} 内容区域的触摸监听。
 *
 * <p>在 {@code pop_layout} 上方抬起手指时关闭弹框；总是消费触摸事件。
 */
class PopupTouchListener implements View.OnTouchListener {
    final FunctionPopupWindow popup;

    PopupTouchListener(FunctionPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View outerLayout = popup.contentView.findViewById(R.id.pop_layout);
        int top = outerLayout.getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // With pop_layout's top at 300, a lift at y 120 closes the popup, while one at y 450
            // does not.
            if (y < top) {
                popup.dismiss();
            }
        }
        // Returning true consumes each event, including down and move, so no other handler sees
        // them.
        return true;
    }
}
