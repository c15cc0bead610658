/*
 * File picker over external storage. show lists one folder into the files array; the adapter draws
 * that array and the item click indexes it by position. Tapping a folder calls show again. Tapping
 * a file builds one AttachmentItem, returns it as fileBeans with RESULT_OK, and finishes. Back
 * walks up from current until it reaches root, where the normal Back handling takes over.
 */
package com.obnefen.zhcrm.module.features.attachment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.app.ViewHolder;
import com.obnefen.zhcrm.bean.AttachmentItem;
import com.obnefen.zhcrm.module.features.attachment.util.AttachmentUtil;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 选择文件: browses the phone's storage; a folder opens, a file is handed back (RESULT_OK, extra
 * fileBeans: a list of one AttachmentItem with its local path).
 */
public class FileListActivity extends JYActivity {
	/**
	 * Top of browsing; Back never moves above it.
	 */
	private File root;
	/**
	 * The folder on screen; onKeyDown steps from it to its parent.
	 */
	private File current;
	/**
	 * Empty until the first show, so getCount is 0 if the list draws first.
	 */
	private File[] files = new File[0];
	private TextView tv_path;
	private final BaseAdapter adapter = new FileAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_file_list);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("选择文件");
		tv_path = (TextView) findViewById(R.id.tv_path);
		ListView lv_files = (ListView) findViewById(R.id.lv_files);
		lv_files.setAdapter(adapter);
		lv_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// files is replaced only in show, which then calls notifyDataSetChanged, so
				// position matches the row that was tapped.
				File file = files[position];
				if (file.isDirectory()) {
					show(file);
				} else {
					choose(file);
				}
			}
		});
		// Browsing starts at the external storage directory, which is also where Back stops.
		root = Environment.getExternalStorageDirectory();
		show(root);
	}

	/** Lists a folder: folders first, then files, each by name. Hidden entries are left out. */
	private void show(File dir) {
		current = dir;
		// listFiles gives null when the folder can't be read; the list then shows empty instead of
		// failing.
		File[] list = dir.listFiles();
		ArrayList<File> shown = new ArrayList<File>();
		if (list != null) {
			for (File f : list) {
				// Names starting with a dot, e.g. .thumbnails, are skipped.
				if (!f.getName().startsWith(".")) {
					shown.add(f);
				}
			}
		}
		files = shown.toArray(new File[shown.size()]);
		// Folders sort before files. Within each group names compare ignoring case, so "b" comes
		// before "C" even though 'C' sorts before 'b' in plain text order.
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				if (a.isDirectory() != b.isDirectory()) {
					return a.isDirectory() ? -1 : 1;
				}
				return a.getName().compareToIgnoreCase(b.getName());
			}
		});
		tv_path.setText(dir.getAbsolutePath());
		adapter.notifyDataSetChanged();
	}

	private void choose(File file) {
		// The length is cast to int and the id is given as "0"; the local path is what identifies
		// the chosen file.
		AttachmentItem item = new AttachmentItem(file.getName(), (int) file.length(), "0");
		item.setLocalPath(file.getAbsolutePath());
		item.setFileType(AttachmentUtil.getFileType(file.getName()));
		ArrayList<AttachmentItem> fileBeans = new ArrayList<AttachmentItem>();
		fileBeans.add(item);
		Intent data = new Intent();
		data.putExtra("fileBeans", fileBeans);
		setResult(RESULT_OK, data);
		// Finishing right after one file means the returned list holds a single item.
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back inside a sub-folder goes up one folder.
		if (keyCode == KeyEvent.KEYCODE_BACK && !current.equals(root) && current.getParentFile() != null) {
			show(current.getParentFile());
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class FileAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return files.length;
		}

		@Override
		public Object getItem(int position) {
			return files[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused when convertView is given, and every field is set below so no old
			// row's icon or size remains.
			if (convertView == null) {
				convertView = View.inflate(FileListActivity.this, R.layout.v5_file_list_item, null);
			}
			ImageView iv_type = ViewHolder.findCachedView(convertView, R.id.iv_type);
			TextView tv_file_name = ViewHolder.findCachedView(convertView, R.id.tv_file_name);
			TextView tv_file_size = ViewHolder.findCachedView(convertView, R.id.tv_file_size);
			File file = files[position];
			tv_file_name.setText(file.getName());
			if (file.isDirectory()) {
				iv_type.setImageResource(R.drawable.file_icon_folder);
				// Clears any size left over from a reused file row.
				tv_file_size.setText("");
			} else {
				// Size 2 selects the large icon set in AttachmentUtil.
				iv_type.setImageResource(AttachmentUtil.getFileIconResId(file.getName(), 2));
				tv_file_size.setText(AttachmentUtil.formatFileSize(file.length()));
			}
			return convertView;
		}
	}
}
