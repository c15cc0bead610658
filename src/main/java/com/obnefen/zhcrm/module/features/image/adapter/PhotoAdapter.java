/*
 * Supplies photo cells, one per FileInfo, each with a thumbnail and a selection mark that mirrors
 * the photo's selected flag. getView reuses a PhotoViewHolder and tags the image with the photo's
 * original path. It then shows a placeholder or starts an ImageLoader2 load, which
 * PhotoAdapterLoadCallback applies only if the tag still matches. Taps go to a new
 * PhotoClickListener, which updates the shared PhotoSelection map and reports the count to the
 * listener given to setSelectListener.
 */
package com.obnefen.zhcrm.module.features.image.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.bean.FileInfo;
import com.obnefen.zhcrm.module.features.image.loader.ImageLoadCallback;
import com.obnefen.zhcrm.module.features.image.loader.ImageLoader2;

import java.util.List;

public class PhotoAdapter extends BaseAdapter {

	Activity						  activity;
	List<FileInfo>					  photos;
	ImageLoader2 					  imageLoader;
	PhotoSelectCountListener		  selectListener	  = null;
	final String					  tag				  = getClass().getSimpleName();
	ImageLoadCallback				  loadCallback		  = new PhotoAdapterLoadCallback(this);
	private boolean					  placeholderMode	  = false;


	public PhotoAdapter(Activity context, List<FileInfo> photos) {
		this.activity = context;
		this.photos = photos;
		imageLoader = new ImageLoader2();
	}


	public void setSelectListener(PhotoSelectCountListener listener)  {
		selectListener = listener;
	}


	/**
	 * When true, getView shows the default icon instead of loading thumbnails. This affects only
	 * cells bound after the flag changes.
	 */
	public void setPlaceholderMode(boolean placeholder)
	{
		this.placeholderMode = placeholder;
	}


	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent)
	{
        PhotoViewHolder holder = null;
        if ( convertView == null ) {
    		holder = new PhotoViewHolder(this);
    		convertView = View.inflate(activity, R.layout.v5_photo_item, null);
			holder.image = (ImageView)convertView.findViewById(R.id.image);
			holder.selectedMark = (ImageView)convertView.findViewById(R.id.isselected);
            convertView.setTag(holder);
        }
        else {
            holder = (PhotoViewHolder) convertView.getTag();
        }
		FileInfo photo = photos.get(position);
		// The tag is set before either branch, so a pending load for this view's previous photo no
		// longer matches and is dropped.
		holder.image.setTag(photo.getPath());
		if (placeholderMode)
		{
			holder.image.setImageResource(R.drawable.icon_default);
		}
		else
		{
			imageLoader.display(holder.image, photo.getThumbnailPath(), photo.getPath(), loadCallback);
		}
		if(photo.isSelected())
			holder.selectedMark.setSelected(true);
		else
			holder.selectedMark.setSelected(false);
		// A new listener is created on each bind to capture this position, photo and holder,
		// replacing the one left from the view's earlier use.
		holder.image.setOnClickListener(new PhotoClickListener(this, position, photo, holder));
		return convertView;
	}

}
