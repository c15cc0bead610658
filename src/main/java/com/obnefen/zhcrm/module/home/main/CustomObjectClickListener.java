/*
 * Click handler that calls CustomObjectLauncher.launch with the fixed value "-3", whatever view
 * was clicked.
 */
package com.obnefen.zhcrm.module.home.main;

import android.view.View;

import com.obnefen.zhcrm.module.crm.customobject.config.CustomObjectLauncher;

class CustomObjectClickListener implements View.OnClickListener {
    CustomObjectClickListener(TabHomePageFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        CustomObjectLauncher.launch("-3");
    }
    final TabHomePageFragment fragment;
}
