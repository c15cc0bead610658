/*
 * Caches a grid cell's avatar, delete icon and name views so that WorkActionAdapter can rebind a
 * recycled cell without new lookups.
 */
package com.obnefen.zhcrm.module.work.main;

import android.widget.ImageView;
import android.widget.TextView;

class WorkActionViewHolder {

    final WorkActionAdapter adapter;
    ImageView headImage;
    ImageView deleteIcon;
    TextView userName;

    WorkActionViewHolder(WorkActionAdapter adapter) {
        this.adapter = adapter;
    }

}
