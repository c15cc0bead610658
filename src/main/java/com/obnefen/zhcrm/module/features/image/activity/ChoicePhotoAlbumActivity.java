/*
 * Reads every external image once in onCreate, grouped into folders. It then switches between the
 * folder list and one folder's photo grid on the same screen by toggling their visibility. The
 * choice lives in the static PhotoSelection state, so callers read it from there after RESULT_OK
 * rather than from an intent. The photo adapter reports selection counts back through
 * onSelectCountChanged, which drives the Done button. Back is intercepted only while the grid is
 * shown.
 */
package com.obnefen.zhcrm.module.features.image.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.bean.FileInfo;
import com.obnefen.zhcrm.bean.FolderInfo;
import com.obnefen.zhcrm.module.features.image.adapter.FolderAdapter;
import com.obnefen.zhcrm.module.features.image.adapter.GridSelectCountListener;
import com.obnefen.zhcrm.module.features.image.adapter.PhotoAdapter;
import com.obnefen.zhcrm.module.features.image.adapter.PhotoSelectCountListener;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.utils.photo.PhotoSelection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks up to "max_choose" photos (default 9) from the device's albums: the folders first, then
 * the photos of one folder. The choice is left in PhotoSelection.selectedPhotos and the result is
 * RESULT_OK; Back from the folders cancels.
 */
public class ChoicePhotoAlbumActivity extends JYActivity implements PhotoSelectCountListener, GridSelectCountListener {
	@InjectView(id = R.id.lv_album_folders)
	private ListView lv_album_folders;
	@InjectView(id = R.id.gv_album_photos)
	private GridView gv_album_photos;
	@InjectView(id = R.id.btn_album_done)
	private Button btn_album_done;
	private TitleFragment_Login titleFragment;
	/**
	 * Filled once by loadFolders. Its order matches the list's rows, so a clicked position indexes
	 * it directly.
	 */
	private List<FolderInfo> folders = new ArrayList<FolderInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_photo_album);
		titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		// PhotoSelection is shared static state, so the limit and the previous choice are reset on
		// every open.
		PhotoSelection.maxCount = getIntent().getIntExtra("max_choose", 9);
		PhotoSelection.selectedPhotos.clear();

		// Runs before the adapter is created, so the list shows the folders without a change
		// notification.
		loadFolders();
		lv_album_folders.setAdapter(new FolderAdapter(this, folders));
		lv_album_folders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showPhotos(folders.get(position));
			}
		});
		btn_album_done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
		// Also sets the first Done text, for example "完成(0/9)", with the button disabled.
		showFolders();
	}

	/** The photo grid's adapter; selection taps report here. */
	protected BaseAdapter createPhotoAdapter(List<FileInfo> photos) {
		PhotoAdapter adapter = new PhotoAdapter(this, photos);
		adapter.setSelectListener(this);
		return adapter;
	}

	/** Groups the device's images by folder, newest first. */
	private void loadFolders() {
		// A LinkedHashMap keeps folders in the order of their first image. Because rows arrive
		// newest first, the folder holding the newest photo comes first.
		Map<String, FolderInfo> byName = new LinkedHashMap<String, FolderInfo>();
		String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
				MediaStore.Images.Media.SIZE, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
					MediaStore.Images.Media.DATE_ADDED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				// Column indexes follow the columns array: 0 is the path, 1 the display name, 2
				// the size and 3 the bucket name.
				String bucket = cursor.getString(3);
				FolderInfo folder = byName.get(bucket);
				if (folder == null) {
					folder = new FolderInfo();
					folder.name = bucket;
					folder.images = new ArrayList<FileInfo>();
					byName.put(bucket, folder);
				}
				folder.images.add(new FileInfo(cursor.getString(1), cursor.getInt(2), cursor.getString(0)));
				// count is kept equal to the number of images after each add.
				folder.count = folder.images.size();
			}
		} catch (Exception e) {
			// A query failure keeps whatever folders were read before it, so the list can be
			// partial or empty.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		folders.addAll(byName.values());
	}

	private void showFolders() {
		titleFragment.setTitle("相册");
		showView(lv_album_folders);
		hideView(gv_album_photos);
		// Refreshes Done with the current count; two picks with the default limit show "完成(2/9)".
		onSelectCountChanged(PhotoSelection.selectedPhotos.size());
	}

	private void showPhotos(FolderInfo folder) {
		titleFragment.setTitle(folder.name);
		for (FileInfo photo : folder.images) {
			// Marks each photo from the shared selection by path, so photos picked in other
			// folders still show as selected.
			photo.setSelected(PhotoSelection.selectedPhotos.containsKey(photo.getPath()));
		}
		// A new adapter is made each time a folder opens, from that folder's list.
		gv_album_photos.setAdapter(createPhotoAdapter(folder.images));
		hideView(lv_album_folders);
		showView(gv_album_photos);
	}

	@Override
	public void onSelectCountChanged(int count) {
		btn_album_done.setText("完成(" + count + "/" + PhotoSelection.maxCount + ")");
		// Done stays disabled until at least one photo is selected.
		btn_album_done.setEnabled(count > 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back from a folder's photos returns to the folders.
		if (keyCode == KeyEvent.KEYCODE_BACK && gv_album_photos.getVisibility() == View.VISIBLE) {
			showFolders();
			return true;
		}
		// Other keys, and Back while the folders are shown, fall through to the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
