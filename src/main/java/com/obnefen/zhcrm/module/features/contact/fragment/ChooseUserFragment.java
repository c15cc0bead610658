/*
 * Keeps a list of chosen people and departments, shows it in a grid, merges picks returned under
 * request 300, and turns the list into request parameters or JSON entries for approval and copy
 * recipients. The list is shared with the adapter, saved in onSaveInstanceState and restored in
 * onActivityCreated; whenever the field is reassigned, the adapter is given the new list. A
 * ContactBean with a department set stands for a department, one without stands for a person.
 * setEditing, setSelectedUsers and addUsersByIds call the adapter, which exists only after
 * onCreateView.
 */
package com.obnefen.zhcrm.module.features.contact.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.b.a.c.f;
import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.app.JYFragment;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.bean.Department;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.features.contact.adapter.ContactListAdapter;
import com.obnefen.zhcrm.widget.gridview.MultiGridView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseUserFragment extends JYFragment {
	@InjectView(id = R.id.gv_examiner)
	private MultiGridView gv_examiner;
	@InjectView(id = R.id.tv_title)
	private TextView tv_title;
	ContactListAdapter adapter;
	/**
	 * Order matters: getSelectAllFlag looks only at index 0, department picks are inserted at the
	 * front, and collectSelectedIds takes names only from the first two entries.
	 */
	ArrayList<ContactBean> selectedUsers = new ArrayList<ContactBean>();
	String selectedIds = "";
	int bookType = 1;
	/**
	 * -1 by default; only the value 1 is acted on, as single choice, where each new person
	 * replaces the list and an empty picker result clears it.
	 */
	int maxChoiceCount = -1;
	boolean isCheckable;
	boolean isEditing = false;
	String officePath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = injectView(R.layout.v5_fragment_choose_user);
		adapter = new ContactListAdapter(getActivity(), selectedUsers);
		gv_examiner.setAdapter(adapter);
		gv_examiner.setOnItemClickListener(new ChooseUserItemClickListener(this));
		return v;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (selectedUsers != null) {
			// This key must match the one read in onActivityCreated.
			outState.putSerializable("checkedContacts", selectedUsers);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so the adapter normally exists; a saved list replaces the field
		// and is handed to the adapter.
		if (savedInstanceState != null) {
			ArrayList<ContactBean> userList = (ArrayList<ContactBean>) savedInstanceState
					.getSerializable("checkedContacts");
			if (userList != null) {
				selectedUsers = userList;
			}
			if (adapter != null) {
				adapter.setList(selectedUsers);
			}
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 300:
			// Only result code 1 from the picker changes the selection; other result codes and
			// other request codes leave it untouched.
			if (resultCode == 1) {
				// Once the select-all entry heads the list, further picker results are ignored.
				if (getSelectAllFlag() == 1) {
					return;
				}
				ArrayList<ContactBean> selectContacts = (ArrayList<ContactBean>) data
						.getSerializableExtra("selectContacts");
				ArrayList<Department> selectOffices = (ArrayList<Department>) data
						.getSerializableExtra("selectOffices");
				boolean isCheckAll = data.getBooleanExtra("isCheckAll", false);
				// Check all discards every entry and leaves one department-only entry named 所有人.
				if (isCheckAll) {
					selectedUsers.clear();
					ContactBean contactBean = new ContactBean();
					contactBean.setDepartment(new Department("所有人"));
					selectedUsers.add(contactBean);
				} else {
					// 单选模式下，选择的人数为0时，清空已选择的人
					if ((selectContacts == null || selectContacts.size() == 0)
							&& selectedUsers.size() > 0 && maxChoiceCount == 1) {
						selectedUsers.clear();
					}
					if (selectContacts != null && selectContacts.size() > 0) {
						for (ContactBean userBean : selectContacts) {
							// Contacts the adapter already holds, matched by user id and office
							// id, are skipped so no person appears twice.
							if (adapter.contains(userBean.getUserId(), userBean.getOfficeId())) {
								continue;
							}
							// In single choice the list is cleared before each new person, so
							// after new picks A and B only B remains.
							if (maxChoiceCount == 1) {
								selectedUsers.clear();
							}
							selectedUsers.add(userBean);
						}
					}

					// For each picked department, entries covered by it are dropped first: a
					// person whose office id equals the department id, or a department entry with
					// the same id; the department is then put at index 0. Example: [dept 5, person
					// in office 5, person in office 7] plus a pick of 5 gives [dept 5, person in
					// office 7].
					if (selectOffices != null && selectOffices.size() > 0) {
						for (Department department : selectOffices) {
							int targetId = department.getId();
							Iterator<ContactBean> it = selectedUsers.iterator();
							while (it.hasNext()) {
								ContactBean bean = it.next();
								if (bean.getDepartment() == null) {
									if (bean.getOfficeId() == targetId) {
										it.remove();
									}
								} else {
									if (bean.getDepartment().getId() == targetId) {
										it.remove();
									}
								}
							}

							ContactBean bean = new ContactBean();
							bean.setDepartment(department);
							selectedUsers.add(0, bean);
						}
					}

				}
				adapter.setList(selectedUsers);
			}
			break;
		default:
		}
	}

	/**
	 * Returns the field itself, so callers that change this list change the selection and the
	 * grid's data.
	 */
	public List<ContactBean> getSelectedUsers() {
		return selectedUsers;
	}

	public void setEditing(boolean isEditing) {
		this.isEditing = isEditing;
		adapter.setEditing(isEditing);
		adapter.notifyDataSetChanged();
	}

	public void setBookType(int bookType) {
		this.bookType = bookType;
	}

	public void setCheckable(boolean checkable) {
		this.isCheckable = checkable;
	}

	public void setSelectedIds(String selectedIds) {
		this.selectedIds = selectedIds;
	}

	/**
	 * The given list becomes the selection itself and the adapter is pointed at it.
	 */
	public void setSelectedUsers(ArrayList<ContactBean> selectedUsers) {
		this.selectedUsers = selectedUsers;
		adapter.setList(this.selectedUsers);
	}

	public void setMaxChoiceCount(int maxChoiceCount) {
		this.maxChoiceCount = maxChoiceCount;
	}

	public void setOfficePath(String officePath) {
		this.officePath = officePath;
	}

	public void setTitleText(String title) {
		tv_title.setText(title);
	}

	public void hideTitle() {
		hideView(tv_title);
	}

	/**
	 * Takes comma-separated user ids, skips empty parts and adds one person per id with its name
	 * looked up through DownloadDao; "3,,7" adds users 3 and 7. Ids already present are added
	 * again.
	 */
	public void addUsersByIds(String ids) {
		if (TextUtils.isEmpty(ids)) {
			return;
		}
		String[] idArr = ids.split(",");
		for (int i = 0; i < idArr.length; i++) {
			if (TextUtils.isEmpty(idArr[i])) {
				continue;
			}
			ContactBean cb = new ContactBean();
			cb.setName(DownloadDao.getInstance().getUserName(idArr[i]));
			cb.setUserId(idArr[i]);
			selectedUsers.add(cb);
		}
		adapter.setList(selectedUsers);
	}

	public boolean isSelectionEmpty() {
		return selectedUsers.size() <= 0;
	}

	/**
	 * For select-all only isEpr=1 is sent; with entries it defers to putSelectionParams; with
	 * none, approvalIds is sent empty. It returns true in every case.
	 */
	public boolean putApprovalParams(f params) {
		if (getSelectAllFlag() == 1) {
			params.a("isEpr", "1");
		} else if (getSelectedUsers().size() > 0) {
			putSelectionParams(params);
		} else {
			params.a("approvalIds", "");
		}

		return true;
	}

	/**
	 * Ids come from collectSelectedIds with a trailing comma each, and the last comma is cut off:
	 * departments 4 and 9 give "4,9," and so officeIds=4,9. A key is added only when its buffer
	 * has content; an empty selection sends recvUserId empty.
	 */
	public void putSelectionParams(f params) {
		if (getSelectAllFlag() == 1) {
			params.a("isEpr", "1");
			params.a("recvUserName", "所有人");
		} else if (getSelectedUsers().size() > 0) {
			StringBuffer officeBuffer = new StringBuffer();
			StringBuffer approvalBuffer = new StringBuffer();
			StringBuffer nameBuffer = new StringBuffer();
			collectSelectedIds(officeBuffer, approvalBuffer, nameBuffer);

			String officeStr = officeBuffer.toString();
			if (!TextUtils.isEmpty(officeStr)) {
				params.a("officeIds",
						officeStr.substring(0, officeStr.lastIndexOf(",")));
			}

			String approvalStr = approvalBuffer.toString();
			if (!TextUtils.isEmpty(approvalStr)) {
				params.a("approvalIds",
						approvalStr.substring(0, approvalStr.lastIndexOf(",")));
			}

		} else {
			params.a("recvUserId", "");
		}
	}

	/**
	 * Builds the same office and approval id strings as putSelectionParams but adds them as
	 * paramName/paramValue objects; it does not test the select-all flag, and with no entries it
	 * adds nothing.
	 */
	public void putSelectionJson(JSONArray jsonArray) throws JSONException {
		if (getSelectedUsers().size() > 0) {
			StringBuffer officeBuffer = new StringBuffer();
			StringBuffer approvalBuffer = new StringBuffer();
			StringBuffer nameBuffer = new StringBuffer();

			collectSelectedIds(officeBuffer, approvalBuffer, nameBuffer);

			String officeStr = officeBuffer.toString();
			if (!TextUtils.isEmpty(officeStr)) {
				JSONObject json = new JSONObject();
				json.put("paramName", "officeIds");
				json.put("paramValue",
						officeStr.substring(0, officeStr.lastIndexOf(",")));
				jsonArray.put(json);
			}

			String approvalStr = approvalBuffer.toString();
			if (!TextUtils.isEmpty(approvalStr)) {
				JSONObject json = new JSONObject();
				json.put("paramName", "approvalIds");
				json.put("paramValue",
						approvalStr.substring(0, approvalStr.lastIndexOf(",")));
				jsonArray.put(json);
			}

		}
	}

	/**
	 * Mirrors putSelectionParams for viewers: select-all sends isLookEpr and lookUserName,
	 * departments go to lookOfficeId, people to ccIds, and an empty selection sends ccIds empty.
	 */
	public void putLookParams(f params) {
		if (getSelectAllFlag() == 1) {
			params.a("isLookEpr", "1");
			params.a("lookUserName", "所有人");
		} else if (getSelectedUsers().size() > 0) {
			StringBuffer officeBuffer = new StringBuffer();
			StringBuffer approvalBuffer = new StringBuffer();
			StringBuffer nameBuffer = new StringBuffer();
			collectSelectedIds(officeBuffer, approvalBuffer, nameBuffer);

			String officeStr = officeBuffer.toString();
			if (!TextUtils.isEmpty(officeStr)) {
				params.a("lookOfficeId",
						officeStr.substring(0, officeStr.lastIndexOf(",")));
			}

			String approvalStr = approvalBuffer.toString();
			if (!TextUtils.isEmpty(approvalStr)) {
				params.a("ccIds",
						approvalStr.substring(0, approvalStr.lastIndexOf(",")));
			}
		} else {
			params.a("ccIds", "");
		}
	}

	/**
	 * Only person ids are written, as a ccIds entry; department ids are not added here.
	 */
	public void putLookJson(JSONArray jsonArray) throws JSONException {
		if (getSelectedUsers().size() > 0) {
			StringBuffer officeBuffer = new StringBuffer();
			StringBuffer approvalBuffer = new StringBuffer();
			StringBuffer nameBuffer = new StringBuffer();
			collectSelectedIds(officeBuffer, approvalBuffer, nameBuffer);

			String approvalStr = approvalBuffer.toString();
			if (!TextUtils.isEmpty(approvalStr)) {
				JSONObject json = new JSONObject();
				json.put("paramName", "ccIds");
				json.put("paramValue",
						approvalStr.substring(0, approvalStr.lastIndexOf(",")));
				jsonArray.put(json);
			}
		}
	}

	// 部门id、人员id分别收集，前两项的名称收集到nameBuffer
	private void collectSelectedIds(StringBuffer officeBuffer,
			StringBuffer approvalBuffer, StringBuffer nameBuffer) {
		// Each id is appended followed by a comma, which the callers strip; names are taken only
		// for indices 0 and 1, whether person or department.
		for (int j = 0; j < selectedUsers.size(); j++) {
			if (null != selectedUsers.get(j).getDepartment()) {
				officeBuffer.append(selectedUsers.get(j).getDepartment().getId() + ",");

				if (j < 2) {
					nameBuffer.append(selectedUsers.get(j).getDepartment().getName() + ",");
				}

			} else {
				approvalBuffer.append(selectedUsers.get(j).getUserId() + ",");

				if (j < 2) {
					nameBuffer.append(selectedUsers.get(j).getName() + ",");
				}
			}
		}
	}

	/**
	 * Returns 1 only when bookType is 2 and the first entry is a department whose id is -1,
	 * otherwise 0.
	 */
	public int getSelectAllFlag() {
		return (bookType == 2 && selectedUsers.size() != 0
				&& selectedUsers.get(0) != null
				&& selectedUsers.get(0).getDepartment() != null && selectedUsers.get(0)
				.getDepartment().getId() == -1) ? 1 : 0;
	}
}
