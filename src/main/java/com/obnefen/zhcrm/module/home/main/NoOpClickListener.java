/*
 * Click listener with an empty onClick; attaching it makes a view clickable without any action.
 */
package com.obnefen.zhcrm.module.home.main;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    NoOpClickListener(TabHomePageFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
    }
    final TabHomePageFragment fragment;
}
