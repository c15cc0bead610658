package com.obnefen.zhcrm.module.features.image.activity;

import android.widget.BaseAdapter;

import com.obnefen.zhcrm.bean.FileInfo;
import com.obnefen.zhcrm.module.features.image.adapter.PhotoGridAdapter;

import java.util.List;

/**
 * The album picker of the photo field: as ChoicePhotoAlbumActivity, with the grid adapter of the
 * field's pages.
 */
public class V5_ChoosePhotoActivity extends ChoicePhotoAlbumActivity {

	@Override
	protected BaseAdapter createPhotoAdapter(List<FileInfo> photos) {
		PhotoGridAdapter adapter = new PhotoGridAdapter(this, photos);
		adapter.setSelectListener(this);
		return adapter;
	}
}
