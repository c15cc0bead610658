/*
 * Supplies one list row per FolderInfo, showing a display name, the image count and a thumbnail of
 * the folder's first image. Rows reuse their inflated views through a FolderViewHolder kept in the
 * view's tag. Thumbnails load through ImageLoader2, whose result goes to FolderLoadCallback, which
 * applies the bitmap only if the ImageView's tag still holds the requested original path.
 */
package com.obnefen.zhcrm.module.features.image.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.bean.FolderInfo;
import com.obnefen.zhcrm.module.features.image.loader.ImageLoadCallback;
import com.obnefen.zhcrm.module.features.image.loader.ImageLoader2;

import java.util.List;

public class FolderAdapter extends BaseAdapter {

	Activity					activity;
	List<FolderInfo>			folders;
	ImageLoader2 			imageLoader;
	final String				tag				= getClass().getSimpleName();
	ImageLoadCallback			loadCallback	= new FolderLoadCallback(this);


	public FolderAdapter(Activity context, List<FolderInfo> folders) {
		this.activity = context;
		this.folders = folders;
		imageLoader = new ImageLoader2();
	}


	@Override
	public int getCount() {
		// A null folders list yields zero rows rather than an exception.
		return folders != null ? folders.size() : 0;
	}


	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers must read folders directly instead of using
		// getItem.
		return null;
	}


	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FolderViewHolder holder = null;
		if (convertView == null)
		{
			holder = new FolderViewHolder(this);
			convertView = View.inflate(activity, R.layout.plugin_camera_select_folder, null);
			holder.thumb = (ImageView)convertView.findViewById(R.id.file_image);
			holder.name = (TextView)convertView.findViewById(R.id.name);
			holder.count = (TextView)convertView.findViewById(R.id.filenum);
			convertView.setTag(holder);
		}
		else
		{
			holder = (FolderViewHolder)convertView.getTag();
		}
		FolderInfo folder = folders.get(position);
		holder.count.setText("" + folder.count);
		// name
		String name = folder.name;
		// Three bucket names, matched ignoring case, are replaced by Chinese labels, and any other
		// name is shown unchanged.
		if ("Camera".equalsIgnoreCase(name))
		{
			name = "相机";
		}
		else if ("Screenshots".equalsIgnoreCase(name))
		{
			name = "屏幕截图";
		}
		else if ("WeiXin".equalsIgnoreCase(name))
		{
			name = "微信";
		}
		holder.name.setText(name);
		// image
		if (folder.images != null && folder.images.size() > 0)
		{
			String path = folder.images.get(0).getThumbnailPath();
			String originPath = folder.images.get(0).getPath();
			// Tagging the view with the original path lets a late callback meant for this recycled
			// row's earlier folder be rejected.
			holder.thumb.setTag(originPath);
			imageLoader.display(holder.thumb, path, originPath, loadCallback);
		}
		else
		{
			// Clears the recycled thumbnail so an empty folder does not keep another folder's
			// picture.
			holder.thumb.setImageBitmap(null);
			Logger.e(tag, "no images in bucket " + folder.name);
		}
		return convertView;
	}

}
