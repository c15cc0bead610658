/*
 * Caches the image and selection-mark views of one cell, kept in the cell's tag by PhotoAdapter.
 */
package com.obnefen.zhcrm.module.features.image.adapter;

import android.widget.ImageView;

class PhotoViewHolder {
    final PhotoAdapter	adapter;
    ImageView			image;
    ImageView			selectedMark;


	PhotoViewHolder(PhotoAdapter photoAdapter) {
		this.adapter = photoAdapter;
	}
}
