/*
 * Caches the thumbnail, name and count views of one folder row, stored in the row's tag by
 * FolderAdapter.getView.
 */
package com.obnefen.zhcrm.module.features.image.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FolderViewHolder {
    final FolderAdapter	adapter;
    ImageView			thumb;
    TextView			name;
    TextView			count;


	FolderViewHolder(FolderAdapter folderAdapter) {
		this.adapter = folderAdapter;
	}
}
