/*
 * Handles a tap in the department popup: it shows a loading dialog, starts DepartmentLoadTask on a
 * new thread for the tapped department, writes the department's path to the path label and closes
 * the popup.
 */
package com.obnefen.zhcrm.module.features.contact.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.obnefen.zhcrm.bean.Department;
import com.obnefen.zhcrm.utils.dialog.LoadingDialog;

import java.util.List;

//选择部门
class DepartmentClickListener implements AdapterView.OnItemClickListener {
	final AddressBookContentFragment fragment;
	final List list;
	
	DepartmentClickListener(AddressBookContentFragment fragment, List listRef) {
		super();
		this.fragment = fragment;
		list = listRef;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Department de = (Department)list.get(position);
		fragment.loadingDialog = new LoadingDialog(fragment.getActivity(), null, "正在加载该部门的联系人…");
		fragment.loadingDialog.show();
		new Thread(new DepartmentLoadTask(this,de)).start();
		
		if(de.getId() == -1){
			//所有人
			fragment.officePathText.setText("所有人");
		}else{
			//部门
			StringBuffer sb = new StringBuffer();
			// The path is a '/'-separated list of ids, each replaced by the name of the matching
			// department in the list and joined with ' > ': path 1/4/9 gives A > B > C for
			// departments A, B and C; ids not found in the list are left out.
			String[] os = de.getPath().split("/");
			for(int j=0;j<os.length;j++){
				for(Department d : (List<Department>)list){
					if(os[j].equals(d.getId()+"")){
						sb.append(d.getName());
						if(j != os.length-1){
							sb.append(" > ");
						}
						break;
					}
				}
			}
			fragment.officePathText.setText(sb.toString());
		}
		
		fragment.departmentPopup.dismiss();
	}
}
