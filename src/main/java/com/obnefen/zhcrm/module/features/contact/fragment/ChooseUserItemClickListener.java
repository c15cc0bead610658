/*
 * Handles taps in the chosen-users grid, where positions 0 to size-1 are selected users and
 * position size is the extra add slot. While editing, a tap opens that user's details. Otherwise
 * the add slot launches SelectContactsActivity for request code 300, configured from the
 * fragment's bookType, and any other tap removes that user and refreshes the adapter.
 */
package com.obnefen.zhcrm.module.features.contact.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.obnefen.zhcrm.module.features.contact.ContactsDetailsActivity;
import com.obnefen.zhcrm.module.features.contact.SelectContactsActivity;

import java.util.HashSet;

class ChooseUserItemClickListener implements AdapterView.OnItemClickListener {
	final ChooseUserFragment fragment;

	ChooseUserItemClickListener(ChooseUserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// In edit mode nothing is removed, and a null entry at the position is ignored.
		if (fragment.isEditing) {
			if (fragment.selectedUsers.get(position) != null) {
				Intent intent = new Intent(fragment.getActivity(), ContactsDetailsActivity.class);
				intent.putExtra("userid", fragment.selectedUsers.get(position).getUserId());
				fragment.startActivity(intent);
			}
		} else if (position == fragment.selectedUsers.size()) {
			// 打开联系人选择列表
			Intent intent = new Intent(fragment.getActivity(), SelectContactsActivity.class);
			boolean isNeedChoiceSelf = fragment.getActivity().getIntent()
					.getBooleanExtra("isNeedChoiceSelf", false);

			// Already chosen ids are passed only when non-empty.
			if (!TextUtils.isEmpty(fragment.selectedIds)) {
				intent.putExtra("givenUserIds", fragment.selectedIds);
			}

			// The calling activity's flag wins; otherwise the fragment's isCheckable is sent, and
			// nothing is sent when both are false.
			if (isNeedChoiceSelf) {
				intent.putExtra("isNeedChoiceSelf", isNeedChoiceSelf);
			} else if (fragment.isCheckable) {
				intent.putExtra("isNeedChoiceSelf", fragment.isCheckable);
			}
			intent.putExtra("isShowAllNumber", false);
			intent.putExtra("isShowPosition", true);

			// bookType 1 allows up to maxChoiceCount users, bookType 3 exactly one, and any other
			// value picks by office (showType 107).
			if (fragment.bookType == 1) {
				intent.putExtra("showType", 106);
				intent.putExtra("maxChoiceCount", fragment.maxChoiceCount);
				// With a single-choice limit the first current user is pre-checked, e.g.
				// selectedUsers [u7] gives defaultCheckSet holding u7's id.
				if (fragment.maxChoiceCount == 1
						&& fragment.selectedUsers != null
						&& fragment.selectedUsers.size() > 0) {
					// 单选时默认选中当前已选的人员
					HashSet<String> defCheckSet = new HashSet<String>();
					defCheckSet.add(fragment.selectedUsers.get(0).getUserId());
					intent.putExtra("defaultCheckSet", defCheckSet);

				}
			} else if (fragment.bookType == 3) {
				intent.putExtra("showType", 106);
				intent.putExtra("maxChoiceCount", 1);
				// Unlike the check above, this puts selectedIds even when empty, and it forces
				// isNeedChoiceSelf to true.
				intent.putExtra("givenUserIds", fragment.selectedIds);
				intent.putExtra("isNeedChoiceSelf", true);

			} else {
				intent.putExtra("showType", 107);
				intent.putExtra("givenOfficeIds", fragment.officePath);
			}
			fragment.startActivityForResult(intent, 300);
		} else {
			// 移除点击的联系人
			fragment.selectedUsers.remove(position);
			// The tapped user is already gone and later users shifted down one, so the add slot
			// now sits at the new size.
			fragment.adapter.setList(fragment.selectedUsers);
		}
	}

}
