/*
 * Presents two ChooseUserFragment pickers, one for related users and one for copied (cc) users,
 * and uses showMode to show both or hide one. addViewAt looks up both fragments by id in the
 * support FragmentManager, so the Activity must be a FragmentActivity. It then applies titles,
 * book types, the choice cap and any preloaded ids. fillParams and appendUserJson both run isValid
 * and then write the same selection, one into an f instance and the other as JSON entries;
 * putValues adds nothing. isValid rejects user ids shared by both lists in showMode 0, and an
 * empty user list when the field is required.
 */
package com.obnefen.zhcrm.module.crm.customobject.field;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.b.a.c.f;
import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.module.features.contact.fragment.ChooseUserFragment;
import com.obnefen.zhcrm.utils.CommonUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击选择人员
 */
public class UserSelectItem extends FormField {

    /**
     * 展示的人员选择Fragment
     */
    private ChooseUserFragment userFragment;
    /**
     * 抄送的人员选择Fragment
     */
    private ChooseUserFragment ccFragment;

    /**
     * 已加载的审批人员IDs
     */
    private String userIdsText;

    /**
     * 已加载的抄送人IDs
     */
    private String ccIdsText;

    /**
     * 选择审批人员的模式
     */
    private int userSelectMode = 1;
    /**
     * 选择抄送人员的模式
     */
    private int ccSelectMode = 1;

    /**
     * 传给人员选择Fragment的选择状态
     */
    private boolean isSingle;

    /**
     * 抄送人显示项
     */
    private String ccTitle;

    /**
     * 最大选择人数模式
     */
    private int maxChoice;

    /**
     * 显示模式，0表示同时展示，1表示展示相关人员，2表示抄送人
     */
    private int showMode;

    /**
     * 构造时传入的选择模式
     */
    private int initialMode;

    /**
     * 关联业务：标题+点击选择
     *
     * @param value        : 显示标题
     * @param userType     : 审批人员的选择模式
     * @param ccTitle      : 抄送人显示标题
     * @param ccType       : 抄送人员的选择模式
     * @param isRequired   : 是否为必填项
     * @param isShowInlist : 是否显示在列表中
     * @param pickMode     : 单选还是多选
     * @param singleView   : 传给人员选择Fragment的选择状态
     */
    public UserSelectItem(String value, int userType, String ccTitle, int ccType, boolean isRequired, boolean isShowInlist, int pickMode, boolean singleView) {
        // Combined mode (showMode 0) with fieldType 9; a type of 2 switches the matching picker to
        // mode 2, and any other value keeps 1.
        this.isSingle = singleView;
        this.label = value;
        this.ccTitle = ccTitle;
        this.required = isRequired;
        this.maxChoice = pickMode;
        this.showInList = isShowInlist;

        if (userType == 2) {
            userSelectMode = 2;
        }
        if (ccType == 2) {
            ccSelectMode = 2;
        }
        showMode = 0;

        fieldType = 9;
    }

    /**
     * 审批人选择
     *
     * @param value        : 显示标题
     * @param userType     : 选择模式
     * @param isRequired   : 是否为必填项
     * @param isShowInlist : 是否显示在列表中
     * @param itemType     : 当前选择类型，1表示相关人员，2表示抄送人
     * @param pickMode     : 单选还是多选
     * @param singleView   : 传给人员选择Fragment的选择状态
     */
    public UserSelectItem(String value, int userType, boolean isRequired, boolean isShowInlist, int itemType, int pickMode, boolean singleView) {
        // itemType 1 sets label and the user mode, and 2 sets ccTitle and the cc mode; any other
        // value sets neither, while showMode keeps the value given.
        this.showMode = itemType;
        this.initialMode = userType;
        this.isSingle = singleView;

        if (showMode == 1) {
            this.label = value;
            if (userType == 2) {
                userSelectMode = 2;
            }
        } else if (showMode == 2) {
            this.ccTitle = value;
            if (userType == 2) {
                ccSelectMode = 2;
            }
        }
        this.required = isRequired;
        this.showInList = isShowInlist;
        this.maxChoice = pickMode;
    }

