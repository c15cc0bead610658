/*
 * Runs one chat screen: it shows a conversation's messages in a list with a loading header, loads
 * older history on background threads, and sends text, image, attachment and file messages through
 * SocketApi, appending each to the messages list that backs ChatMsgAdapter. onCreate reads the
 * conversation type and target id from the intent, sets the title and input bar for that target,
 * registers the proximity sensor and a broadcast receiver, builds the list, then clears the unread
 * state; onDestroy undoes those registrations and resets the audio mode. The paging state
 * (pageIndex, pageSize, pageCount, totalCount, searchKey) lives in fields that refreshMessageCount
 * resets. The input bar switches between text entry, voice recording, a face panel and an
 * attachment menu. While a voice message plays, the proximity sensor moves its sound between
 * speaker and earpiece.
 */
package com.obnefen.zhcrm.module.conversation.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectMultiViews;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.bean.AttachmentItem;
import com.obnefen.zhcrm.module.conversation.chatmessage.ChatMsgAdapter;
import com.obnefen.zhcrm.module.crm.customobject.config.CustomObjectLauncher;
import com.obnefen.zhcrm.module.features.attachment.activity.FileListActivity;
import com.obnefen.zhcrm.module.features.voice.VoiceRecordHelper;
import com.obnefen.zhcrm.module.features.face.FaceFragment;
import com.obnefen.zhcrm.module.features.image.activity.ChoicePhotoAlbumActivity;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.module.message.handler.SocketApi;
import com.obnefen.zhcrm.module.sync.model.ChatMessage;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.DialHelper;
import com.obnefen.zhcrm.utils.image.FileUtils;
import com.obnefen.zhcrm.utils.Md5Utils;
import com.obnefen.zhcrm.utils.file.FileCopier;
import com.obnefen.zhcrm.utils.preference.PrefStore;
import com.obnefen.zhcrm.widget.keyboard.KeyboardLinearLayout;
import com.obnefen.zhcrm.widget.listview.JYMaxHeightListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements SensorEventListener so the activity itself is the proximity listener it registers in
 * onCreate and unregisters in onDestroy.
 */
@SuppressLint("HandlerLeak")
public class MsgListActivity extends JYActivity implements SensorEventListener{
    @InjectView(id = R.id.linear_root)
    private KeyboardLinearLayout linear_root;
    @InjectView(id = R.id.lv_msglist)
    ListView lv_msglist;
    @InjectView(id = R.id.edt_message)
    EditText edt_message;
    @InjectView(id = R.id.tv_unReadCount)
    TextView tv_unReadCount;
    @InjectView(id = R.id.btn_face)
    private ImageButton btn_face;

    /**
     * linear_sendlayout is hidden for the fixed targets 10000, 20000 and 20001. changeType shows
     * layout_record in place of layout_message when the input switches to voice.
     */
    @InjectMultiViews(
            fields = {"linear_sendlayout", "layout_record"},
            ids = {R.id.linear_sendlayout, R.id.layout_record},
            index = 1
    )
    private LinearLayout linear_sendlayout, layout_record;
    @InjectMultiViews(
            fields = {"btn_send_msg", "btn_record_voice"},
            ids = {R.id.btn_send_msg, R.id.btn_record_voice},
            index = 2
    )
    Button btn_send_msg;
    @InjectMultiViews(
            fields = {"btn_send_msg", "btn_record_voice"},
            ids = {R.id.btn_send_msg, R.id.btn_record_voice},
            index = 2
    )
    private Button btn_record_voice;
    @InjectMultiViews(
            fields = {"imv_change_type", "imv_menu"},
            ids = {R.id.imv_change_type, R.id.imv_menu},
            index = 3
    )
    ImageButton imv_menu;
    @InjectMultiViews(
            fields = {"imv_change_type", "imv_menu"},
            ids = {R.id.imv_change_type, R.id.imv_menu},
            index = 3
    )
    private ImageButton imv_change_type;
    @InjectMultiViews(
            fields = {"layout_menu", "layout_message"},
            ids = {R.id.layout_menu, R.id.layout_message},
            index = 4
    )
    RelativeLayout layout_menu;
    @InjectMultiViews(
            fields = {"layout_menu", "layout_message"},
            ids = {R.id.layout_menu, R.id.layout_message},
            index = 4
    )
    private RelativeLayout layout_message;

