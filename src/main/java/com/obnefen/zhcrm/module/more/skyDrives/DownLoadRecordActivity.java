/*
 * Lists the drive files downloaded on this device that DownloadDao reports as finished, and opens
 * a tapped file through DownloadRecordItemClickListener.
 */
package com.obnefen.zhcrm.module.more.skyDrives;

import android.os.Bundle;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.bean.AttachmentItem;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.widget.listview.RecordListview;

import java.util.List;

/**
 * 下载记录：云盘中已下载完成的文件，点击打开文件预览页。
 */
public class DownLoadRecordActivity extends JYActivity {

	@InjectView(id = R.id.lv_record)
	RecordListview lv_record;

	List<AttachmentItem> records;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_record);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("下载记录");
		lv_record.setOnItemClickListener(new DownloadRecordItemClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-queried on every resume so downloads that finished while the screen was hidden
		// appear; a new adapter is set each time.
		records = DownloadDao.getInstance().queryFinishedDownloads(1);
		lv_record.setAdapter(new DownloadRecordAdapter(this, this, records, R.layout.skydrive_file_item));
	}
}
