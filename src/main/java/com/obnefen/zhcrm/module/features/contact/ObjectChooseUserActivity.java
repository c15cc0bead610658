/*
 * Manages the people attached to one object record. It shows the owner's header and a single
 * member list built from two comma-separated id lists in the intent. onClick interprets list
 * positions to open a member's details, start the contact picker, toggle delete selection, or
 * delete a member. onActivityResult drops picked users who are already members and passes the rest
 * to submitChange. submitChange posts an add or delete request with the object ids from the intent
 * and hands the response to MemberSaveCallback. The fields members, selectedIndex, selectedUsers
 * and userType are shared state: each caller sets them before calling submitChange, which reads
 * them.
 */
package com.obnefen.zhcrm.module.features.contact;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.ImageHelper;
import com.obnefen.zhcrm.widget.gridview.MultiGridView;
import com.obnefen.zhcrm.widget.listview.RecordListview;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ObjectChooseUserActivity extends JYActivity {

  @InjectView(id = R.id.gv_member)
  private MultiGridView gv_member_principal;
  @InjectView(id = R.id.gv_member_relevant)
  private MultiGridView gv_member_relevant;
  @InjectView(id = R.id.lv_member)
  private RecordListview lv_member;
  private TitleFragment_Login titleFragment;
  @InjectView(id = R.id.img_head)
  private ImageView img_head;
  @InjectView(id = R.id.txt_userName)
  private TextView txt_userName;
  @InjectView(id = R.id.lin_head)
  private LinearLayout lin_head;
  @InjectView(id = R.id.ll_add_participant)
  private LinearLayout ll_add_participant;
  private boolean isAddingMember = false;

  ContactListAdapter memberAdapter;
  MemberGridAdapter principalAdapter, relevantAdapter;

  String ownerId;
  /**
   * Starts from the type extra (default 0); each delete overwrites it, and the value left there
   * sets the type parameter of later adds.
   */
  int userType;
  private int wpId;

  /**
   * Holds inputList followed by inputList2, so positions below inputList.size() come from the
   * first list; onClick compares click positions against its size.
   */
  List<ContactBean> members = null;

  List<ContactBean> inputList = null;
  List<ContactBean> inputList2 = null;
  /**
   * Set by onClick just before submitChange(true, ...), which reads the member at this index.
   */
  int selectedIndex = -1;
  /**
   * 1 when the AddUser extra is true, otherwise 3, which is treated as read-only.
   */
  int chooseMode = 0;
  boolean addUser = false;

  // 监听 对象 Gridview 点击事件
  private AdapterView.OnItemClickListener memberClickListener = new MemberItemClickListener(this);
  private AdapterView.OnItemClickListener relevantClickListener = new OfficeMemberItemClickListener(this);

  /**
   * The confirm listener is attached to the negative button labelled "确定"; the positive button
   * labelled "取消" has no listener and only dismisses.
   */
  void showConfirmDialog(String msg, DialogInterface.OnClickListener confirm) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle("提示").setMessage(msg).setPositiveButton("取消", null).setNegativeButton("确定", confirm).show();
  }

  /**
   * Filled by onActivityResult, pruned of existing members there, and read by submitChange when
   * adding.
   */
  ArrayList<ContactBean> selectedUsers;

  void submitChange(boolean isDelete, boolean isMultiple) {
    List<NameValuePair> uploadNvp = new ArrayList<NameValuePair>();
    uploadNvp.add(new BasicNameValuePair("wpId", "" + wpId));
    String action = "";
    if (isDelete) {
      // For a delete, userType is recomputed from where the member came from: 0 if it is in
      // inputList2, otherwise 1.
      ContactBean user = members.get(selectedIndex);
      if (inputList2.contains(user)) {
        userType = 0;
      } else {
        userType = 1;
      }
      // userType 1 sends type "1"; any other value, including 0, sends "2".
      if (userType == 1) {
        uploadNvp.add(new BasicNameValuePair("type", "1"));
      } else {
        uploadNvp.add(new BasicNameValuePair("type", "2"));
      }
      uploadNvp.add(new BasicNameValuePair("objectId", getIntent().getStringExtra("objectId")));
      uploadNvp.add(new BasicNameValuePair("objectTypeId", getIntent().getStringExtra("typeId")));
      uploadNvp.add(new BasicNameValuePair("objectDataId", getIntent().getStringExtra("dataId")));
      uploadNvp.add(new BasicNameValuePair("dataUserIds", user.getUserId()));
      action = ApiUrls.DELETE_OBJECT_USER;
    } else {
      // add
      if (selectedUsers == null || selectedUsers.isEmpty()) {
        return;
      }
      // The ids are joined with commas and no trailing separator, e.g. users U1, U2 and U3 give
      // "U1,U2,U3".
      String dataIds = "";
      boolean isFirst = true;
      for (ContactBean user : selectedUsers) {
        if (isFirst) {
          dataIds = user.getUserId();
          isFirst = false;
        } else {
          dataIds += ("," + user.getUserId());
        }
      }
      if (userType == 1) {
        uploadNvp.add(new BasicNameValuePair("type", "1"));
      } else {
        uploadNvp.add(new BasicNameValuePair("type", "2"));
      }
      // isMultiple picks between the plural and singular add endpoints.
      action = isMultiple ? ApiUrls.ADD_OBJECT_USERS : ApiUrls.ADD_OBJECT_USER;
      uploadNvp.add(new BasicNameValuePair("objectId", getIntent().getStringExtra("objectId")));
      uploadNvp.add(new BasicNameValuePair("objectTypeId", getIntent().getStringExtra("typeId")));
      uploadNvp.add(new BasicNameValuePair("objectDataId", getIntent().getStringExtra("dataId")));
      uploadNvp.add(new BasicNameValuePair("dataUserIds", dataIds));
    }


    // The callback receives isDelete and the userType current at send time, e.g. deleting a member
    // taken from inputList2 sends type "2" and passes userType 0.
    NetUtils.postAsync(action, uploadNvp, new MemberSaveCallback(this, isDelete, userType));
  }

  // 初始化UI
  private void initViews() {
    titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
    addUser = getIntent().getBooleanExtra("AddUser", false);
    if (addUser) {
      chooseMode = 1;
    } else {
      chooseMode = 3;
    }

    ownerId = getIntent().getStringExtra("ownerId");
    // The owner header is filled and made clickable only when the owner id resolves to a contact.
    String[] dataUserIds = new String[]{ownerId};
    List<ContactBean> ownerList = DownloadDao.getInstance().getContactsByIds(dataUserIds);
    if (ownerList != null && ownerList.size() > 0) {
      final ContactBean owner = ownerList.get(0);
      ImageHelper.displayAvatar(owner.getUserId(), img_head);
      txt_userName.setText(owner.getName());
      lin_head.setOnClickListener(new OpenDetailsClickListener(this));
    }

    userType = getIntent().getIntExtra("type", 0);
    titleFragment.setTitle("相关人");

    // Both extras hold comma-separated user ids, which are resolved to contacts before the member
    // list is built.
    inputList = DownloadDao.getInstance().getContactsByIds(getIntent().getStringExtra("input.list").split(","));
    inputList2 = DownloadDao.getInstance().getContactsByIds(getIntent().getStringExtra("input.list2").split(","));

    members = new ArrayList<ContactBean>();
    members.addAll(inputList);
    members.addAll(inputList2);
    lv_member.setDividerHeight(0);
    lv_member.clearDefaultSelector();
    memberAdapter = new ContactListAdapter(this, getActivity(), members, R.layout.member_item);
    lv_member.setAdapter(memberAdapter);
    lv_member.setMeasureTrue();

    // 添加人员点击事件
    ll_add_participant.setOnClickListener(new AddMemberClickListener(this));

    // Read-only mode hides the add row; onClick also refuses the add slot in this mode.
    if (chooseMode == 3) { // 只读
      ll_add_participant.setVisibility(View.GONE);
    }
  }

  //点击事件
  final void onClick(int position, boolean selectMode) {
    // With n members, positions 0 to n-1 are members, n is the add slot and n+1 turns on delete
    // selection; in select mode, a member position deletes and any other position turns selection
    // off.
    if (members != null) {
      if (selectMode) {
        // 成员删除
        if (chooseMode == 1) {
          if (position < members.size()) {
            // The logged-in user cannot delete themselves, so a click on their own entry does
            // nothing.
            if (!getJYApplication().currentUser.getUserId().equals(members.get(position).getUserId())) {
              selectedIndex = position;
              submitChange(true, false);
            }
          } else {
            // The adapter whose select mode changes is chosen by userType: 1 uses
            // principalAdapter, anything else uses relevantAdapter.
            if (userType == 1) {
              principalAdapter.setSelectMode(false);
              principalAdapter.notifyDataSetChanged();
            } else {
              relevantAdapter.setSelectMode(false);
              relevantAdapter.notifyDataSetChanged();
            }
          }
        }
      } else {
        // 成员添加
        if (position == members.size()) {
          if (chooseMode == 3) { // 只读
            return;
          }
          // Membership is capped at 50, so the picker is not opened once 50 are reached.
          if (members.size() >= 50) {
            CommonUtils.showInfoMessage("项目成员已达到50人！");
            return;
          }

          Intent intent = new Intent(getActivity(), SelectContactsActivity.class);
          // 项目相关人员选择
          intent.putExtra("isShowAllNumber", false);
          intent.putExtra("isShowPosition", true);
          intent.putExtra("showType", 106);
          // The picker may return only the remaining room, e.g. 47 members allow 3 more.
          intent.putExtra("maxChoiceCount", 50 - members.size());
          startActivityForResult(intent, 1);
        } else if (position == members.size() + 1) {
          if (chooseMode == 1) {
            if (userType == 1) {
              principalAdapter.setSelectMode(true);
              principalAdapter.notifyDataSetChanged();
            } else {
              relevantAdapter.setSelectMode(true);
              relevantAdapter.notifyDataSetChanged();
            }
          }
        } else {
          if (position < members.size()) {
            // 成员详情
            Intent intent = new Intent(getActivity(), ContactsDetailsActivity.class);
            intent.putExtra("userid", members.get(position).getUserId());
            startActivity(intent);
          }
        }
      }
    }
  }

  // 监听 选择器 刷新所选list
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any result that carries data for request 1 is processed, whatever its resultCode.
    if (requestCode == 1 && data != null) {
      selectedUsers = (ArrayList<ContactBean>) data.getSerializableExtra("selectContacts");
      if (selectedUsers != null && !selectedUsers.isEmpty()) {
        // After a removal, i steps back so the element shifted into place is checked; e.g. members
        // [A] and picked [A, B] remove A at index 0, then keep B.
        for (int i = 0; i < selectedUsers.size(); i++) {
          for (ContactBean member : members) {
            if (member.getUserId().equals(selectedUsers.get(i).getUserId())) {
              selectedUsers.remove(i);
              i--;
              break;
            }
          }
        }
        Logger.debug("contactList is empty: " + selectedUsers.isEmpty());
        // A request is sent only when at least one picked user was not already a member.
        if (!selectedUsers.isEmpty()) {
          submitChange(false, false);
        }
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.v5_fragment_edit_member);
    initViews();
  }
}