    @Override
    public void addViewAt(LinearLayout layout, Activity activity, int insertion) {
        int layoutId = R.layout.item_text_select_user;
        view = View.inflate(activity, layoutId, null);

        // The cast requires a FragmentActivity, and both fragments must already be in that manager
        // under chooseUser_fragment and cc_fragment.
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        userFragment = (ChooseUserFragment) manager.findFragmentById(R.id.chooseUser_fragment);
        // maxChoice 0 caps the user picker at 1, and any other value passes 100000000. Only the
        // user fragment receives this cap and the checkable flag.
        userFragment.setMaxChoiceCount(maxChoice == 0 ? 1 : 100000000);
        userFragment.setCheckable(isSingle);
        ccFragment = (ChooseUserFragment) manager.findFragmentById(R.id.cc_fragment);
        if (showMode == 0) {
            userFragment.setTitleText(label);
            userFragment.setBookType(userSelectMode);
            ccFragment.setTitleText(ccTitle);
            ccFragment.setBookType(ccSelectMode);
        } else {
            if (showMode == 1) {
                userFragment.setTitleText(label);
                userFragment.setBookType(userSelectMode);
                // The unused picker is hidden with commitAllowingStateLoss, so the transaction
                // still commits even if the activity state has already been saved.
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.hide(ccFragment);
                transaction.commitAllowingStateLoss();
            } else if (showMode == 2) {
                ccFragment.setTitleText(ccTitle);
                ccFragment.setBookType(ccSelectMode);
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.hide(userFragment);
                transaction.commitAllowingStateLoss();
            }
        }
        // Ids stored through setUserIdsText before addViewAt are loaded into the user picker here;
        // ccIdsText is handled the same way for the cc picker.
        if(!TextUtils.isEmpty(userIdsText)){
            userFragment.addUsersByIds(userIdsText);
        }
        if(!TextUtils.isEmpty(ccIdsText)){
            ccFragment.addUsersByIds(ccIdsText);
        }

        // A negative insertion appends the view; otherwise it is inserted at that index, and
        // childIndex records the position.
        if (insertion < 0) {
            layout.addView(view);
            childIndex = layout.getChildCount() - 1;
        } else {
            layout.addView(view, insertion);
            childIndex = insertion;
        }
    }

    public boolean fillParams(f params) {
        if (isValid()) {
            // Select-all flag 1 sends isEpr "1" instead of individual users; with no users, an
            // empty approvalIds is sent so the key is still present.
            if (userFragment.getSelectAllFlag() == 1) {
                params.a("isEpr", "1");
            } else {
                if (userFragment.getSelectedUsers().size() > 0) {
                    userFragment.putSelectionParams(params);
                } else {
                    params.a("approvalIds", "");
                }

            }
            // Cc users are added only when that picker has a selection, regardless of which user
            // branch ran.
            if (!ccFragment.isSelectionEmpty()) {
                ccFragment.putLookParams(params);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Selection data goes out through appendUserJson or fillParams instead, so this adds nothing
     * and reports success.
     */
    @Override
    public boolean putValues(JSONArray content) {
        return true;
    }

    /**
     * 方法：将人员选择信息填写到数组，用于提交到服务器
     *
     * @param content ：JSONArray数组
     * @return ：true为成功，false为失败
     */
    public boolean appendUserJson(JSONArray content) throws JSONException {
        JSONObject item = new JSONObject();
        if (isValid()) {
            // Mirrors fillParams in JSON form: select-all becomes officeIds "0", and no users
            // becomes an empty approvalIds entry. The single item object is put into content at
            // most once.
            if (userFragment.getSelectAllFlag() == 1) {
                item.put("paramName", "officeIds");
                item.put("paramValue", "0");
                content.put(item);
            } else {
                if (userFragment.getSelectedUsers().size() > 0) {
                    userFragment.putSelectionJson(content);
                } else {
                    item.put("paramName", "approvalIds");
                    item.put("paramValue", "");
                    content.put(item);
                }
            }

            if (!ccFragment.isSelectionEmpty()) {
                ccFragment.putLookJson(content);
            }

            return true;
        } else {
            return false;
        }
    }

    public void setUserIdsText(String itemValue) {
        this.userIdsText = itemValue;
    }

    @Override
    public boolean isValid() {
        // Only in combined mode, each cc user with a non-empty id is compared against every user.
        // For example, cc [A] with users [B, A] shows a toast and fails.
        if (showMode == 0) {
            List<ContactBean> ccUserList = ccFragment.getSelectedUsers();
            List<ContactBean> userList = userFragment.getSelectedUsers();
            for (int i = 0; i < ccUserList.size(); i++) {
                for (int j = 0; j < userList.size(); j++) {
                    if (!TextUtils.isEmpty(ccUserList.get(i).getUserId())
                            && ccUserList.get(i).getUserId().equals(userList.get(j).getUserId())) {
                        CommonUtils.showSafeToast(userFragment.getActivity(), "抄送人和相关人不能重复");
                        return false;
                    }
                }
            }
        }
        // The required check looks only at the user picker.
        if (required && userFragment.getSelectedUsers().isEmpty()) {
            CommonUtils.showInfoMessage("请选择" + label);
            return false;
        }
        return true;
    }
}
