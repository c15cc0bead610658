/*
 * Toggles a grid photo's selection on tap and keeps the FileInfo flag, the cell's mark and
 * PhotoSelection.selectedPhotos, keyed by path, consistent. It then passes the map's new size to
 * the adapter's GridSelectCountListener, if one is set.
 */
package com.obnefen.zhcrm.module.features.image.adapter;

import android.view.View;

import com.obnefen.zhcrm.bean.FileInfo;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.photo.PhotoSelection;

class PhotoGridClickListener
		implements View.OnClickListener
{
	final PhotoGridAdapter		adapter;
	final int				position;
	final FileInfo			photo;
	final PhotoGridViewHolder	holder;


	PhotoGridClickListener(PhotoGridAdapter photoAdapter, int position, FileInfo photo, PhotoGridViewHolder holder) {
		this.adapter = photoAdapter;
		this.position = position;
		this.photo = photo;
		this.holder = holder;
	}


	@Override
	public void onClick(View v) {
		String path = adapter.photos.get(position).getPath();
		int fileSize = adapter.photos.get(position).getSize();
		String fileName = adapter.photos.get(position).getName();
		// While fewer than maxCount photos are selected, a tap flips the flag. For example,
		// maxCount 5 with 4 selected still accepts a fifth, adding a FileInfo made from the name,
		// size and path.
		if (PhotoSelection.maxCount
				- PhotoSelection.selectedPhotos.size() > 0)
		{

			photo.setSelected(!photo.isSelected());

			if (photo.isSelected())
			{
				holder.selectedMark.setSelected(true);
				PhotoSelection.selectedPhotos.put(path, new FileInfo(fileName, fileSize, path));
			}
			else if (!photo.isSelected())
			{
				holder.selectedMark.setSelected(false);
				PhotoSelection.selectedPhotos.remove(path);
			}
		}
		else
		{
			// Once the limit is reached, a selected photo can still be removed, but an unselected
			// one triggers a message giving maxCount.
			if (photo.isSelected())
			{
				photo.setSelected(photo.isSelected() ? false : true);
				holder.selectedMark.setSelected(false);
				PhotoSelection.selectedPhotos.remove(path);
			}
			else
			{
				CommonUtils.showInfoMessage("此次最多支持选择" + PhotoSelection.maxCount + "个图片.");
			}
		}
		if (adapter.selectListener != null)
		{
			adapter.selectListener.onSelectCountChanged(PhotoSelection.selectedPhotos.size());
		}
	}

}
