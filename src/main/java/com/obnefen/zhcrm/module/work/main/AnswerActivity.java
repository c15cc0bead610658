/*
 * Lets the user write a comment or an approval reply for a work item and posts it asynchronously.
 * onCreate reads the intent extras, builds a draft cache key from objectId and dataId, and loads
 * any stored draft into the editor. The "input.approval" extra chooses the mode: approval mode
 * shows the agree/reject row, and comment mode puts a send button in the title. Comments go
 * through sendComment, which picks an endpoint from the work item's code. Approvals go through
 * submitReply; when several next approvers are possible, the contact picker (request 101) must
 * return exactly one before the reply is sent. The fields userId, userName, nextUserId and
 * approvalResult are set by onCreate, onActivityResult and the click handlers, and are read at
 * submit time.
 */
package com.obnefen.zhcrm.module.work.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.bean.ProfileBean;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.module.features.contact.SelectContactsActivity;
import com.obnefen.zhcrm.module.features.face.FaceFragment;
import com.obnefen.zhcrm.module.features.face.FaceParser;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.speech.EditTextHelper;
import com.obnefen.zhcrm.utils.preference.PrefStore;
import com.obnefen.zhcrm.widget.keyboard.KeyboardLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AnswerActivity extends JYActivity {
    @InjectView(id = R.id.ibtn_at)
    private ImageButton ibtn_at;
    @InjectView(id = R.id.ibtn_takePhoto)
    private ImageButton ibtn_takePhoto;
    FaceFragment faceFragment;
    InputMethodManager inputMethodManager;
    @InjectView(id = R.id.keyboardLinearLayout)
    private KeyboardLinearLayout keyboardLinearLayout;

    /**
     * Created at field initialisation with a reference to this activity, and registered on the
     * keyboard layout in onCreate.
     */
    private KeyboardLinearLayout.onKybdsChangeListener keyboardListener = new AnswerKeyboardListener(this);

    /**
     * 隐藏表情界面
     */
    final void hideFaceFragment() {
        FragmentTransaction transaction = this.getSupportFragmentManager()
                .beginTransaction();
        transaction.hide(faceFragment);
        transaction.commitAllowingStateLoss();
    }

    @InjectView(click = "speakClick", id = R.id.ib_speech)
    private ImageButton ib_speech;
    @InjectView(id = R.id.btn_reply)
    private Button btn_reply;
    @InjectView(id = R.id.ed_content)
    EditText ed_content;
    private TitleFragment_Login titleFragment;
    @InjectView(id = R.id.linear_appvoral)
    private LinearLayout linear_appvoral;
    @InjectView(id = R.id.btn_agree)
    private Button btn_agree;
    private ProfileBean workDetail;

    /**
     * The work item's title is treated as a comma-separated list of candidate next-user IDs. An
     * empty title submits at once with nextUserId as it stands. A single ID such as "42" becomes
     * nextUserId before submitting. A list such as "42,57" opens the contact picker limited to
     * those IDs with one choice allowed, and the submit waits for onActivityResult with request
     * 101.
     */
    public void agree_onclick(View view) {
        if (TextUtils.isEmpty(workDetail.getTitle())) {
            submitReply(MODE_AGREE);
        } else if(workDetail.getTitle().split(",").length == 1){
            nextUserId = workDetail.getTitle();
            submitReply(MODE_AGREE);
        }else {
            Intent intent = new Intent(AnswerActivity.this,
                    SelectContactsActivity.class);
            intent.putExtra("isShowAllNumber", false);
            intent.putExtra("isShowPosition", true);
            intent.putExtra("showType", 106);
            intent.putExtra("givenUserIds", workDetail.getTitle());
            intent.putExtra("isNeedChoiceSelf", true);
            intent.putExtra("maxChoiceCount", 1);
            AnswerActivity.this.startActivityForResult(intent, 101);
        }
    }

    @InjectView(id = R.id.tv_count)
    TextView tv_count;

    public void answer_onclick(View view) {
        sendComment();
    }

    EditTextHelper editHelper;

    /**
     * 提交回复
     */
    public void submitReply(int mode) {
        // The 500-character limit is checked on the untrimmed text, so trailing spaces count
        // toward it.
        if (ed_content.getText().toString().length() > 500) {
            CommonUtils.showInfoMessage("字数限制为500字以内");
            return;
        } else {
            String replyContent = ed_content.getText().toString().trim();
            // Drops the "@name" prefix when the text begins with it. For example, "@Li ok" with
            // userName "@Li" (3 chars) becomes " ok". The result is not trimmed again.
            if (!TextUtils.isEmpty(userName)
                    && replyContent.startsWith(userName)) {
                replyContent = replyContent.substring(userName.length());
            }
            // Empty content is rejected only for mode 4; agree, reject and opinion replies may be
            // sent with an empty comment.
            if (replyContent.length() == 0 && mode == 4) {
                CommonUtils.showInfoMessage("对不起,您还没填写回复内容.");
                return;
            }
            // Modes 0 and 4 leave approvalResult at its previous value, which is -1 until an
            // agree, opinion or reject submit has run. Any mode not listed sends a null comment.
            switch (mode) {
                case MODE_NONE:
                case 4:
                    break;
                case MODE_OPINION:
                    if (TextUtils.isEmpty(replyContent)) {
                        replyContent = "";
                    }
                    approvalResult = MODE_OPINION;
                    break;
                case MODE_AGREE:
                    approvalResult = MODE_AGREE;
                    break;
                case MODE_REJECT:
                    approvalResult = MODE_REJECT;
                    break;
                default:
                    replyContent = null;
                    break;
            }

            String url = ApiUrls.URL_APPROVAL_PROCEED;
            List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
            // Only MODE_AGREE maps to "0". Every other approvalResult, including -1, sends "1".
            valuePairs.add(new BasicNameValuePair("proceResult",
                    approvalResult == MODE_AGREE ? "0" : "1"));
            valuePairs.add(new BasicNameValuePair("proceComment", replyContent));
            // Stays null unless agree_onclick found a single candidate or the picker returned a
            // contact.
            valuePairs.add(new BasicNameValuePair("nextUserId", nextUserId));
            valuePairs.add(new BasicNameValuePair("userIds", ""));
            valuePairs.add(new BasicNameValuePair("flowProceId", workDetail
                    .getSubtitle()));
            // The request runs asynchronously; AnswerSubmitCallback receives its outcome, so the
            // method returns before the server replies.
            NetUtils.postAsync(url, valuePairs, new AnswerSubmitCallback(this));

        }
    }

    private String nextUserId;

    /**
     * Requires non-empty trimmed text of at most 500 characters. It then builds either a work-item
     * comment or a schedule comment, depending on the "isScheduleAnswer" extra.
     */
    public void sendComment() {
        if (ed_content.getText().toString()
                .length() > 500) {
            CommonUtils.showInfoMessage("字数限制为500字以内");
            return;
        } else {
            String replyContent = ed_content.getText().toString().trim();
            if (replyContent.length() == 0) {
                CommonUtils.showInfoMessage("对不起,您还没填写回复内容.");
                return;
            }

            String url = "";
            List<NameValuePair> valus = new ArrayList<NameValuePair>();
            // The endpoint depends on workDetail's code. "-4" uses the object comment URL without
            // an objectId. "1" or "2" uses the plan comment URL. Any other positive code, e.g.
            // "3", uses the object comment URL with objectId "3". Empty, zero or other negative
            // codes use the general comment URL.
            if (workDetail != null
                    && !getIntent().getBooleanExtra("isScheduleAnswer", false)) {
                if ("-4".equals(workDetail.getCode())) {
                    url = ApiUrls.URL_OBJECT_COMMENT;
                } else if (!TextUtils.isEmpty(workDetail.getCode())
                        && (Integer.parseInt(workDetail.getCode()) == 1 || Integer
                        .parseInt(workDetail.getCode()) == 2)) {
                    url = ApiUrls.URL_PLAN_COMMENT;
                } else if (!TextUtils.isEmpty(workDetail.getCode())
                        && Integer.parseInt(workDetail.getCode()) > 0) {
                    url = ApiUrls.URL_OBJECT_COMMENT;
                } else {
                    url = ApiUrls.URL_COMMENT;
                }
                valus.add(new BasicNameValuePair("existsFile", "-2"));
                valus.add(new BasicNameValuePair("dataId", "" + workDetail.getName()));
                if (!"-4".equals(workDetail.getCode())) {
                    valus.add(new BasicNameValuePair("objectId", "" + workDetail.getCode()));
                }
                valus.add(new BasicNameValuePair("memo", replyContent));
                // replyTo is added only when both the mention ID and name are present, so a
                // name-less mention from the intent is not sent here.
                if (!TextUtils.isEmpty(userId)
                        && !TextUtils.isEmpty(userName)) {
                    valus.add(new BasicNameValuePair("replyTo", userId));
                }
            } else if (getIntent().getBooleanExtra("isScheduleAnswer", false)) {

                url = ApiUrls.URL_SCHEDULE_COMMENT;
                valus.add(new BasicNameValuePair("objectId", objectId));
                valus.add(new BasicNameValuePair("dataId", dataId));
                valus.add(new BasicNameValuePair("memo", replyContent));
                valus.add(new BasicNameValuePair("replyTo", userId));
            }
            NetUtils.postAsync(url, valus, new AnswerSaveCallback(this));

        }

    }

    /**
     * Request 101 needs result code 1 and sets the approver, then submits an agree reply. Request
     * 102 needs only a non-null intent and sets the @-mention. In both cases an empty selection
     * returns without changes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    android.content.Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 101 && resultCode == 1) {
            selectedContacts = (ArrayList<ContactBean>) intent
                    .getSerializableExtra("selectContacts");
            if (selectedContacts == null || selectedContacts.size() == 0)
                return;
            nextUserId = selectedContacts.get(0).getUserId();
            submitReply(MODE_AGREE);
        }
        if (requestCode == 102 && intent != null) {
            selectedContacts = (ArrayList<ContactBean>) intent
                    .getSerializableExtra("selectContacts");
            if (selectedContacts == null || selectedContacts.size() == 0)
                return;
            ContactBean contactBean = selectedContacts.get(0);
            // The stored name keeps the "@" prefix, which submitReply later strips from the start
            // of the reply text.
            userName = "@" + contactBean.getName();
            userId = contactBean.getUserId();
            tv_at_someone.setText(userName);
            tv_at_someone.setVisibility(View.VISIBLE);
        }

    }

    private ArrayList<ContactBean> selectedContacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_activity_answer);
        userId = getIntent().getStringExtra("userId");
        userName = getIntent().getStringExtra("userName");
        objectId = getIntent().getStringExtra("objectId");
        dataId = getIntent().getStringExtra("dataId");
        // For example, objectId "7" and dataId "15" give the key "work_7_15", under which the
        // draft text is looked up in PrefStore.
        workCacheKey = "work_" + objectId + "_" + dataId;
        Logger.log("AnswerActivity", workCacheKey);
        workDetail = (ProfileBean) getIntent().getSerializableExtra(
                "workDetailBean");
        titleFragment = (TitleFragment_Login) getSupportFragmentManager()
                .findFragmentById(R.id.title_fragment);
        faceFragment = (FaceFragment) getSupportFragmentManager()
                .findFragmentById(R.id.faceFragment);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The face panel starts hidden and is toggled later through ToggleFragmentClickListener.
        hideFaceFragment();
        ed_content.addTextChangedListener(new AnswerTextWatcher(this));
        faceFragment.setEditText(ed_content);
        isApprovalMode = getIntent().getBooleanExtra("input.approval", false);
        keyboardLinearLayout.setOnkbdStateListener(keyboardListener);
        ibtn_takePhoto.setOnClickListener(new ToggleFragmentClickListener(this));
        ibtn_at.setOnClickListener(new ContactPickClickListener(this));
        editHelper = new EditTextHelper(ed_content, getActivity(), true);
        ib_speech.setOnClickListener(new AnswerClickListener(this));
        if (isApprovalMode) {
            linear_appvoral.setVisibility(View.VISIBLE);
            titleFragment.setTitle("审批");
        } else {
            titleFragment.setTitle("评论");
            titleFragment.setRightButton("发送", new AnswerClickListener2(this));
        }

        // A mention passed in through the intent is shown immediately, as a mention picked with
        // request 102 would be.
        if (!TextUtils.isEmpty(userName)) {
            tv_at_someone.setText(userName);
            tv_at_someone.setVisibility(View.VISIBLE);
        }
        // The stored draft is parsed by FaceParser into a SpannableString before it is placed in
        // the editor.
        if (!TextUtils.isEmpty(workCacheKey)) {
            SpannableString mSpannableString = FaceParser.getInstance().parse(
                    ed_content.getContext(),
                    PrefStore.getStringValue(workCacheKey));
            Logger.log("AnswerActivity-onCreate", mSpannableString.toString());
            ed_content.setText(mSpannableString);
        }
    }

    @InjectView(id = R.id.tv_at_someone)
    private TextView tv_at_someone;

    /**
     * Asks for confirmation before rejecting. The confirm action sits on the negative-button slot
     * and is handled by AnswerDiscardListener; the positive slot only dismisses the dialog.
     */
    public void refuse_onclick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否驳回该审批？");

        builder.setTitle("提示");
        builder.setNegativeButton("确定", new AnswerDiscardListener(this));
        builder.setPositiveButton("取消", null);
        builder.create().show();
    }

    /**
     * Reply modes passed to submitReply. Mode 4 is used as a literal there and is the only mode
     * that requires content.
     */
    private final int MODE_NONE = 0;
    private final int MODE_OPINION = 1;
    private final int MODE_AGREE = 2;
    private final int MODE_REJECT = 3;
    private String userId;
    private String userName;
    /**
     * -1 marks that no approval result has been chosen yet; it is sent as "1" because it is not
     * MODE_AGREE.
     */
    private int approvalResult = -1;
    private boolean isApprovalMode = false;
    String givenUserIds;
    String givenOfficeIds;
    private String objectId = "";
    private String dataId = "";
    String workCacheKey = "";
}
