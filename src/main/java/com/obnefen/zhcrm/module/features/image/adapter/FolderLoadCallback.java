/*
 * Applies a loaded bitmap to a FolderAdapter row only when params[0] equals the path in the
 * ImageView's tag, so a recycled row does not show an image requested for an earlier position. A
 * null view, a null bitmap or a mismatch is only logged under the adapter's tag.
 */
package com.obnefen.zhcrm.module.features.image.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.module.features.image.loader.ImageLoadCallback;

class FolderLoadCallback
		implements ImageLoadCallback
{
	final FolderAdapter	adapter;


	FolderLoadCallback(FolderAdapter folderAdapter) {
		this.adapter = folderAdapter;
	}


	@Override
	public void onBitmapLoaded(ImageView image, Bitmap bitmap, Object... params)
	{
		if (image != null && bitmap != null)
		{
			String path = (String)params[0];
			if (path != null && path.equals((String)image.getTag()))
			{
				image.setImageBitmap(bitmap);
			}
			else
			{
				Logger.e(adapter.tag, "callback, bmp not match");
			}
		}
		else
		{
			Logger.e(adapter.tag, "callback, bmp null");
		}
	}

}
