/*
 * Shows the added attachments with a total-size line. The attachments list is the data, and
 * showAttachments pushes it to the adapter and rewrites the sum, so it must run after each change
 * to the list. onCreateView calls it once, after the adapter and tv_sum exist.
 */
package com.obnefen.zhcrm.module.features.attachment.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.JYFragment;
import com.obnefen.zhcrm.bean.AttachmentItem;
import com.obnefen.zhcrm.module.features.attachment.util.AttachmentUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加附件列表: the attachments chosen so far, each with a remove button, and their total size.
 */
public class AddAttachmentListFragment extends JYFragment {
	/**
	 * Kept across calls; subclasses append to it and then call showAttachments.
	 */
	ArrayList<AttachmentItem> attachments = new ArrayList<AttachmentItem>();
	AddAttachmentAdapter adapter;
	TextView tv_sum;
	ListView lv_attachment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.v5_fragment_add_attachment, container, false);
		lv_attachment = (ListView) v.findViewById(R.id.lv_attachment);
		tv_sum = (TextView) v.findViewById(R.id.tv_sum);
		adapter = new AddAttachmentAdapter(this, getActivity());
		lv_attachment.setAdapter(adapter);
		showAttachments();
		return v;
	}

	/** Total bytes of the list. */
	int calculateTotalSize(List<AttachmentItem> list) {
		// Sums each item's size as an int. An empty list gives 0, shown as "0B"; items of 1024 and
		// 512 bytes give 1536, shown as "1.50KB".
		int total = 0;
		for (AttachmentItem item : list) {
			total += item.getFileSize();
		}
		return total;
	}

	void showAttachments() {
		adapter.setAttachments(attachments);
		tv_sum.setText(AttachmentUtil.formatFileSize(calculateTotalSize(attachments)));
	}
}
