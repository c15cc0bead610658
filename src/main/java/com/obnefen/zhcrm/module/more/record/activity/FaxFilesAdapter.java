/*
 * List adapter over activity.fileList that draws each fax file row. It reuses recycled rows
 * through a FaxFileViewHolder stored in the view tag. On every bind it checks whether a file with
 * the row's name exists in the save directory; a saved row gets a "saved" size label and no
 * download button. Both buttons get a listener bound to the row position, and
 * FaxDownloadCallback's notifyDataSetChanged makes rows re-check after a save.
 */
package com.obnefen.zhcrm.module.more.record.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.bean.FaxFileRecord;

import java.io.File;

class FaxFilesAdapter extends BaseAdapter
{
	final FaxRecordDetailsActivity activity;
		
	FaxFilesAdapter(FaxRecordDetailsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public int getCount()
	{
		return activity.fileList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return activity.fileList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The row id is just its position, not a file id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		FaxFileViewHolder holder;
		if(convertView == null)
		{
			// Inflated without a parent, and the holder is created only for new rows.
			convertView = activity.getLayoutInflater().inflate(R.layout.v3_fax_files_record_item, null);
			holder = new FaxFileViewHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name); 
			holder.sizeView = (TextView) convertView.findViewById(R.id.tv_size);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.downButton = (Button) convertView.findViewById(R.id.btn_down);
			holder.previewButton = (Button) convertView.findViewById(R.id.btn_preview);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (FaxFileViewHolder) convertView.getTag();
		}
		
		final FaxFileRecord filesRecord = activity.fileList.get(position);
		holder.nameView.setText(filesRecord.getFileName());
		
		// Checked on every bind, so a file saved since the last bind changes the row on its next
		// redraw.
		File retFile = new File(activity.getSaveDir(), filesRecord.getFileName());
		if(retFile.exists()) {
			// A size text of "1.2 KB" shows as "(已保存1.2 KB)".
			holder.sizeView.setText("(已保存" + filesRecord.getFileSize() + ")");
			holder.downButton.setVisibility(View.GONE);
		} else {
			holder.sizeView.setText(filesRecord.getFileSize());
			holder.downButton.setVisibility(View.VISIBLE);
		}
		// Every row gets the same icon.
		holder.iconView.setImageResource(R.drawable.book_operate_detail_s);
		
		// A fresh listener on each bind keeps a recycled row from acting on the position it showed
		// before.
		FaxFileClickListener oclListener = new FaxFileClickListener(activity,position); 
        holder.downButton.setOnClickListener(oclListener);
        holder.previewButton.setOnClickListener(oclListener);
        
		return convertView;
	}
}
