/*
 * Carries out the action picked from a phone number's dialog. It closes the dialog, normalises and
 * validates the number, then, by item index, dials it, starts a meeting or a text message with a
 * one-entry list describing the contact, or saves the contact to the device. An invalid number
 * only shows an error toast, whatever was picked.
 */
package com.obnefen.zhcrm.module.features.contact;

import android.content.DialogInterface;
import android.content.Intent;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.bean.Article;
import com.obnefen.zhcrm.module.more.meeting.InitMeetingActivity;
import com.obnefen.zhcrm.module.more.phone.SendMessageActivity;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.ContactUtils;
import com.obnefen.zhcrm.utils.DialHelper;
import com.obnefen.zhcrm.utils.phone.PhoneNumber;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class PhoneActionClickListener implements DialogInterface.OnClickListener {
    final ContactPhoneClickListener parent;

    PhoneActionClickListener(ContactPhoneClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The null check covers a dialog that was never stored, and isShowing skips one that is
        // already closed.
        if (parent.dialog != null && parent.dialog.isShowing())
            parent.dialog.dismiss();

        List<Article> selList = new ArrayList<Article>();

        // Dashes and the letter a become #, and the result is written back to parent.phone, so
        // later taps see the normalised number.
        parent.phone = parent.phone.replace("-", "#");
        parent.phone = parent.phone.replace("a", "#");
        PhoneNumber pNumber = new PhoneNumber(parent.phone );
        // Validation gates every item, including saving the contact in item 3, which does not use
        // this number.
        if (!pNumber.isValid()) {
            CommonUtils.showResToastWithLooper(parent.activity.getApplicationContext(), R.string.numberformat_error);
        } else {
            Intent it = new Intent();
            switch (which) {
                case 0:

                    // Item 0 dials the normalised number under the details contact's name.
                    DialHelper.dialNumber(parent.activity, parent.activity.contact.getName(), parent.phone );
                    break;
                case 1: {
                    // Item 1 uses sendType 14 and InitMeetingActivity; the shared Article is
                    // refilled with the contact's name, the number as content and the listener's
                    // name as summary.
                    parent.sendType = 14;
                    parent.contact.setName(parent.activity.contact.getName());
                    parent.contact.setContent(parent.phone );// 添加电话
                    parent.contact.setSummary(parent.name);//名字
                    selList.add(parent.contact);

                    // The cast selects the Serializable overload of putExtra; ArrayList is
                    // Serializable.
                    it.putExtra("selList", (Serializable) selList);

                    it.setClass(parent.activity, InitMeetingActivity.class);

                    it.putExtra("sendType", parent.sendType);

                    parent.activity.startActivity(it);
                    break;
                }
                case 2:
                    // Item 2 sends a text only to mobile numbers, with sendType 12; other numbers
                    // get a toast saying texts cannot go to non-mobile numbers.
                    if(pNumber.isMobile()) {
                        parent.sendType = 12;
                        parent.contact.setName(parent.activity.contact.getName());
                        parent.contact.setContent(parent.phone );// 添加电话
                        parent.contact.setSummary(parent.name);//名字
                        selList.add(parent.contact);

                        it.putExtra("selList", (Serializable) selList);

                        it.setClass(parent.activity, SendMessageActivity.class);

                        it.putExtra("sendType", parent.sendType);

                        parent.activity.startActivity(it);
                    }
                    else{
                        CommonUtils.showSafeToast(parent.activity.getApplicationContext(),"对不起,不能向非手机号码发送短信!");
                    }
                    break;
                case 3:
                    // Saves the details screen's contact with its own mobile number, not the
                    // number that was tapped; the fourth slot is stored as the work fax.
                    if (null != parent.activity.contact) {
                        ContactUtils.addContact(parent.activity,
                                parent.activity.contact.getName(),
                                parent.activity.contact.getMobile(),
                                parent.activity.contact.getPhone(),
                                parent.activity.contact.getFax(),
                                parent.activity.contact.getEmail());
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
