/*
 * Shows a contact picker, built from a title fragment and a ChooseUserFragment, that is set up
 * entirely from intent extras. start() launches it with a title, an initial selection, a
 * multi-choice flag and a read-only flag. onCreate turns those extras, plus optional filters, into
 * settings on the fragment: the choice limit, the preselected users, the selected ids and the book
 * type with an office path. onActivityResult appends contacts returned for request 1 to the same
 * selectedContacts list that was given to the fragment, after dropping those already present.
 */
package com.obnefen.zhcrm.module.features.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.module.features.contact.fragment.ChooseUserFragment;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class ContactManagerActivity extends JYActivity {
  ChooseUserFragment chooseUserFragment;
  public boolean allowMore = false;
  public boolean showAllNumber = false;
  private String filterUser = "";
  private String filterOffice = "";
  private boolean readOnly = false;
  private int chooseType = 0;

  /**
   * Nulls are removed from listInit in place, so the caller's list loses them too; after a removal
   * both len and i step back so the shifted element is checked, e.g. in [A, null, B], index 1 is
   * removed and B is then checked at the new index 1.
   */
  public static void start(Context context, String title, ArrayList<ContactBean> listInit, int isMore, boolean readOnly) {
    Intent intent = new Intent(context, ContactManagerActivity.class);
    intent.putExtra("title", title);
    for (int i = 0, len = listInit.size(); i < len; i++) {
      ContactBean contact = listInit.get(i);
      if (contact == null) {
        listInit.remove(i);
        len--;
        i--;
      }
    }
    intent.putExtra("selectContacts", listInit);
    intent.putExtra("isMore", isMore);
    intent.putExtra("readOnly", readOnly);
    context.startActivity(intent);
  }

  /**
   * 监听 选择器 刷新所选list
   */

  ArrayList<ContactBean> selectedContacts;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request 1 with result 1 is handled; returned contacts whose userId matches one already
    // selected are dropped, e.g. selected [A] and returned [A, B] leave [B] to append.
    if (requestCode == 1 && resultCode == 1) {
      ArrayList<ContactBean> addContacts = (ArrayList<ContactBean>) data.getSerializableExtra("selectContacts");
      // 剔除存在的联系人
      for (ContactBean contact : selectedContacts) {
        Iterator<ContactBean> iterator = addContacts.iterator();
        while (iterator.hasNext()) {
          ContactBean addContact = iterator.next();
          String userId = addContact.getUserId();
          if (userId.equals(contact.getUserId())) {
            iterator.remove();
            // Each existing contact removes at most one match from addContacts.
            break;
          }
        }
      }
      // If every returned contact was a duplicate, a toast is shown and nothing is appended.
      if (addContacts.size() == 0) {
        // 添加的人员已存在
        CommonUtils.showSafeToast(this, "当前联系人已存在");
      } else if (selectedContacts != null) {
        selectedContacts.addAll(addContacts);
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.contact_manager);
    TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
    String title = getIntent().getStringExtra("title");
    // An empty or missing title extra falls back to the default picker title.
    if (TextUtils.isEmpty(title)) {
      titleFragment.setTitle("选择联系人");
    } else {
      titleFragment.setTitle(title);
    }

    readOnly = getIntent().getBooleanExtra("readOnly", false);
    chooseType = getIntent().getIntExtra("chooseType", 0);
    filterUser = getIntent().getStringExtra("filterUser");
    filterOffice = getIntent().getStringExtra("filterOffice");

    // The confirm button exists only when the screen is not read-only.
    if (!readOnly) {
      titleFragment.setRightButton("确定", new ConfirmClickListener(this));
    }

    selectedContacts = (ArrayList<ContactBean>) getIntent().getSerializableExtra("selectContacts");
    chooseUserFragment = (ChooseUserFragment) getSupportFragmentManager().findFragmentById(R.id.chooseUser_fragment);
    chooseUserFragment.setEditing(readOnly);
    // isMore 0 limits the choice to one contact; any other value, including the default 1, allows
    // up to 100000000.
    int max = 100000000;
    int isMore = getIntent().getIntExtra("isMore", 1);
    if (isMore == 0) {
      max = 1;
    }
    chooseUserFragment.setMaxChoiceCount(max);
    chooseUserFragment.setSelectedUsers(selectedContacts);
    // The filterUser string is passed unchanged to setSelectedIds, and only when it is non-empty.
    if (!TextUtils.isEmpty(filterUser)) {
      chooseUserFragment.setSelectedIds(filterUser);
    }
    // For chooseType 2, the book type is 2 with filterOffice as the office path when filterOffice
    // is non-empty, and 1 otherwise; other chooseTypes leave the book type as the fragment had it.
    if (chooseType == 2) {
      if (!TextUtils.isEmpty(filterOffice)) {
        chooseUserFragment.setBookType(2);
        chooseUserFragment.setOfficePath(filterOffice);  // office
      } else {
        chooseUserFragment.setBookType(1);
      }
    }

  }

}
