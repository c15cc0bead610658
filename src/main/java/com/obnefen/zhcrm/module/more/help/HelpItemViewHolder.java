/*
 * Keeps a help row's question and answer views so HelpListAdapter can rebind a recycled row
 * without looking them up again.
 */
package com.obnefen.zhcrm.module.more.help;

import android.widget.TextView;

class HelpItemViewHolder {
    
    final HelpListAdapter adapter;
    TextView question;
    TextView answer;
    
    HelpItemViewHolder(HelpListAdapter adapter) {
        this.adapter = adapter;
    }
}
