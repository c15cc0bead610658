/*
 * Dispatches clicks in the work tab. The contacts and work entries open the address book and
 * footmarks screens. Any other view opens the custom object item whose index in the fragment's
 * items list is stored as the view's tag.
 */
package com.obnefen.zhcrm.module.work.main;

import android.content.Intent;
import android.view.View;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.module.crm.customobject.activity.DataListActivity;
import com.obnefen.zhcrm.module.crm.customobject.config.CustomObjectItem;
import com.obnefen.zhcrm.module.features.contact.AddressBookActivity;

class WorkTabClickListener implements View.OnClickListener {

    final TabWorkFrag frag;

    WorkTabClickListener(TabWorkFrag frag) {
        this.frag = frag;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_contacts) {
            Intent intent = new Intent(frag.getActivity(), AddressBookActivity.class);
            frag.startActivity(intent);
        } else if (v.getId() == R.id.ll_work) {
            Intent intent = new Intent(frag.getActivity(), FootMarksActivity.class);
            frag.startActivity(intent);
        } else {
            // Views without a tag are ignored, and a tag that is not an Integer throws a
            // ClassCastException.
            Object tag = v.getTag();
            Logger.log("---------------- i = " + tag);
            if (tag != null) {
                int i = (Integer) tag;
                CustomObjectItem item = frag.items.get(i);
                if (item != null) {
                    Intent intent;
                    // An item with no activity class opens the generic DataListActivity for its
                    // objectId; otherwise the item's own activity starts with no extras.
                    if (item.activityClass == null) {
                        intent = new Intent(frag.getActivity(), DataListActivity.class);
                        intent.putExtra("objectId", item.objectId);
                    } else {
                        intent = new Intent(frag.getActivity(), item.activityClass);
                    }
                    frag.startActivity(intent);
                }
            }
        }
    }

}
