/*
 * Item-click handler for the function list. The clicked position indexes fragment.functionList,
 * and that entry's type goes to MenuIntents.open, so the adapter rows must follow functionList's
 * order.
 */
package com.obnefen.zhcrm.module.home.main;

import android.view.View;
import android.widget.AdapterView;

import com.obnefen.zhcrm.bean.MenuIntents;

class FunctionItemClickListener implements AdapterView.OnItemClickListener {
    FunctionItemClickListener(TabHomePageFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuIntents.open(this.fragment.getActivity(), this.fragment.functionList.get(position).getType());
    }

    final TabHomePageFragment fragment;
}
