package com.obnefen.zhcrm.module.features.attachment.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;

/**
 * Received attachments of a record (extras customId, workId) or, with type 1, of the file list
 * given as JSON in downLoadArray. The list is ReceiveAttachmentListFragment.
 */
public class AttachmentActivity extends JYActivity {
	private TitleFragment_Login titleFragment;

	/** Opens the attachments of the record workId of the object customId. */
	public static void start(Context context, String customId, String workId) {
		Intent intent = new Intent(context, AttachmentActivity.class);
		intent.putExtra("customId", customId);
		intent.putExtra("workId", workId);
		context.startActivity(intent);
	}

	/** Shows the number of attachments in the title, e.g. "附件(3)". */
	public void setAttachmentCount(int count) {
		titleFragment.setTitle("附件(" + count + ")");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_attachment);
		titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("附件");
	}
}
