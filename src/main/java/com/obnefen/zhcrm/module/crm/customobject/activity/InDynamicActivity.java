/*
 * Lets the user write a dynamic post with text, photos and attachments for the record named by the
 * objectId and dataId intent extras. initFields builds three form fields, stores them in fieldMap
 * under FiledArea, FiledImage and FiledFile, and adds them to ll_content. submitDynamic reads them
 * back under the same keys, so the keys in both methods must match. submitDynamic checks the text,
 * collects files and attachment ids into one parameter object and posts it with a
 * SubmitDynamicCallback. onCreate derives draftKey before initFields so that the text field
 * receives it.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.bean.AttachmentItem;
import com.obnefen.zhcrm.module.crm.customobject.config.ObjectConfig;
import com.obnefen.zhcrm.module.crm.customobject.field.AttachmentField;
import com.obnefen.zhcrm.module.crm.customobject.field.FormField;
import com.obnefen.zhcrm.module.crm.customobject.field.InputItem;
import com.obnefen.zhcrm.module.crm.customobject.field.MultiLineInputField;
import com.obnefen.zhcrm.module.crm.customobject.field.PhotoItem;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.module.more.fax.files.FaxFile;
import com.obnefen.zhcrm.utils.GoalParser;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.dialog.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class InDynamicActivity extends JYActivity {
	private TitleFragment_Login titleFragment;
	private HashMap<String, FormField> fieldMap;
	private String objectId, dataId;
	LoadingDialog loadingDialog;
	@InjectView(id = R.id.ll_content)
	LinearLayout ll_content;
	/**
	 * Set in onCreate to crm_<objectId>_<dataId>_dynamic; for example, objectId 7 and dataId 42
	 * give crm_7_42_dynamic.
	 */
	String draftKey = "";
	ArrayList<FaxFile> pictures;
	ArrayList<AttachmentItem> attachments;

	public void submitDynamic() {
		InputItem fieldArea = (InputItem) fieldMap.get("FiledArea");
		// Empty text stops the submit with a toast, even when photos or attachments were picked.
		if (TextUtils.isEmpty(fieldArea.getInputText())) {
			CommonUtils.showShortToast(getActivity(), "请输入内容");
		} else {
			com.b.a.c.f params = new com.b.a.c.f();
			// exist turns true once any photo or attachment file is added, and it is sent as
			// existsFile 1 or 0.
			boolean exist = false;
			pictures = ((PhotoItem) fieldMap.get("FiledImage")).getPhotos();
			attachments = ((AttachmentField) fieldMap.get("FiledFile")).getAttachments();
			int fileSize = 0;

			if (null != pictures && !pictures.isEmpty()) {
				exist = true;

				for (int i = 0; i < pictures.size(); i++) {
					FaxFile ff = pictures.get(i);
					// Photos are keyed by position: Picture_0, Picture_1 and so on.
					String key = "Picture_" + i;
					params.a(key, new File(ff.getPath()));
				}
			}

			if (null != attachments && !attachments.isEmpty()) {
				String attachmentIds = null;

				for (int i = 0; i < attachments.size(); i++) {
					// An attachment with a local path, or with status 0, is sent as a file,
					// and only these sizes add to fileSize.
					if (null != attachments.get(i).getLocalPath()
							|| attachments.get(i).getStatus() == 0) {
						exist = true;
						// The key uses the position in the whole attachment list, so numbers can
						// be skipped. For example, Attachment_0 and Attachment_2 appear when item
						// 1 is sent by id.
						String key = "Attachment_" + i;
						params.a(key, new File(attachments.get(i).getLocalPath()));
						fileSize += attachments.get(i).getFileSize();
					} else {
						// 没有本地文件的附件只提交ID
						if (null == attachmentIds) {
							// Ids are joined with commas, so ids 5 and 9 give "5,9". attachIds is
							// added only when at least one id was collected.
							attachmentIds = "" + attachments.get(i).getId();
						} else {
							attachmentIds += "," + attachments.get(i).getId();
						}
					}
				}

				if (null != attachmentIds) {
					params.a("attachIds", attachmentIds);
				}
			}

			loadingDialog = LoadingDialog.show("", getString(R.string.String_work_loading_tip));

			// These four fields are sent on every submit. A null dataId or objectId goes out as
			// the text "null" because of the string concatenation.
			params.a("existsFile", exist ? "1" : "0");
			params.a("dataId", "" + dataId);
			params.a("objectId", "" + objectId);
			params.a("memo", fieldArea.getInputText());

			// The limit is computed from fileSize, which counts only the attachment files, not the
			// photos.
			com.b.a.a_2 httpClient = new com.b.a.a_2(GoalParser.computeLimit(fileSize));
			httpClient.a(1024L * 1024);
			// The endpoint is built from ADD_DYNAMIC and objectId.
			String url = ApiUrls.buildUrl(ApiUrls.ADD_DYNAMIC, objectId);
			httpClient.a(com.b.a.c.b.d.POST, url, params, new SubmitDynamicCallback(this));
		}
	}

	public void initFields() {
		fieldMap = new HashMap<String, FormField>();
		FormField inputArea = new MultiLineInputField("动态内容", "FiledArea", 3000, true, false, true, true, draftKey);
		inputArea.addToLayout(ll_content, this);
		fieldMap.put("FiledArea", inputArea);
		FormField photoItem = new PhotoItem("图片", "FiledImage", ObjectConfig.getImageMaxSize(), 103, false, true);
		fieldMap.put("FiledImage", photoItem);
		photoItem.addToLayout(ll_content, this);
		FormField attachmentItem = new AttachmentField("附件", "FiledFile", 1, 50000, false, true);
		fieldMap.put("FiledFile", attachmentItem);
		attachmentItem.addToLayout(ll_content, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.in_dynamic);
		titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("发表动态");

		objectId = getIntent().getStringExtra("objectId");
		dataId = getIntent().getStringExtra("dataId");

		// draftKey has to be set before initFields, which passes it to the text field.
		draftKey = "crm_" + objectId + "_" + dataId + "_dynamic";

		titleFragment.setRightButton("保存", new BackClickListener(this));
		titleFragment.setBackClickListener(new HideKeyboardFinishListener(this));
		initFields();
	}
}
