/*
 * Adds a tap row to the inherited list. The row opens FileListActivity with request code 1, and
 * onActivityResult appends the returned fileBeans and redraws through showAttachments.
 */
package com.obnefen.zhcrm.module.features.attachment.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.bean.AttachmentItem;
import com.obnefen.zhcrm.module.features.attachment.activity.FileListActivity;

import java.util.ArrayList;

/**
 * The attachments of a form: the added list plus an "add attachment" row that picks a file with
 * FileListActivity.
 */
public class AttachmentFragment extends AddAttachmentListFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// super.onCreateView must run first, since it inflates the layout that holds
		// ll_add_attachment.
		v.findViewById(R.id.ll_add_attachment).setOnClickListener(new AttachmentClickListener(this));
		return v;
	}

	void openAddAttachment() {
		startActivityForResult(new Intent(getActivity(), FileListActivity.class), 1);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results, other request codes and a missing data intent are ignored.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
			ArrayList<AttachmentItem> files = (ArrayList<AttachmentItem>) data.getSerializableExtra("fileBeans");
			if (files != null) {
				// Files are appended without a duplicate check, so picking a file twice lists it
				// twice.
				attachments.addAll(files);
				showAttachments();
			}
		}
	}

	/**
	 * Returns the same list the fragment shows, not a copy.
	 */
	public ArrayList<AttachmentItem> getAttachmentList() {
		return attachments;
	}
}
