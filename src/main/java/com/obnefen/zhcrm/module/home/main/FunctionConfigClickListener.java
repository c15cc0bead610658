/*
 * Click handler that starts FunctionConfigActivity from the fragment's host activity with no
 * extras; the fragment must be attached when the click arrives, since getActivity supplies the
 * context.
 */
package com.obnefen.zhcrm.module.home.main;

import android.content.Intent;
import android.view.View;

import com.obnefen.zhcrm.module.home.FunctionConfigActivity;

class FunctionConfigClickListener implements View.OnClickListener {
    FunctionConfigClickListener(TabHomePageFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.fragment.getActivity(), FunctionConfigActivity.class);
        this.fragment.startActivity(intent);
    }

    final TabHomePageFragment fragment;
}
