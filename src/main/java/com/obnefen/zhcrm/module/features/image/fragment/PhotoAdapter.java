/*
 * Feeds the photo grid from the fragment's items list, drawing each file as a square thumbnail and
 * adding one extra cell at the end that shows the add-photo button. It reads the fragment's items
 * and itemSize directly, so the fragment must call notifyDataSetChanged whenever items changes.
 */
package com.obnefen.zhcrm.module.features.image.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.jiaying.gdjxt.R;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.obnefen.zhcrm.app.ViewHolder;
import com.obnefen.zhcrm.module.more.fax.files.FaxFile;
import com.obnefen.zhcrm.utils.ImageHelper;

class PhotoAdapter extends BaseAdapter {
    final PhotoFragment fragment;

    PhotoAdapter(PhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // The count is one more than the number of items, because the last cell is the add button.
        // With two photos the grid has three cells and position 2 is the button; a null list gives
        // a single cell.
        int i = 0;
        if (this.fragment.items != null)
            i = this.fragment.items.size();
        return i + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for the add-button position, since no file stands behind it.
        if ((this.fragment.items == null) || (position >= this.fragment.items.size()))
            return null;
        return this.fragment.items.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new view is inflated for every position and convertView is ignored, so nothing from an
        // earlier cell carries over.
        @SuppressLint("InflateParams")
        ImageView view = (ImageView) (ViewHolder.findCachedView(LayoutInflater.from(fragment.getActivity()).inflate(R.layout.gridview_photo_image_item, null), R.id.iv_image));
        view.setBackgroundColor(fragment.getResources().getColor(android.R.color.transparent));

        // position equals items.size() only for the trailing cell that getCount adds.
        if (position == fragment.items.size()) {
            view.setScaleType(ScaleType.FIT_CENTER);
            view.setImageResource(R.drawable.btn_new_take_photos_selector);
            view.setLayoutParams(new AbsListView.LayoutParams(fragment.itemSize, fragment.itemSize));
        } else {
            FaxFile file = fragment.items.get(position);
            view.setScaleType(ScaleType.FIT_XY);
            view.setLayoutParams(new AbsListView.LayoutParams(fragment.itemSize, fragment.itemSize));
            // The path is wrapped in the loader's file scheme so the key matches the one
            // PhotoLoadTask caches decoded bitmaps under.
            String scheme = ImageDownloader.Scheme.FILE.wrap(file.getPath());
            ImageHelper.displayImage(scheme, view);
            ImageHelper.displayImage(scheme, view);

        }
        return view;
    }
}
