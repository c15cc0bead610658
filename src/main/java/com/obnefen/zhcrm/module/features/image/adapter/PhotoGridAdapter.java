/*
 * Supplies photo cells for a grid, one per FileInfo, like PhotoAdapter but built from a plain
 * Context and reporting through GridSelectCountListener. getView reuses a PhotoGridViewHolder,
 * tags the thumbnail with the original path, and either shows a placeholder or starts an
 * ImageLoader2 load checked by PhotoGridLoadCallback. Each bind attaches a new
 * PhotoGridClickListener that toggles the photo in the shared PhotoSelection map and reports the
 * count.
 */
package com.obnefen.zhcrm.module.features.image.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.bean.FileInfo;
import com.obnefen.zhcrm.module.features.image.loader.ImageLoadCallback;
import com.obnefen.zhcrm.module.features.image.loader.ImageLoader2;

import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {

	private Context					context;
	 List<FileInfo>			photos;
	ImageLoader2 			  imageLoader;
	 GridSelectCountListener	selectListener	  = null;
	final String					  tag					  = getClass().getSimpleName();
	 ImageLoadCallback				  loadCallback		  = new PhotoGridLoadCallback(this);
	private boolean					  placeholderMode	  = false;


	public PhotoGridAdapter(Context context, List<FileInfo> photos) {
		this.context = context;
		this.photos = photos;
		imageLoader = new ImageLoader2();
	}


	public void setSelectListener(GridSelectCountListener listener)  {
		selectListener = listener;
	}


	public void setPlaceholderMode(boolean placeholder)
	{
		// When true, bound cells show the default icon and no thumbnail load starts. The flag
		// affects only cells bound after it changes.
		this.placeholderMode = placeholder;
	}


	@Override
	public int getCount() {
		// A null photos list gives an empty grid, and getItem then returns null.
		return photos != null ? photos.size() : 0;
	}


	@Override
	public Object getItem(int position) {
		return photos != null ? photos.get(position) : null;
	}


	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
        PhotoGridViewHolder holder = null;
        if ( convertView == null ) {
    		holder = new PhotoGridViewHolder(this);
    		convertView = View.inflate(context, R.layout.v5_photo_item, null);
			holder.thumb = (ImageView)convertView.findViewById(R.id.image);
			holder.selectedMark = (ImageView)convertView.findViewById(R.id.isselected);
            convertView.setTag(holder);
        }
        else {
            holder = (PhotoGridViewHolder) convertView.getTag();
        }
		FileInfo photo = photos.get(position);
		// Setting the tag before loading makes any pending load for this recycled view's earlier
		// photo fail the path check in the callback.
		holder.thumb.setTag(photo.getPath());
		if (placeholderMode)
		{
			holder.thumb.setImageResource(R.drawable.icon_default);
		}
		else
		{
			imageLoader.display(holder.thumb, photo.getThumbnailPath(), photo.getPath(), loadCallback);
		}
		// The mark is set in both branches because a reused view may still show the previous
		// photo's state.
		if(photo.isSelected())
			holder.selectedMark.setSelected(true);
		else
			holder.selectedMark.setSelected(false);
		holder.thumb.setOnClickListener(new PhotoGridClickListener(this, position, photo, holder));
		return convertView;
	}

}
