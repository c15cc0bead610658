/*
 * Receives the size of PhotoSelection.selectedPhotos from PhotoGridClickListener after each tap.
 */
package com.obnefen.zhcrm.module.features.image.adapter;

public interface GridSelectCountListener
{
	public void onSelectCountChanged(int count);
}
