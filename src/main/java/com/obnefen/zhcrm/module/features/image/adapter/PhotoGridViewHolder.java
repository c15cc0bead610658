/*
 * Caches the thumbnail and selection-mark views of one grid cell, kept in the cell's tag by
 * PhotoGridAdapter.
 */
package com.obnefen.zhcrm.module.features.image.adapter;

import android.widget.ImageView;

class PhotoGridViewHolder {
    final PhotoGridAdapter	adapter;
    ImageView			thumb;
    ImageView			selectedMark;


	PhotoGridViewHolder(PhotoGridAdapter photoAdapter) {
		this.adapter = photoAdapter;
	}
}
