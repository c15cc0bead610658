/*
 * Shows one contact's details: a header with avatar, name, office and position, followed by a list
 * of non-empty info rows. onCreate picks the contact source from bookType. For 101 the contact is
 * fetched by userid through DownloadDao; any other type expects a serialized ContactBean extra.
 * The screen closes when no contact can be found. buildInfoList fills objlist before initViews
 * builds the header, decides whether the send-message button stays visible, and attaches the
 * adapter.
 */
package com.obnefen.zhcrm.module.features.contact;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectInstance;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.ImageHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ContactsDetailsActivity extends JYActivity {

  ContactBean contact;
  @InjectView(id = R.id.lv_showFunction)
  private ListView lv_showFunction;
  @InjectInstance
  ArrayList<ContactInfo> objlist;
  int bookType;
  public byte[] avatarBytes;
  public ColorStateList nameColors;
  @InjectView(id = R.id.btn_sendMessage)
  private Button btn_sendMsg;
  /**
   * Created with this activity at field initialisation; initViews attaches it to the list only
   * after buildInfoList has filled objlist.
   */
  private BaseAdapter infoAdapter = new ContactInfoAdapter(this);

  private void initViews() {
    View headView = LayoutInflater.from(this).inflate(R.layout.v4_lv_contact_head_item, null);
    ImageView imgView_head = (ImageView) headView.findViewById(R.id.img_head);
    TextView txtView_userName = (TextView) headView.findViewById(R.id.txt_userName);
    TextView txtView_office = (TextView) headView.findViewById(R.id.txt_office);
    TextView txtView_position = (TextView) headView.findViewById(R.id.txt_position);

    txtView_userName.setText(contact.getName());
    txtView_office.setText(contact.getOffice());
    // "20000" shows the announcement icon; a null userId falls through to the default head image.
    if ("20000".equals(contact.getUserId())) {
      imgView_head.setImageResource(R.drawable.icon_announcement);
    } else if (contact.getUserId() != null) {
      imgView_head.setTag(contact.getUserId());
      ImageHelper.displayAvatar(contact.getUserId(), imgView_head);
    } else {
      imgView_head.setImageResource(R.drawable.icon_df_headimg);
    }
    imgView_head.setOnClickListener(new HeadImageClickListener(this));
    txtView_position.setText(contact.getPosition());
    // The header is added before setAdapter below, because older platform versions require a
    // ListView header to be added before the adapter is set.
    lv_showFunction.addHeaderView(headView);

    // In book 101 the send button is hidden on the logged-in user's own contact, and on "20000"
    // unless that user may post announcements; in book 103 it is always hidden.
    if (bookType == 101) {
      if (contact.getUserId().equals(getJYApplication().currentUser.getUserId())) {
        hideView(btn_sendMsg);
      }
      if ("20000".equals(contact.getUserId())) {
        if (!getJYApplication().currentUser.isAnnouncementAllowed()) {
          hideView(btn_sendMsg);
        }
      }
    } else if (bookType == 103) {
      hideView(btn_sendMsg);
    }

    // 发送消息按钮
    btn_sendMsg.setOnClickListener(new OpenChatClickListener(this));

    // 设置适配器
    lv_showFunction.setAdapter(infoAdapter);
  }

  private void buildInfoList() {
    // LinkedHashMap keeps insertion order, so rows appear in the order getInfoMap built them; an
    // empty value or the literal text "null" produces no row.
    LinkedHashMap<String, String> infoMap = contact.getInfoMap();
    for (String key : infoMap.keySet()) {// 名称-》值
      String info = infoMap.get(key);
      if (!TextUtils.isEmpty(info) && !"null".equals(info)) {
        objlist.add(new ContactInfo(this, key, info));
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.v4_activity_contacts);

    TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);

    titleFragment.setTitle("联系人详情");

    String userId = getIntent().getStringExtra("userid");
    bookType = getIntent().getIntExtra("bookType", 101);

    // An empty userid closes the screen before anything is built.
    if (TextUtils.isEmpty(userId)) {
      finish();
    } else {
      // Book 101 looks the contact up by id and closes at once for ids starting with "vs"; other
      // book types take the whole ContactBean from the contact extra.
      if (bookType == 101) {
        if (!TextUtils.isEmpty(userId) && userId.startsWith("vs")) {
          finish();
          return;
        }
        contact = DownloadDao.getInstance().getContactById(userId);
      } else {
        contact = (ContactBean) getIntent().getSerializableExtra("contact");
      }
      // A null contact means the lookup or the extra gave nothing, so the user is told to sync the
      // address book and the screen closes.
      if (contact == null) {
        CommonUtils.showSafeToast(this, "暂无此用户信息,请先同步通讯录!");
        finish();
      } else {
        // Only book 101 relabels the send button; other types keep the layout's text.
        switch (bookType) {
          case 101:
            btn_sendMsg.setText("发送消息");
            break;
          default:
            break;
        }
        // objlist is filled before initViews sets the adapter.
        buildInfoList();
        initViews();
      }
    }
  }
}