    @InjectMultiViews(
            fields = {"ll_notice", "ll_notice_type", "ll_notice_status"},
            ids = {R.id.ll_notice, R.id.ll_notice_type, R.id.ll_notice_status},
            index = 5
    )
    private LinearLayout ll_notice;
    @InjectMultiViews(
            fields = {"tv_notice_type", "tv_notice_status"},
            ids = {R.id.tv_notice_type, R.id.tv_notice_status},
            index = 6
    )
    TextView tv_notice_status, tv_notice_type;
    @InjectMultiViews(
            fields = {"ll_notice", "ll_notice_type", "ll_notice_status"},
            ids = {R.id.ll_notice, R.id.ll_notice_type, R.id.ll_notice_status},
            index = 5
    )
    private LinearLayout ll_notice_type;
    @InjectMultiViews(
            fields = {"ll_notice", "ll_notice_type", "ll_notice_status"},
            ids = {R.id.ll_notice, R.id.ll_notice_type, R.id.ll_notice_status},
            index = 5
    )
    private LinearLayout ll_notice_status;

    /**
     * Rows of the notice filter popup: typeItems are shown for event 0 and statusItems for event
     * 1.
     */
    String[] statusItems, typeItems;
    // 20001 read filter: -1 all, 1 read, 0 unread
    int readStatus = -1;
    /**
     * Replaced by a new PopupWindow on every showNoticeFilterPopup call.
     */
    PopupWindow popupWindow;

    // 聊天记录列表
    public ChatMsgAdapter adapter;
    public FaceFragment faceFragment;
    TitleFragment_Login titleFragment;

    /**
     * The same list object is handed to ChatMsgAdapter, so the send methods append to it and
     * notifyMessagesChanged passes it to the adapter again.
     */
    List<ChatMessage> messages = new ArrayList<>();
    /**
     * Set by createPhotoFile before the camera starts, and kept across activity recreation by
     * onSaveInstanceState and onRestoreInstanceState so the camera result can still find the file.
     */
    private String currentPhotoPath;
    /**
     * The longer screen side in pixels, used as the size bound when sendImage compresses a
     * picture.
     */
    private int maxImageSize;
    private VoiceRecordHelper voiceRecordHelper = null;

    /**
     * Defaults to 1 when the intent has no extra. A value of 2 loads the group record from
     * DownloadDao, 7 puts the company member count in the title, and any other value uses the
     * plain target name.
     */
    int conversationType;
    // 聊天目标ID
    String targetId;

    private String targetName;
    /**
     * Loaded only when conversationType is 2; its member ids are a comma-separated string.
     */
    private ChatMessage groupChat;

    String groupName;
    int memberCount;

    /**
     * Read by changeType and showMenu so the soft keyboard is hidden only when it is showing.
     */
    boolean keyboardVisible;
    boolean loading;

    private AudioManager audioManager;
    private SensorManager sensorManager;
    private Sensor proximitySensor;

    InputMethodManager inputMethodManager;

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The first value is the proximity reading, and only an exact 0.0 counts as the phone
        // being held to the ear.
        float distance = event.values[0];

