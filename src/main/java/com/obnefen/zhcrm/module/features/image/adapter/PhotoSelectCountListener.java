/*
 * Receives the size of PhotoSelection.selectedPhotos from PhotoClickListener after each tap.
 */
package com.obnefen.zhcrm.module.features.image.adapter;

public interface PhotoSelectCountListener
{
	public void onSelectCountChanged(int count);
}
