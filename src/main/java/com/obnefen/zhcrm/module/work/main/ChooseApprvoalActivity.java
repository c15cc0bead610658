/*
 * Lets the user choose approvers and optional copy recipients, then submits an approval request
 * with its pictures and attachments. onCreate reads the form data, the candidate approver IDs and
 * the files from the intent, and sets up two ChooseUserFragment sections. The title's confirm
 * button uses ChooseApprovalClickListener, and submitApproval gathers the participants from both
 * fragments, the files and the form fields. It then sends them to the approval submit URL built
 * with objectId, shows a loading dialog, and leaves the reply to ChooseApprovalCallback.
 */
package com.obnefen.zhcrm.module.work.main;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.bean.AttachmentItem;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.module.features.contact.fragment.ChooseUserFragment;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.module.more.fax.files.FaxFile;
import com.obnefen.zhcrm.utils.GoalParser;
import com.obnefen.zhcrm.utils.dialog.LoadingDialog;

import java.io.File;
import java.util.ArrayList;

public class ChooseApprvoalActivity extends JYActivity {

	private TitleFragment_Login titleFragment;
	private ChooseUserFragment approverFragment;
	private ChooseUserFragment ccFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_choose_approval);
		titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("选择审批人");
		titleFragment.setRightButton("确定", new ChooseApprovalClickListener(
				this));
		userIds = getIntent().getStringExtra("userids");
		paramsJson = getIntent().getStringExtra("json");
		flowId = getIntent().getStringExtra("flowId");
		objectId = getIntent().getStringExtra("objectId");
		title = getIntent().getStringExtra("title");
		subObjectId = getIntent().getStringExtra("subObjectId");
		pictures = (ArrayList<FaxFile>) getIntent().getSerializableExtra(
				"image");
		attachments = (ArrayList<AttachmentItem>) getIntent()
				.getSerializableExtra("file");
		approverFragment = (ChooseUserFragment) getSupportFragmentManager()
				.findFragmentById(R.id.frag_chooseApproval);
		approverFragment.setTitleText("审批人");
		ccFragment = (ChooseUserFragment) getSupportFragmentManager()
				.findFragmentById(R.id.frag_chooseCCUSer);
		ccFragment.setTitleText("抄送人(可不选)");
		System.out.println("----------------userid" + userIds);
		// With no candidate IDs, the approver section is hidden and only copy recipients can be
		// chosen.
		if (TextUtils.isEmpty(userIds)) {
			FragmentTransaction transaction = this.getSupportFragmentManager()
					.beginTransaction();
			transaction.hide(approverFragment);
			transaction.commitAllowingStateLoss();
		} else {
			// A single ID such as "42" is added as the approver at once and the section is put
			// into editing. A list such as "42,57" is only passed through setSelectedIds.
			if (userIds.split(",").length == 1) {
				approverFragment.addUsersByIds(userIds);
				approverFragment
						.setEditing(true);
			}
			approverFragment
					.setBookType(3);
			approverFragment.setSelectedIds(userIds);
		}
	}

	private String userIds = "";
	private String paramsJson;
	private String flowId;
	private String title;
	private String subObjectId;

	private String objectId;
	ArrayList<FaxFile> pictures;
	private ArrayList<AttachmentItem> attachments;

	/**
	 * Sets the application's current activity and context before building the request.
	 */
	final void submitApproval() {
		getJYApplication().currentActivity = (JYActivity) getActivity();
		getJYApplication().currentContext = getActivity();
		com.b.a.c.f params = new com.b.a.c.f();
		// 添加参与者
		approverFragment.putApprovalParams(params);
		ccFragment.putLookParams(params);

		boolean existsFile = false;
		int attachmentSize = 0;

		// Pictures are keyed by their list index, e.g. Picture_0, Picture_1.
		if (pictures != null && !pictures.isEmpty()) {
			existsFile = true;
			for (int i = 0; i < pictures.size(); i++) {
				FaxFile file = pictures.get(i);
				File fileForSend = new File(file.getPath());
				params.a("Picture_" + i, fileForSend);
			}
		}

		if (attachments != null && !attachments.isEmpty()) {
			String oldAttachmentIds = null;
			for (int i = 0; i < attachments.size(); i++) {
				// An entry with no local path and a non-zero status counts as an existing
				// attachment, and only its ID is sent. For example, IDs 5 and 9 give attachIds
				// "5,9". Every other entry is sent as a file keyed by its index in the whole list,
				// so an old entry at 0 and a new one at 1 give "Attachment_1". Its size is added
				// to attachmentSize.
				if (attachments.get(i).getLocalPath() == null
						&& attachments.get(i).getStatus() != 0) {
					// 老的附件
					if (oldAttachmentIds == null) {
						oldAttachmentIds = "" + attachments.get(i).getId();
					} else {
						oldAttachmentIds = oldAttachmentIds + ","
								+ attachments.get(i).getId();
					}
				} else {
					// 新的附件
					File fileForSend = new File(attachments.get(i).getLocalPath());
					params.a("Attachment_" + i, fileForSend);
					attachmentSize = attachmentSize + attachments.get(i).getFileSize();
					existsFile = true;
				}
			}
			// 老的附件ID
			if (oldAttachmentIds != null)
				params.a("attachIds", oldAttachmentIds);
		}
		if (!TextUtils.isEmpty(flowId)) {
			params.a("flowId", flowId);
		}
		params.a("paramsJson", paramsJson.toString());
		params.a("objectId", objectId);
		params.a("typeId", subObjectId == null ? "-1" : subObjectId);
		params.a("typeName", title == null ? "" : title);
		// "1" only when a picture or a new attachment was added; existing attachments alone leave
		// it "0".
		params.a("existsFile", existsFile ? "1" : "0");

		// The summed size of the new attachments is passed through GoalParser.computeLimit into
		// the constructor.
		com.b.a.a_2 client = new com.b.a.a_2(
				GoalParser.computeLimit(attachmentSize));
		client.a(1024 * 1024L);
		// The dialog is shown before the request starts and kept in loadingDialog.
		loadingDialog = LoadingDialog.show("",
				getString(R.string.String_work_loading_tip));
		client.a(com.b.a.c.b.d.POST, ApiUrls.buildUrl(ApiUrls.URL_APPROVAL_SUBMIT, objectId),
				params, new ChooseApprovalCallback(this));
	}

	LoadingDialog loadingDialog;
}