        // 有耳机时不变更外放模式
        boolean isWiredHeadsetOn = ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).isWiredHeadsetOn();

        // Routing changes only while the adapter reports a voice message playing and no wired
        // headset is plugged in; otherwise the current routing is left alone.
        boolean playing = adapter.isPlaying();
        if (!isWiredHeadsetOn && playing) {// 没有耳机，正在使用语音，则进行系统外放和听筒的设置
            if (distance == 0.0) {// 贴近手机
                setSpeakerOn(false);
            } else {// 远离手机
                setSpeakerOn(true);
            }
        }
    }

    /**
     * true routes sound to the speaker in normal mode, false routes it to the earpiece in call
     * mode. onDestroy also resets the mode to normal, so leaving the screen while in earpiece mode
     * does not leave the device in call mode.
     */
    void setSpeakerOn(boolean isSpeakerOn) {
        if (isSpeakerOn) {
            // This path turns the speakerphone on and returns the mode and volume stream set by
            // the earpiece branch to their normal values.
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
        } else {
            audioManager.setSpeakerphoneOn(false);// 关闭扬声器
            // 把声音设定成Earpiece（听筒）出来，设定为正在通话中
            audioManager.setRouting(AudioManager.MODE_NORMAL,
                   AudioManager.ROUTE_EARPIECE, AudioManager.ROUTE_ALL);
            // Hardware volume keys then adjust the call stream that the earpiece uses.
            setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Registered once from onCreate and unregistered in onDestroy; calling this a second time
     * before onDestroy would leave an extra registration behind.
     */
    private void registerMessageReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jiaying.gdjxt.syncmsg_result");
        intentFilter.addAction("com.jiaying.gdjxt.sendmsg_result");
        intentFilter.addAction("com.jiaying.gdjxt.syncreadstatus_result");

        // 连接断开
        intentFilter.addAction("com.jiaying.gdjxt.connect_shutdown");
        // 群成员变更
        intentFilter.addAction("com.jiaying.gdjxt.del_group_user");
        // 群名称改变
        intentFilter.addAction("com.jiaying.gdjxt.update_group_name");
        intentFilter.addAction("com.jiaying.gdjxt.add_group_user");
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(messageReceiver, intentFilter);
    }

    /**
     * Each call starts a new thread for the given page, so overlapping calls run concurrently.
     */
    public void loadMessages(int pageIndex, int pageSize) {
        new Thread(new LoadMessagesTask2(this, pageIndex, pageSize)).start();
    }

    /**
     * scrollEnd and pageIndex are passed to LoadHistoryTask; initMessageList makes the first call
     * with true and -1.
     */
    public void loadHistory(boolean scrollEnd, int pageIndex) {
        new Thread(new LoadHistoryTask(this, pageIndex, scrollEnd)).start();
    }

    /**
     * The header is hidden by a negative top padding equal to its measured height, so it relies on
     * CommonUtils.measureView having run first. For example, a measured height of 60 gives a top
     * padding of -60, which pushes the whole header above the list.
     */
    void setHeaderVisible(boolean show) {
        if (show) {
            headerView.setPadding(0, 0, 0, 0);
        } else {
            headerView.setPadding(0, -1 * headerView.getMeasuredHeight(), 0, 0);
        }
    }

    public void refreshMessageCount(int readStatus) {
        // The paging restarts at the first page and the count follows the read-status filter.
        // Example: totalCount 23 with pageSize 10 gives pageCount 3; a totalCount of 0 leaves
        // pageCount at whatever it held before.
        this.pageIndex = 1;
        this.scrollOffset = 0;
        pageSize = 10;
        // This uses the readStatus argument, which hides the field of the same name, together with
        // the current searchKey.
        totalCount = DownloadDao.getInstance().countMessagesFrom(targetId, readStatus, searchKey);
        if (totalCount > 0) {
            pageCount = (int) Math.ceil(totalCount * 1.0 / pageSize);
        }
    }

    /**
     * The scroll runs from the handler after 10 ms rather than right away, so it happens after the
     * current work on this thread has finished.
     */
    final void scrollToPosition(int position) {
        handler.postDelayed(new ScrollToPositionRunnable(this, position), 10);
    }

    /**
     * The header view sits at list position 0 and shifts every message down by one, so the last
     * message's position equals the adapter count. For example, with 5 messages the positions run
     * 0 to 5, and the last message is visible when getLastVisiblePosition returns 5.
     */
    final boolean isLastItemVisible() {// 判断是否到了最底部
        return lv_msglist.getLastVisiblePosition() == adapter.getCount();
    }

    /**
     * The header is added before setAdapter, and targetId and conversationType must already be set
     * because the adapter is built with them.
     */
    private void initMessageList() {
        headerView = getLayoutInflater().inflate(R.layout.lv_head_loading, null);
        CommonUtils.measureView(headerView);
        lv_msglist.addHeaderView(headerView);

        setHeaderVisible(false);

        adapter = new ChatMsgAdapter(this, messages, targetId, conversationType);
        lv_msglist.setAdapter(adapter);
        lv_msglist.setOnScrollListener(scrollListener);
        lv_msglist.setOnTouchListener(touchListener);

        // The first count has no read or type filter. With 0 messages pageCount stays 0; with 23
        // it becomes 3, since pageSize is 10 at this point.
        totalCount = DownloadDao.getInstance().countMessages(targetId);
        if (totalCount > 0) {
            pageCount = (int) Math.ceil(totalCount * 1.0 / pageSize);
        }
        loadHistory(true, -1);
    }

    private final int modeNone = -1;
    private final int modeDefault = 0;
    private final int modeRecord = 1;

    /**
     * The view's tag holds the current mode and is switched on each tap. "text" switches to the
     * record layout and closes the menu, face panel and keyboard. "record" switches back to text
     * entry and opens the keyboard after a 10 ms delay.
     */
    public void changeType(View v) {
        String type = (String) v.getTag();
        if ("text".equals(type)) {
            imv_change_type.setImageResource(R.drawable.btn_msgtype_text_selector);
            hideView(layout_message);
            showView(layout_record);
            v.setTag("record");

            if (isSuccessCode(layout_menu.getVisibility())) {
                hideView(layout_menu);
            }
            if (!faceFragment.isHidden()) {
                hideFaceFragment();
            }

            if (keyboardVisible) {
                inputMethodManager.hideSoftInputFromWindow(edt_message.getWindowToken(), 0);
            }
        } else if ("record".equals(type)) {
            imv_change_type.setImageResource(R.drawable.btn_msgtype_voice_selector);
            showView(layout_message);
            hideView(layout_record);
            v.setTag("text");

            handler.postDelayed(new ShowKeyboardTask(this), 10);
        }
    }

    /**
     * JYApplication.faxList is replaced with an empty list on every menu tap, before the switch on
     * the id. Photo and file picks return through onActivityResult with request codes 2 and 3. The
     * CustomObjectLauncher items return at once, which leaves the menu open.
     */
    public void dealMenuClick(View v) {
        Intent intent = null;
        JYApplication.faxList = new ArrayList<>();
        switch (v.getId()) {
            case R.id.menu_choicePhoto:
                intent = new Intent(this, ChoicePhotoAlbumActivity.class);
                // Allows up to 9 pictures to be chosen in one pick.
                intent.putExtra("max_choose", 9);
                startActivityForResult(intent, 2);
                break;

            case R.id.menu_takePhoto:
                takePhoto();
                break;

            case R.id.menu_choiceFile:
                intent = new Intent(this, FileListActivity.class);
                startActivityForResult(intent, 3);
                break;

            case R.id.menu_share:
                CustomObjectLauncher.launch("-1");
                return;

            case R.id.menu_task:
                CustomObjectLauncher.launch("-2");
                return;

            case R.id.menu_map:
                CustomObjectLauncher.launch("-3");
                return;

            case R.id.menu_flow:
                CustomObjectLauncher.launch("1");
                return;

            case R.id.menu_report:
                CustomObjectLauncher.launch("2");
                return;
        }

        hideView(layout_menu);

        // Photo and file picks have already started their activity for a result, and an id with
        // no screen has no intent, so nothing more is needed after the menu is hidden.
        if (intent == null || v.getId() == R.id.menu_takePhoto || v.getId() == R.id.menu_choicePhoto || v.getId() == R.id.menu_choiceFile)
            return;

        if (conversationType == 7) {
            startActivity(intent);
        } else {
            if (conversationType == 2) {
                if (groupChat != null && v.getId() != R.id.menu_flow) {
                    intent.putExtra("userId", groupChat.getMemberIds());
                }
            } else {
                intent.putExtra("userId", targetId);
            }
            startActivity(intent);
        }
    }

    /**
     * Called at the end of onCreate. For target 20001 the unread reset runs on a new thread
     * through ClearUnreadTask. For any other target, unread is cleared on the calling thread and
     * the conversation list is told to refresh by broadcast.
     */
    final void leaveConversation() {
        if (!TextUtils.isEmpty(targetId)) {
            if ("20001".equals(targetId)) {
                new Thread(new ClearUnreadTask(this)).start();
            } else {
                DownloadDao.getInstance().clearUnread(targetId);
                sendBroadcast(new Intent("com.jiaying.gdjxt.refresh_conversationlist"));

                // A read mark is stored and sent over the socket only for conversation type 1
                // targets whose id does not start with "vs", and only when the last message time
                // is positive.
                if (!targetId.startsWith("vs") && conversationType == 1) {
                    long createTime = DownloadDao.getInstance().getLastTime(targetId);
                    if (createTime > 0) {
                        DownloadDao.getInstance().markRead(createTime);
                        SocketApi.getInstance().sendReadMark(targetId, getJYApplication().currentUser.getUserId(), createTime);
                    }
                }
            }
        }
    }

    /**
     * If the photo file cannot be prepared, the IOException is printed and the camera is not
     * started.
     */
    private void takePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        try {
            File file = createPhotoFile();
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    private final static int REQUEST_TAKE_PHOTO = 1;

    /**
     * Only the path is built here, from the current time in milliseconds; the file itself is
     * written by the camera app through EXTRA_OUTPUT. The path is stored in currentPhotoPath
     * before it is returned so that onActivityResult can find it.
     */
    private File createPhotoFile() throws IOException {
        // Create an image file name
        String imageFileName = "chat_" + System.currentTimeMillis() + ".jpg";
        File image = new File(FileUtils.getDirectory(), imageFileName);

        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Both face panel methods do nothing once the activity is finishing. They commit with
     * commitAllowingStateLoss, so a change made after the state is saved does not throw.
     */
    public void hideFaceFragment() {
        if (!isFinishing()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.hide(faceFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    public void showFaceFragment() {
        if (!isFinishing()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.show(faceFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private KeyboardLinearLayout.onKybdsChangeListener keyboardListener;

    /**
     * 显示未读数
     */
    int unreadCount = 0;


    /**
     * Does nothing if the badge is already gone. Otherwise it resets the count, hides the badge
     * and plays the slide-out animation on it.
     */
    public void hideUnreadCount() {
        if (tv_unReadCount.getVisibility() != View.GONE) {
            unreadCount = 0;
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.tv_from_bottom_to_top);
            tv_unReadCount.setVisibility(View.GONE);
            tv_unReadCount.startAnimation(animation);
        }
    }

    /**
     * pageCount is ceil(totalCount / pageSize); refreshMessageCount resets pageIndex to 1 and
     * pageSize to 10.
     */
    int pageIndex = 1;
    int pageSize = 10;
    int pageCount = 0;
    int totalCount;

    int scrollPosition = -1;
    private View headerView;
    int scrollOffset = 0;
    String searchKey;

    /**
     * sendImage posts 101 to this handler after a successful send and 102 when it fails.
     */
    Handler handler = new MsgHandler(this);
    private BroadcastReceiver messageReceiver;

    /**
     * The receiver and listeners are built here, before onCreate, so they already exist when
     * onCreate attaches them. These fields have no initializers, so nothing overwrites the values
     * set in this constructor.
     */
    public MsgListActivity() {
        messageReceiver = new MsgBroadcastReceiver(this);

        keyboardListener = new KeyboardStateListener(this);
        scrollListener = new MsgListScrollListener(this);
        touchListener = new MsgListTouchListener(this);
        // The search key is the 20001 type filter's SQL fragment; it starts as a single space (all
        // types) and is passed as is to countMessagesFrom.
        searchKey = " ";
    }

    private AbsListView.OnScrollListener scrollListener;
    private View.OnTouchListener touchListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v4_activity_msglist);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Taking the larger of the two sides gives the same bound in portrait and landscape.
        maxImageSize = Math.max(dm.widthPixels, dm.heightPixels);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
        faceFragment = (FaceFragment) getSupportFragmentManager().findFragmentById(R.id.faceFragment);

        // The face panel writes chosen faces into the message field and starts out hidden.
        faceFragment.setEditText(edt_message);
        faceFragment.setFaceSendListener(new FaceSendListener(this));

        edt_message.addTextChangedListener(new InputTextWatcher(this));

        tv_unReadCount.setOnClickListener(new RefreshClickListener(this));

        hideFaceFragment();

        btn_face.setOnClickListener(new InputBarClickListener(this));

        conversationType = getIntent().getIntExtra("conversationType", 1);
        targetId = getIntent().getStringExtra("userId");
        targetName = getIntent().getStringExtra("userName");

        if (conversationType == 2) {
            groupChat = DownloadDao.getInstance().getGroupChat(targetId);
            groupName = groupChat.getGroupName();
            // The member count is the number of comma-separated ids; for example, "a,b,c" gives 3.
            // An empty id string still gives 1.
            memberCount = groupChat.getMemberIds().split(",").length;

            // Falls back to the group chat label "群聊" when the group has no name.
            titleFragment.setTitle((TextUtils.isEmpty(groupName) ? "群聊" : groupName) + "(" + memberCount + ")");
            titleFragment.setRightButton(R.drawable.btn_group_selector, new OpenGroupTalkClickListener(this));

        } else if (conversationType == 7) {
            titleFragment.setTitle(targetName + "(" + DownloadDao.getInstance().getCompanyMemberCount() + ")");
        } else {
            // Only target 20001 gets the mark-all-read button and the type and status filter bar.
            if ("20001".equals(targetId)) {
                titleFragment.setTitle(targetName);
                titleFragment.setRightButton(R.drawable.notice_status_mark_selector, new MarkAllReadClickListener(this));

                ll_notice.setVisibility(View.VISIBLE);

                MsgListFilterClickListener listener = new MsgListFilterClickListener(this);
                ll_notice_type.setOnClickListener(listener);
                ll_notice_status.setOnClickListener(listener);

                findViewById(R.id.v_notice_line).setVisibility(View.VISIBLE);
            } else {
                titleFragment.setTitle(targetName);
            }
        }

        // These three targets have no input bar at all.
        if ("10000".equals(targetId)
                || "20000".equals(targetId)
                || "20001".equals(targetId)) {
            hideView(linear_sendlayout);
        }

        // 距离传感器
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        // Registered with this activity as listener; onSensorChanged then drives speaker or
        // earpiece routing.
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        sensorManager.registerListener(this, proximitySensor,
                SensorManager.SENSOR_DELAY_NORMAL);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        linear_root.setOnkbdStateListener(keyboardListener);
        // Must come after the views are injected, because the helper is bound to btn_record_voice.
        voiceRecordHelper = new VoiceRecordHelper(this, btn_record_voice);

        // List setup comes after the intent extras are read. Receiver registration and the unread
        // reset follow it.
        initMessageList();
        registerMessageReceiver();
        leaveConversation();
    }

    @Override
    protected void onDestroy() {
        if (voiceRecordHelper != null) {
            voiceRecordHelper.release();
        }
        if (adapter != null) {
            adapter.release();
        }
        unregisterReceiver(messageReceiver);
        sensorManager.unregisterListener(this);
        // Leaves call mode in case the earpiece branch of setSpeakerOn was the last one used.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first Back press closes an open face panel and consumes the event; repeated key
        // events and later presses go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            faceFragment.getFragmentManager();
            if (!faceFragment.isHidden()) {
                hideFaceFragment();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A camera success sends the photo and deletes the camera's original, because sendImage
        // writes its own compressed copy. On cancel the reserved file path is deleted.
        if (requestCode == REQUEST_TAKE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                if (TextUtils.isEmpty(currentPhotoPath)) {
                    Logger.log("拍照时 mCurrentPhotoPath 为空!");
                    return;
                }

                sendImage(currentPhotoPath, true);
            } else {
                FileUtils.deleteFile(currentPhotoPath);
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                // Album picks are processed on a new thread by ProcessPendingTask.
                new Thread(new ProcessPendingTask(this)).start();
            }
        } else if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                // Each chosen attachment is appended first, and the adapter is refreshed once
                // after the whole loop.
                ArrayList<AttachmentItem> items = (ArrayList<AttachmentItem>) data.getSerializableExtra("fileBeans");
                if (items != null && items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        sendAttachment(items.get(i));
                    }
                    notifyMessagesChanged();
                }
            }
        }
    }

    /**
     * Does nothing when no messages are loaded yet.
     */
    public void refreshMessages() {
        if (this.messages != null && this.messages.size() > 0) {
            new Thread(new RefreshMessagesTask(this)).start();
        }
    }

    public void notifyMessagesChanged() {
        adapter.setMessages(messages);
        if (messages.size() > 0) {
            // Scrolls to messages.size() - 1; for example, with 4 messages it scrolls to 3.
            scrollToPosition(messages.size() - 1);
        }
    }

    /**
     * The output name is a short MD5 of the current time plus the user id, and the image is
     * compressed to at most maxImageSize. If the result is still larger than 200 KiB (204800
     * bytes), it is re-encoded as JPEG at quality 50 over the same file. A 200x200 thumbnail is
     * then sent with the message. Any exception posts 102 and leaves the message out of the list.
     */
    public void sendImage(String imagePath, boolean deleteOrigin) {
        try {
            String userId = getJYApplication().currentUser.getUserId();
            String fileName = Md5Utils.md5Short(System.currentTimeMillis() + userId);
            File file = new File(FileUtils.getDirectory(), fileName);
            String targetPath = file.getAbsolutePath();
            // 压缩图片
            FileUtils.compressImage(imagePath, targetPath, maxImageSize);
            Bitmap big = FileUtils.decodeFile(targetPath);
            Logger.log("发送给服务端的大图   " + big.getWidth() + "-----" + big.getHeight() + "-----"
                    + "\n大图路径" + targetPath);
            if (file.length() > 200 * 1024) {
                FileOutputStream out = new FileOutputStream(file);
                big.compress(Bitmap.CompressFormat.JPEG, 50, out);
                out.close();
            }

            Bitmap smaller = FileUtils.getScaledImage(file.getAbsolutePath(), 200, 200, true);
            Logger.log("本地的缩略图   " + smaller.getWidth() + "-----" + smaller.getHeight());
            ChatMessage msg = new ChatMessage(conversationType, userId, targetId, fileName, FileUtils.toBytes(smaller), file);
            // An ack id of 1 is used only when PrefStore.getFeEprId() is 1; every other value
            // gives -1. The same rule appears in sendAttachment and sendClick.
            if (PrefStore.getFeEprId() == 1) {
                msg.setAckId(1);
            } else {
                msg.setAckId(-1);
            }
            SocketApi.getInstance().sendMessage(msg);
            // Both bitmaps are recycled only after the message holding the thumbnail bytes has
            // been built and sent.
            big.recycle();
            smaller.recycle();
            messages.add(msg);
            if (deleteOrigin) {
                FileUtils.deleteFile(imagePath);
            }

            handler.sendEmptyMessage(101);
        } catch (Exception e) {
            handler.sendEmptyMessage(102);
            e.printStackTrace();
        }
    }

    /**
     * Callers must call notifyMessagesChanged afterwards, because this only appends to the list.
     * When the ack id is 1 the message is only saved to DownloadDao and is neither sent nor
     * broadcast.
     */
    public void sendAttachment(AttachmentItem item) {
        String userId = getJYApplication().currentUser.getUserId();

        int fileId = 0;
        if (!TextUtils.isEmpty(item.getTypeText())) {
            // The type text (the file id) must be plain integer digits; any other non-empty text throws
            // NumberFormatException out of this method.
            fileId = Integer.parseInt(item.getTypeText());
        }
        String fileSize = "" + item.getFileSize();
        ChatMessage msg = new ChatMessage(conversationType, userId, targetId, item.getFileName(), fileSize, fileId);
        if (PrefStore.getFeEprId() == 1) {
            msg.setAckId(1);
            DownloadDao.getInstance().saveMessage(msg);
        } else {
            msg.setAckId(-1);
            // A file with no local path and a non-zero status is sent over the socket. Any
            // other file is copied into the download directory under the message content name,
            // then saved and broadcast.
            if (item.getLocalPath() == null && item.getStatus() != 0) {
                SocketApi.getInstance().sendMessage(msg);
            } else {
                try {
                    FileCopier fc = new FileCopier(getActivity());
                    File targetFolder = FileUtils.getDirectory(DialHelper.downloadDirectory);
                    File targetFile = new File(targetFolder, msg.getContent());
                    // A file already present under the same name is not copied again. A failed
                    // copy is only printed, and the message is still saved and broadcast.
                    if (!targetFile.exists()) {
                        Logger.log("------发送本地文件--copy文件到对应目录-" + fc.copy(new File(item.getLocalPath()), targetFile));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DownloadDao.getInstance().saveMessage(msg);
                Intent intent = new Intent("com.jiaying.gdjxt.send_local_file");
                intent.putExtra("msgBody", msg);
                intent.putExtra("filePath", item.getLocalPath());
                sendBroadcast(intent);
            }
        }
        messages.add(msg);
    }

    /**
     * Unlike sendAttachment, this sends over the socket and refreshes the list immediately. An
     * exception is printed, and the message is then not added.
     */
    public void addFileMessage(int fileType, File file) {
        try {
            ChatMessage msg = new ChatMessage(conversationType, getJYApplication().currentUser.getUserId(), targetId, fileType, file);
            SocketApi.getInstance().sendMessage(msg);

            messages.add(msg);
            notifyMessagesChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whitespace-only input is ignored. Text over 2000 characters shows a toast and stays in the
     * field; otherwise the field is cleared after sending.
     */
    public void sendClick(View v) {
        String content = this.edt_message.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            if (content.length() > 2000) {
                CommonUtils.showSafeToast(this, "字数不能超过2000");
            } else {
                ChatMessage msg = new ChatMessage(conversationType, getJYApplication().currentUser.getUserId(), targetId, content);
                if (PrefStore.getFeEprId() == 1) {
                    msg.setAckId(1);
                } else {
                    msg.setAckId(-1);
                }
                SocketApi.getInstance().sendMessage(msg);

                edt_message.setText("");
                messages.add(msg);
                notifyMessagesChanged();
            }
        }
    }

    /**
     * Each tap toggles the attachment menu. The keyboard and the face panel are closed in either
     * case so that only one panel is open.
     */
    public void showMenu(View v) {
        if (keyboardVisible) {
            inputMethodManager.hideSoftInputFromWindow(edt_message.getWindowToken(), 0);
        }
        if (isSuccessCode(layout_menu.getVisibility())) {
            hideView(layout_menu);
        } else {
            showView(layout_menu);
        }
        if (!faceFragment.isHidden()) {
            hideFaceFragment();
        }
    }

    /**
     * 显示类型和状态过滤弹窗
     *
     * @param event 0:类型过滤，1:状态过滤
     */
    final void showNoticeFilterPopup(int event) {
        // The list is capped at two-thirds of the screen height, and the popup spans the full
        // screen width.
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.notice_pop_lv, null);
        JYMaxHeightListView ll = (JYMaxHeightListView) contentView.findViewById(R.id.lv_group);
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        int width = wm.getDefaultDisplay().getWidth();
        ll.setListViewHeight(height * 2 / 3);
        boolean status = false;

        if (event == 0) {
            ll.setAdapter(new TextItemAdapter(this, typeItems));
            ll.setOnItemClickListener(new NoticeFilterItemClickListener(this, 0));
            // The tab's selected state records whether its popup is open; a tap on a selected tab
            // closes the popup instead of showing it.
            status = tv_notice_type.isSelected();
        } else {
            ll.setAdapter(new TextItemAdapter(this, statusItems));
            ll.setOnItemClickListener(new NoticeFilterItemClickListener(this, 1));
            status = tv_notice_status.isSelected();
        }
        popupWindow = new PopupWindow(contentView, width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setAnimationStyle(R.style.meal_STYLE_slide_upMenu);
        popupWindow.setOnDismissListener(new PopupDismissListener(this, event));

        // 判断是当前view是否处于显示状态，不是则弹出popupwindows框
        if (!status) {
            int[] location = new int[2];
            ll_notice_type.getLocationOnScreen(location);
            int offsetY = location[1];
            float density = getResources().getDisplayMetrics().density;
            // The popup sits 1 dp below the bottom of the type tab. For example, with a tab top of
            // 100 px, density 2 and height 40, it appears at y = 100 + 42 = 142.
            int down = (int) ((1 * density) + (ll_notice_type.getHeight()));
            popupWindow.showAtLocation(ll_notice_type,
                    Gravity.TOP, 0, offsetY + down);
        } else {// 第二次点击即隐藏，popupWindows框
            popupWindow.dismiss();
        }

        if (event == 0) {
            // The tab's selected state is flipped in both branches so it follows the open or
            // closed state of the popup.
            tv_notice_type.setSelected(!status);
        } else {
            tv_notice_status.setSelected(status ? false : true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // The key matches the one read in onRestoreInstanceState.
            outState.putString("mCurrentPhotoPath", currentPhotoPath);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            String tempPath = savedInstanceState.getString("mCurrentPhotoPath");
            // An empty saved path does not overwrite one already set.
            if (!TextUtils.isEmpty(tempPath)) {
                currentPhotoPath = tempPath;
            }
        }
        super.onRestoreInstanceState(savedInstanceState);
    }
}
