/*
 * Hosts the main screen: five tab fragments declared in the layout, switched by changePage from
 * the tab buttons, with showFragment keeping exactly one visible. onCreate starts the chat
 * service, registers RefreshReceiver, selects the home tab, checks for updates, restores the saved
 * user, handles a notification intent and requests the app config. CustomerConfigResponseHandler
 * applies that config to the work and customer fragments. onPause stores the time, and onResume
 * either logs out an expired experience login or asks the work tab to refresh once more than 5
 * minutes have passed.
 */
package com.obnefen.zhcrm.module.main;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.update.UmengUpdateAgent;
import com.obnefen.zhcrm.annotation.InjectMultiViews;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.bean.CustomerInfo;
import com.obnefen.zhcrm.bean.UserInfo;
import com.obnefen.zhcrm.module.conversation.chat.MsgListActivity;
import com.obnefen.zhcrm.module.conversation.chat.NoticeMsgListActivity;
import com.obnefen.zhcrm.module.conversation.chat.RecordListActivity;
import com.obnefen.zhcrm.module.conversation.main.TabConversationListFragment;
import com.obnefen.zhcrm.module.crm.main.TabCustomerFrag;
import com.obnefen.zhcrm.module.features.contact.task.AddressBookSyncTask;
import com.obnefen.zhcrm.module.home.main.TabHomePageFragment;
import com.obnefen.zhcrm.module.launch.GuideActivity_v5;
import com.obnefen.zhcrm.module.message.handler.SocketApi;
import com.obnefen.zhcrm.module.more.main.TabCommunicationFragment;
import com.obnefen.zhcrm.module.work.main.TabWorkFrag;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.net.core.NetworkUtils;
import com.obnefen.zhcrm.service.JYChatService;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.date.CalendarUtils;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HomeActivity_v5 extends JYActivity {

    // fragment and default tab
    private TabConversationListFragment conversationFragment;
    /**
     * Package-private so RefreshReceiver and CustomerConfigResponseHandler can reach these
     * fragments.
     */
    TabHomePageFragment homePageFragment;
    TabWorkFrag workFragment;
    TabCustomerFrag customerFragment;
    private TabCommunicationFragment communicationFragment;
    /**
     * The tab button currently selected. changePage deselects it before selecting the clicked one.
     */
    private View currentTab;

    // button unread message count
    @InjectView(id = R.id.message_chat)
    private TextView message_chat;

    /**
     * 公共的显示fragment的方法
     *
     * @param fragment 待显示的fragment
     */
    private void showFragment(Fragment fragment) {
        // All five fragments are hidden and one is shown in a single transaction, so any of them
        // can be passed. commitAllowingStateLoss lets this run after the activity state is saved,
        // such as from onNewIntent, without an IllegalStateException.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(conversationFragment);
        transaction.hide(homePageFragment);
        transaction.hide(communicationFragment);
        transaction.hide(customerFragment);
        transaction.hide(workFragment);
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    private void handleNotificationIntent(Intent paramIntent) {
        if (paramIntent.getBooleanExtra("formNotification", false)) {
            // changePage on the next line shows the conversation fragment, so the home page shown
            // here is replaced within the same call.
            showFragment(homePageFragment);
            changePage(btn_chat_page);

            CustomerInfo info = (CustomerInfo) paramIntent.getSerializableExtra("bean");
            // Only a level 1 bean opens a chat screen. Its name is used as the user id and picks
            // the target: 20000 opens RecordListActivity with type 6, 20001 opens
            // NoticeMsgListActivity, and anything else opens MsgListActivity.
            if ((info != null) && (info.getLevel() == 1)) {
                String userId = info.getName();
                if (!TextUtils.isEmpty(userId)) {
                    Intent intent = null;
                    if ("20000".equals(userId)) {
                        intent = new Intent(this, RecordListActivity.class);
                        intent.putExtra(RecordListActivity.EXTRA_TYPE, 6);
                    } else if ("20001".equals(userId)) {
                        intent = new Intent(this, NoticeMsgListActivity.class);
                    } else
                        intent = new Intent(this, MsgListActivity.class);

                    // Every target gets the same extras, with the bean's phone passed as userName
                    // and its id as conversationType.
                    intent.putExtra("userId", userId);
                    intent.putExtra("userName", info.getPhone());
                    intent.putExtra("conversationType", info.getId());
                    startActivity(intent);

                }
            }
        }
    }

    /**
     * Built with this activity when the field is initialised, registered in onCreate and
     * unregistered in onDestroy.
     */
    public BroadcastReceiver refreshReceiver = new RefreshReceiver(this);

    /**
     * 刷新回话列表和游客刷新GridView界面
     */
    private void registerRefreshReceiver() {
        // REFRESH_GRIDVIEW makes RefreshReceiver refresh the home page grid, and the three other
        // actions refresh the unread badge.
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.jiaying.gdjxt.refresh_conversationlist");
        mIntentFilter.addAction("com.jiaying.gdjxt.syncmsg_result");
        mIntentFilter.addAction("com.jiaying.gdjxt.sync_notice_msg_result");
        mIntentFilter.addAction("REFRESH_GRIDVIEW");
        registerReceiver(refreshReceiver, mIntentFilter);
    }

    final void showUnreadMessageCount() {
        try {
            // The badge text is always set, but the badge is shown only for a count above 0. An
            // exception from the DAO leaves the badge as it was.
            int msgCount = DownloadDao.getInstance().getUnreadCount();
            message_chat.setText(msgCount + "");
            if (msgCount > 0) {
                showView(message_chat);
            } else {
                hideView(message_chat);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isWaitTimeExpired() {// 时间间隔是否大于5分钟
        String waitTime = PrefStore.getStringValue("waitTime");
        // An empty stored time, as before the first onPause, counts as expired. Otherwise the
        // limit is 5 * 60 * 1000 = 300000 ms, so a 6 minute gap (360000 ms) passes.
        return TextUtils.isEmpty(waitTime) || CommonUtils.isTimeDiffExceeds(waitTime, CommonUtils.getCurrentTime(), 5 * 60 * 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stores the pause time that isWaitTimeExpired compares against on the next resume.
        PrefStore.saveString("waitTime", CommonUtils.getCurrentTime());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 判断是否体验登陆超时
        if (PrefStore.getFeEprId() == 1 && CalendarUtils.isExpired(PrefStore.getFastExperienceTime())) {
            // Logout order: the socket is marked unauthenticated and the login flag is cleared, a
            // global needlogout broadcast and a local clearTask broadcast are sent, then the guide
            // screen starts with isFromApp false and this activity finishes.
            CommonUtils.showSafeToast(getActivity(), "体验登录超时，请重新登录");
            SocketApi.getInstance().setAuthenticated(false);
            PrefStore.saveLogin(false);
            sendBroadcast(new Intent("com.jiaying.gdjxt.needlogout"));
            // 跳到引导页
            sendLocalBroadcast(new Intent("com.jiaying.gdjxt.clearTask"));
            Intent intent = new Intent(this, GuideActivity_v5.class);
            intent.putExtra("isFromApp", false);
            startActivity(intent);
            finish();
        } else {
            // On each normal resume, the static work-tab flag is set for a refresh and the static
            // faxList is emptied.
            TabWorkFrag.needRefresh = true;
            if (JYApplication.faxList != null && JYApplication.faxList.size() > 0) {
                JYApplication.faxList.clear();
            }
            if (isWaitTimeExpired()) {// 时间间隔大于5分钟
                sendBroadcast(new Intent("ytx.v5.fragment.TabWorkFragment"));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first because initFragments looks up fragments declared in it.
        setContentView(R.layout.v5_activity_home);
        startService(new Intent(getApplicationContext(), JYChatService.class));

        registerRefreshReceiver();
        // Runs before handleNotificationIntent and requestConfig, which use the fragments and
        // currentTab, either directly or in the config reply.
        initFragments();
        initUmengUpdate();
        loadUserInfo();
        handleNotificationIntent(getIntent());
        // Runs after loadUserInfo has already copied the stored user into the application.
        clearLoginData();
        requestConfig();
        // The badge shows the stored unread count at once; refresh broadcasts update it later.
        showUnreadMessageCount();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retValue = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back sends the whole task to the background instead of finishing this activity, and
            // returning true consumes the key.
            moveTaskToBack(true);
        } else {
            retValue = super.onKeyDown(keyCode, event);
        }
        return retValue;
    }

    @Override
    protected void onNewIntent(Intent paramIntent) {
        // Handles notification intents delivered while this activity already exists.
        handleNotificationIntent(paramIntent);
        super.onNewIntent(paramIntent);
    }

    private void initUmengUpdate() {
        // The online config refreshed here supplies MustUpdateVersionCode, which UpdateListener
        // and UpdateDialogListener compare against the installed version code.
        UmengUpdateAgent.setUpdateCheckConfig(false);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        OnlineConfigAgent.getInstance().updateOnlineConfig(getActivity());
        // 友盟更新
        UmengUpdateAgent.setUpdateListener(new UpdateListener(this));

        UmengUpdateAgent.setDialogListener(new UpdateDialogListener(this));
        // Both listeners are set before update starts the check, so its result and the dialog
        // button clicks reach them.
        UmengUpdateAgent.update(this);
        MobclickAgent.updateOnlineConfig(this);
    }

    /**
     * 实例化fragments，并且默认显示首页
     */
    private void initFragments() {
        conversationFragment = (TabConversationListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fm_conversation);
        homePageFragment = (TabHomePageFragment) getSupportFragmentManager().findFragmentById(
                R.id.fm_homepage);
        communicationFragment = (TabCommunicationFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fm_communication);
        customerFragment = (TabCustomerFrag) getSupportFragmentManager().findFragmentById(R.id.fm_custom);
        workFragment = (TabWorkFrag) getSupportFragmentManager().findFragmentById(R.id.fm_work);
        // Needs btn_homepage already bound. The home tab starts out selected and shown.
        currentTab = btn_homepage;
        currentTab.setSelected(true);
        showFragment(homePageFragment);
    }

    /**
     * The fields and ids arrays pair by position, so each named button field is bound to the view
     * id at the same index.
     */
    @InjectMultiViews(fields = {
            "btn_chat_page",
            "btn_work_page",
            "btn_homepage",
            "btn_custom_page",
            "btn_commnunication_page",
    }, ids = {
            R.id.btn_chat_page,
            R.id.btn_work_page,
            R.id.btn_homepage,
            R.id.btn_custom_page,
            R.id.btn_commnunication_page
    }, index = 1)
    private Button btn_commnunication_page;

    /**
     * Package-private so CustomerConfigResponseHandler can hide or show this button's parent.
     */
    @InjectMultiViews(fields = {
            "btn_chat_page",
            "btn_work_page",
            "btn_homepage",
            "btn_custom_page",
            "btn_commnunication_page",
    }, ids = {
            R.id.btn_chat_page,
            R.id.btn_work_page,
            R.id.btn_homepage,
            R.id.btn_custom_page,
            R.id.btn_commnunication_page
    }, index = 1)
    Button btn_custom_page;

    @InjectMultiViews(fields = {
            "btn_chat_page",
            "btn_work_page",
            "btn_homepage",
            "btn_custom_page",
            "btn_commnunication_page",
    }, ids = {
            R.id.btn_chat_page,
            R.id.btn_work_page,
            R.id.btn_homepage,
            R.id.btn_custom_page,
            R.id.btn_commnunication_page
    }, index = 1)
    private Button btn_homepage;

    @InjectMultiViews(fields = {
            "btn_chat_page",
            "btn_work_page",
            "btn_homepage",
            "btn_custom_page",
            "btn_commnunication_page",
    }, ids = {
            R.id.btn_chat_page,
            R.id.btn_work_page,
            R.id.btn_homepage,
            R.id.btn_custom_page,
            R.id.btn_commnunication_page
    }, index = 1)
    private Button btn_chat_page, btn_work_page;

    private void loadUserInfo() {
        getJYApplication().currentUser = PrefStore.getUserInfo();
        UserInfo user = getJYApplication().currentUser;
        // The contact sync runs only with a network and a stored user. The application's current
        // user can still be null after this method.
        if (NetworkUtils.checkNetworkOrToast(this) && user != null) {
            // A new registration cleared the local data, so its first sync fetches every contact.
            if (getIntent().getBooleanExtra("isNeedSync", false))
                PrefStore.saveLastSyncTime("");
            new AddressBookSyncTask(this, null).sync(false);// 同步联系人
        }
    }

    public void changePage(View clickView) {
        // Selection moves from the old tab to the clicked view even for an unknown id, which then
        // leaves the visible fragment unchanged.
        currentTab.setSelected(false);
        clickView.setSelected(true);
        currentTab = clickView;
        switch (clickView.getId()) {
            case R.id.btn_homepage:// 点击首页
                showFragment(homePageFragment);
                // Choosing the home tab also broadcasts a schedule refresh.
                sendBroadcast(new Intent("com.jiaying.gdjxt./schedule/refresh"));// 刷新日程
                break;
            case R.id.btn_chat_page: // 点击消息对话页面
                showFragment(conversationFragment);
                break;
            case R.id.btn_work_page: // 点击工作界面
                showFragment(workFragment);
                break;
            case R.id.btn_custom_page: // 点击客户界面
                showFragment(customerFragment);
                break;
            case R.id.btn_commnunication_page:
                showFragment(communicationFragment);// 点击通信界面
                break;
            default:
                break;
        }

    }

    public void clearLoginData() {
        PrefStore.clearLoginData();// 清除保存的登录信息
    }

    public void requestConfig() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("device", "1"));
        // The reply goes to CustomerConfigResponseHandler, which needs workFragment and
        // customerFragment already set by initFragments.
        NetUtils.postAsync(ApiUrls.APP_CONFIG, params, new CustomerConfigResponseHandler(this));
    }

}
