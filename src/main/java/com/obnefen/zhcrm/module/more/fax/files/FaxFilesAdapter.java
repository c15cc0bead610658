/*
 * Feeds a ListView of fax attachments from a list of FileInfo entries. getView inflates the row
 * layout only when no recycled view is passed in, caches its children in a FaxFileViewHolder
 * stored as the view tag, and then rebinds name, size text and a fixed icon for the current
 * position. Both row buttons share one FaxItemClickListener built with that row's position.
 * setItems swaps the list reference and calls notifyDataSetChanged so the list redraws.
 */
package com.obnefen.zhcrm.module.more.fax.files;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.bean.FileInfo;
import com.obnefen.zhcrm.module.more.fax.FaxItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class FaxFilesAdapter extends BaseAdapter {

    private Context context;
    /**
     * The empty list is replaced by the constructor argument; getCount calls size() on whatever
     * list is held, so a list passed in must not be null.
     */
    private List<FileInfo> items = new ArrayList<FileInfo>();

    public FaxFilesAdapter (Context context, List<FileInfo> items) {
        this.context = context;
        // Keeps the caller's list itself, so the caller's later changes appear once the adapter is
        // notified.
        this.items = items;
    }

    public void setItems(List<FileInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FaxFileViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.v3_fax_files_item, null);
            holder = new FaxFileViewHolder(FaxFilesAdapter.this);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.size = (TextView) convertView.findViewById(R.id.tv_size);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.removeButton = (Button) convertView.findViewById(R.id.btn_remove);
            holder.previewButton = (Button) convertView.findViewById(R.id.btn_preview);
            convertView.setTag(holder);
        } else {
            holder = (FaxFileViewHolder) convertView.getTag();
        }

        FileInfo file = items.get(position);
        holder.name.setText(file.getName());
        holder.size.setText(file.getSizeText(context));
        holder.icon.setImageResource(R.drawable.book_operate_detail_s);

        // A new listener is made on every bind, so a recycled row's buttons carry the position it
        // now shows, not the one it was first inflated for.
        FaxItemClickListener clickListener = new FaxItemClickListener(position);
        holder.removeButton.setOnClickListener(clickListener);
        holder.previewButton.setOnClickListener(clickListener);

        return convertView;
    }
}
