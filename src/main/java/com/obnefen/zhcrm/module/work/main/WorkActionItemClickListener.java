/*
 * Handles taps on the contact grid by the contact's ids. A contact with a user id opens its
 * contact details. A contact with only a group id opens another WorkActionActivity named after
 * that group. A contact with neither does nothing.
 */
package com.obnefen.zhcrm.module.work.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.bean.NameHolder;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.features.contact.ContactsDetailsActivity;

class WorkActionItemClickListener implements AdapterView.OnItemClickListener {

    final WorkActionActivity activity;

    WorkActionItemClickListener(WorkActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContactBean contact = activity.contacts.get(position);
        // Filled only on the group path.
        NameHolder workBean = new NameHolder();

        if (TextUtils.isEmpty(contact.getUserId())) {
            if (!TextUtils.isEmpty(contact.getGroupId())) {
                Intent intent = new Intent(activity, WorkActionActivity.class);
                // Group id "-1" takes the company name instead of a group name; the NameHolder
                // goes to the new screen as the "workBean" extra.
                workBean.setName("-1".equals(contact.getGroupId()) ? DownloadDao.getInstance().getCompanyName() : DownloadDao.getInstance().getGroupName(contact.getGroupId()));
                intent.putExtra("workBean", workBean);
                activity.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(activity, ContactsDetailsActivity.class);
            intent.putExtra("userid", activity.contacts.get(position).getUserId());
            activity.startActivity(intent);
        }
    }
}
