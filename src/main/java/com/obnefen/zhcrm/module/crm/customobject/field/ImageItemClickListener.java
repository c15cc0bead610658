/*
 * Opens the full-size image viewer for a tapped grid cell, passing every URL plus the tapped one.
 */
package com.obnefen.zhcrm.module.crm.customobject.field;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obnefen.zhcrm.module.features.bigPicture.ImageWebView;

import java.util.ArrayList;

/**
 * 图片列表上的图片被点击后打开大图查看
 */
class ImageItemClickListener implements AdapterView.OnItemClickListener {

	final DisplayFormItem host;
	final ArrayList imageUrls;

	ImageItemClickListener(DisplayFormItem host, ArrayList imageUrls) {
		this.host = host;
		this.imageUrls = imageUrls;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(host.activity, ImageWebView.class);
		intent.putExtra("imageUrl",
				(String[]) imageUrls.toArray(new String[imageUrls.size()]));
		// position indexes imageUrls directly, so the list must match the grid's order and size.
		intent.putExtra("localImageUrl", (String) imageUrls.get(position));
		host.activity.startActivity(intent);
	}

}
