/*
 * Text span for a link inside a chat message: it draws the link blue, underlined and anti-aliased,
 * and when the touch is released it opens WebViewBrowserActivity with the stored url in the "url"
 * extra, using the adapter's context.
 */
package com.obnefen.zhcrm.module.conversation.chatmessage;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import com.obnefen.zhcrm.module.conversation.span.TouchableSpan;
import com.obnefen.zhcrm.module.features.browser.WebViewBrowserActivity;

class LinkClickableSpan extends TouchableSpan{
    final ChatMsgAdapter adapter;

    private String url;
    public LinkClickableSpan(ChatMsgAdapter adapter,String url) {
        super();
        this.adapter = adapter;
        this.url = url;
    }

    //onTouch时调用
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP starts the browser, so pressing or moving opens nothing; returning true
        // for every action consumes the whole gesture.
        if(event.getAction()==MotionEvent.ACTION_UP){
            Intent intent = new Intent(adapter.context,WebViewBrowserActivity.class);
            intent.putExtra("url", url);
            adapter.context.startActivity(intent);
        }
        return true;
    }

    //可以对字体色彩和背景进行一些设置
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.BLUE);
        ds.setUnderlineText(true);
        ds.setAntiAlias(true);
    }
}
