/*
 * Long-running background service that keeps the chat socket alive and records location tracks.
 * onCreate picks the API URLs, registers receivers, initialises SocketApi and schedules
 * HeartbeatTask. Every 30 s that task calls heartbeat, which drops a silent socket and reconnects,
 * and checkTrack, which decides whether to sample, close or upload a track. locateTrackPoint
 * resets the latitude, longitude and address fields and polls until another thread fills them.
 * Points pass through recordPosition into DownloadDao and are uploaded by uploadTrackData, which
 * the uploading flag guards. onDestroy cancels the timer, socket, receiver and location client.
 */
package com.obnefen.zhcrm.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.api.ResourceUtils;
import com.obnefen.zhcrm.bean.CustomerInfo;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.launch.GuideActivity_v5;
import com.obnefen.zhcrm.module.main.HomeActivity_v5;
import com.obnefen.zhcrm.module.message.handler.SocketApi;
import com.obnefen.zhcrm.module.sync.model.ChatMessage;
import com.obnefen.zhcrm.module.work.track.location.BaseStationCollector;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.net.core.NetworkType;
import com.obnefen.zhcrm.net.core.NetworkUtils;
import com.obnefen.zhcrm.utils.GoalParser;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class JYChatService extends Service {
    private Timer timer;
    SocketApi socketClient;
    /**
     * A fresh instance per service, which matters because a TimerTask can be scheduled only once.
     */
    TimerTask heartTask = new HeartbeatTask(this);
    private BroadcastReceiver resultReceiver = new ChatServiceReceiver(this);//消息到达的广播

    /**
     * -1 means no fix yet. locateTrackPoint resets both coordinates to -1 and waits until both
     * differ from -1.
     */
    double latitude = -1; // 纬度
    double longitude = -1; // 经度
    String address = null; // 位置信息
    LocationClient locationClient;
    /**
     * Volatile so a write on one thread is visible on others. uploadTrackData returns early while
     * it is true and sets it before posting.
     */
    volatile boolean uploading = false;

    /**
     * Receives what-codes 100 and 101 from checkTrack and locateTrackPoint. It is created with the
     * service, so those messages run on that thread's looper rather than on the timer thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new ServiceHandler(this);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Returns FileInputStream.available() as the length. A missing file is created empty and
     * reported as 0. The result feeds GoalParser.computeLimit in uploadFile.
     */
    private static int getFileLength(File file) throws IOException {
        int length = 0;
        if (file.exists()) {
            FileInputStream fis = new FileInputStream(file);
            length = fis.available();
            fis.close();
        } else {
            file.createNewFile();
        }
        return length;
    }

    @Override
    public void onCreate() {
        Logger.d("JYChatService onCreate ---- 启动计时器");
        super.onCreate();
        // The URL set is chosen before receivers are registered and the socket is initialised.
        if (1 == PrefStore.getFeEprId()) { // 体验登录
            ApiUrls.initExperienceUrls();
        } else { // 正式账号
            ApiUrls.useReleaseUrls();
        }
        registerReceivers();
        timer = new Timer();
        socketClient = SocketApi.getInstance();
        socketClient.init(this);
        // First run after 1 s, then every 30 s. All runs share the Timer's one thread, so a run
        // that blocks in locateTrackPoint for up to about 50 s holds back the next heartbeat until
        // it returns.
        timer.schedule(heartTask, 1000, 30000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d("JYChatService onStartCommand ---- 复活");
        // START_STICKY asks the system to recreate the service after it is killed. onCreate then
        // runs again, registering and scheduling anew.
        return START_STICKY;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Logger.d("JYChatService onStart ----- ");
        super.onStart(intent, startId);
    }

    @Override
    public void onDestroy() {
        Logger.d("JYChatService onDestroy ---- 销毁服务");
        // Cancelling the timer first stops further heartbeat and track runs from being scheduled
        // before the socket is closed and the location client released.
        if (timer != null)
            timer.cancel();
        socketClient.disconnect();
        unregisterReceiver(resultReceiver);
        stopLocation();
        super.onDestroy();
    }

    /**
     * Runs only while some interface is connected. A last ping time of 0 or less skips the silence
     * check. Otherwise, for example, a ping 11 minutes ago gives 660000 ms, which is over 600000,
     * so the socket is disconnected before its state is read.
     */
    final void heartbeat() {
        Logger.d("JYChatService   heartTask   run " + " 网络是否可用 - " + NetworkUtils.isAnyNetworkConnected(this));
        if (NetworkUtils.isAnyNetworkConnected(this)) {// 有网络才去检测是否得发送心跳包
            long lastResponse = socketClient.getLastPingTime();
            if (lastResponse > 0) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastResponse > 10 * 60 * 1000) {
                    Logger.d("-----最后响应时间已经离当前时间超过十分钟,断开连接------currMills-"
                            + currentTime + "--lastResponse-" + lastResponse);
                    socketClient.disconnect();
                }
            }
            boolean activateSocket = socketClient.isConnected2();

            Logger.d("JYChatService   heartTask   activateSocket " + "是否登录上 "
                    + PrefStore.isLogin() + " -- 是否链接上(!) " + !activateSocket);
            socketClient.sendHeartbeat(activateSocket);
            // Reconnects only for a logged-in user whose socket reports not connected. With no
            // network none of this runs, so reconnect attempts wait for connectivity.
            if (PrefStore.isLogin() && !activateSocket) {
                Logger.d("JYChatService   heartTask   connect  启动自动重连 - ");
                socketClient.connect();
            }
        }
    }

    /**
     * Acts only for a logged-in user. With tracking on and the same day, it sends 100 and starts
     * the period clock if none is running. It calls locateTrackPoint once the configured interval
     * has elapsed, or sooner if the daily end time is reached. A new day, or tracking switched
     * off, clears the stored track state and uploads what is pending.
     */
    final void checkTrack() {
        if (PrefStore.isLogin()) {
            if(PrefStore.getTrackStatus()) { // 没有关闭，则继续记录轨迹
                int currentDay = 0;
                int trackDay = PrefStore.getTrackDay();
                Calendar calendar = Calendar.getInstance();
                currentDay = calendar.get(Calendar.DAY_OF_MONTH);

                // Compares day-of-month numbers. For example, stored 5 and today 6 ends the track:
                // last position and start time are cleared and the status is switched off.
                if (trackDay != currentDay ) { // 跨天了
                    PrefStore.saveTrackLastPos(null);
                    PrefStore.saveTrackStartTime(0);
                    PrefStore.saveTrackStatus(false);
                    uploadPendingData();
                    Logger.i("================ stop track location, trackDay="+trackDay+
                            ", currentDay = " +currentDay+" ============= " + "\n\r");
                } else {
                    int timeIndex = PrefStore.getTrackTimeIndex();
                    // The stored index picks an interval in minutes from the resource array, and
                    // it must be within the array's bounds. For example, an entry of 5 gives 5 *
                    // 60 * 1000 = 300000 ms between samples.
                    int[] helpTimeMinutes = getApplication().getResources().getIntArray(R.array.track_times_int_array);
                    int helpTimeMillis = helpTimeMinutes[timeIndex] * 60 * 1000;

                    handler.obtainMessage(100).sendToTarget();
                    long startTime = PrefStore.getTrackStartTime();
                    boolean isOver = false;
                    // A start time of 0 means no period is running. The first run after a sample
                    // or a reset therefore opens a new period at the current time.
                    if (startTime == 0) { // 重新开始
                        startTime = System.currentTimeMillis();
                        PrefStore.saveTrackStartTime(startTime);
                    }

                    // Math.abs counts a stored start time later than now the same as one earlier
                    // by the same amount.
                    if (Math.abs(System.currentTimeMillis() - startTime) < helpTimeMillis) {
                        int[] endHelpTime = PrefStore.getTrackTime();
                        calendar.set(Calendar.HOUR_OF_DAY, endHelpTime[0]);
                        calendar.set(Calendar.MINUTE, endHelpTime[1]);
                        // The calendar keeps the current seconds, so the test effectively compares
                        // hour and minute. At 18:00:20 with an end of 18:00, the end time becomes
                        // 18:00:20 and the track is over.
                        long endTime = calendar.getTimeInMillis(); // 截止时间
                        isOver = System.currentTimeMillis() >= endTime;
                        if (isOver) { // 闭合轨迹
                            // Clearing the start time first lets the next run open a fresh period.
                            // locateTrackPoint then recomputes isOver itself and closes the track.
                            PrefStore.saveTrackStartTime(0);
                            Logger.i("--------- close track, " + new Date().toLocaleString() + "\n\r");
                            locateTrackPoint();
                            Logger.d(" ----- 本次轨迹的结束点定位 ------ ");
                        }
                    } else {
                        // Interval elapsed: the start time is cleared so the next run restarts the
                        // clock, then one sample is taken.
                        PrefStore.saveTrackStartTime(0);
                        locateTrackPoint();
                    }

                }


            } else { // 关闭，则清除定位点，清空起始位置信息
                PrefStore.saveTrackLastPos(null);
                PrefStore.saveTrackStartTime(0);
                handler.obtainMessage(101).sendToTarget();
                Logger.d("--------------- upload data when track over -----------------");
                uploadPendingData();
            }
        }
    }

    /**
     * Blocks the timer thread while it waits for a fix. With tracking still on, a fix goes to
     * recordPosition. Without a fix, it collects and stores base-station data and, when online,
     * uploads getPendingTrackJson(false) together with pending stations. Afterwards, if the end
     * time has passed or tracking is off, it closes the track. It sends 101, clears state, uploads
     * everything pending and, if tracking was still on, turns it off and broadcasts
     * ACTION_STOP_TRACK.
     */
    private void locateTrackPoint() { // 定位
        Logger.d("----------- track location begin ----");
        latitude = -1;
        longitude = -1;
        address = null;

        // 计算任务结束时间
        int[] endHelpTime = PrefStore.getTrackTime();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, endHelpTime[0]);
        calendar.set(Calendar.MINUTE, endHelpTime[1]);
        long endTime = calendar.getTimeInMillis(); // 截止时间
        // isOver is fixed before the wait, so an end time that passes during the poll of up to 50
        // s does not close the track in this run.
        boolean isOver =  System.currentTimeMillis() >= endTime ;

        Logger.i("------- " + new Date().toLocaleString() + ": get location by baidu ---------------  " + "\n\r" );
        long preTime = System.currentTimeMillis();
        // 获取百度地图定位
        while (latitude == -1 || longitude == -1) {
            long currMills = System.currentTimeMillis();
            if (currMills - preTime > 50 * 1000) {
                Logger.d("------ not get location form baidu location in 50s -------");
                break;
            }
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }
        }
        Logger.i("++++++++ " + new Date().toLocaleString() + ":  baidu location, latitude = "
                + latitude + ", longitude = "+longitude+", address = " + address +", isEnd= "+isOver+ " ++++++++  " + "\n\r");

        // The status is read again because it may have been switched off during the wait.
        if(PrefStore.getTrackStatus()) { // 没有关闭，则继续记录轨迹
            boolean hasNetwork = NetworkUtils.getNetworkType(getApplicationContext())
                    != NetworkType.noneNet;
            if (latitude != -1 && longitude != -1) {
                recordPosition(new double[]{latitude, longitude}, hasNetwork, isOver);
            } else {// 采集基站信息
                JSONArray bsArray = new BaseStationCollector(getApplicationContext()).collect();
                // The collector's result is saved even when it is null; the null case changes only
                // the log line.
                DownloadDao.getInstance().saveStations(bsArray);
                if (bsArray == null) {
                    Logger.i("----- " + new Date().toLocaleString() + ", no location info from baidu, no station info ----- ");
                } else {
                    Logger.i("----- " + new Date().toLocaleString() + ", no location info from baidu, get base station info: " + bsArray.toString() + " ------  " + "\n\r");
                }

                if (hasNetwork) { // 上传未上传过的
                    // The upload depends only on a non-null pending track array. Pending stations
                    // are sent along with it.
                    JSONArray noUploadTrackArray = DownloadDao.getInstance().getPendingTrackJson(false);
                    if (noUploadTrackArray != null) {
                        JSONArray stationsArray = DownloadDao.getInstance().getPendingStationJson();
                        uploadTrackData(noUploadTrackArray, stationsArray);
                    }
                }
            }
        } else {
            Logger.d("------ track has been closed -------");
            Logger.i("------ track has been closed, upload data -------");
        }


        // Read once more so that tracking switched off at any point in this run also closes the
        // track.
        boolean trackStatus =  PrefStore.getTrackStatus();
        if(isOver || !trackStatus) { // 闭合轨迹
            handler.obtainMessage(101).sendToTarget();
            PrefStore.saveTrackLastPos(null);
            PrefStore.saveTrackStartTime(0);
            Logger.i("------ " + new Date().toLocaleString()+ "close track, isOver = " + isOver + ", trackStatus = " + trackStatus);
            // 闭合轨迹，上传所有未上传的轨迹
            uploadPendingData();
            Logger.d(" ----- 关闭轨迹定位 ------ ");
            // Only if tracking was still on is it switched off and ACTION_STOP_TRACK broadcast
            // locally. If it was already off, no broadcast is sent.
            if (trackStatus) { // 关闭，则置位
                PrefStore.saveTrackStatus(false);
                LocalBroadcastManager.getInstance(getApplication())
                        .sendBroadcast(new Intent("ACTION_STOP_TRACK"));
            }
        }

        Logger.d("----------- track location over ----");
    }


    /**
     * Creates a new client on each call. It requests a fix every 30 s in bd09ll coordinates with
     * GPS enabled, and delivers results to a BaiduLocationListener that holds this service.
     */
    final void startLocation(Context ctx) {
        locationClient = new LocationClient(ctx); // 声明LocationClient类
        locationClient.registerLocationListener(new BaiduLocationListener(this)); // 注册监听函数

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setOpenGps(true); // 是否打开GPS
        option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
        option.setScanSpan(30 * 1000); // 设置发起定位请求的间隔时间为30s
        locationClient.setLocOption(option);
        
        locationClient.start(); // 开启定位SDK
    }

    /**
     * Collects the message fields and the file under their request keys, and derives a timeout
     * from the file length through GoalParser.computeLimit. It then passes the POST constant, the
     * FILE_UPLOAD URL, the parameters and a SendMsgCallback keyed by the client message id.
     */
    final void uploadFile(ChatMessage msg, String localPath) throws IOException {
        String clientMsgId = msg.getClientId();
        com.b.a.c.f params = new com.b.a.c.f();
        params.a("groupType", "" + msg.getCategory());
        params.a("clientMsgId", clientMsgId);
        params.a("sendUserId", msg.getToId());
        params.a("receiveId", msg.getChatType());
        params.a("msgType", "7");

        File file = new File(localPath);
        params.a("file12", file);
        // An IOException from reading the length reaches the caller before any client is created.
        int fileLength = getFileLength(file);
        int timeout = GoalParser.computeLimit(fileLength);
        com.b.a.a_2 client = new com.b.a.a_2(timeout);
        client.a(60 * 1000L);
        String url = ApiUrls.getUrl(ApiUrls.FILE_UPLOAD);
        client.a(com.b.a.c.b.d.POST, url, params, new SendMsgCallback(this, clientMsgId));
    }

    // 弹出通知栏消息（被迫下线时）
    final void showNotification(String message) {
        if (!TextUtils.isEmpty(message)) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            int iconId = ResourceUtils.getDrawableId("ic_notification", getApplicationContext());
            Intent clearIntent = new Intent("com.jiaying.gdjxt.clearTask");
            LocalBroadcastManager.getInstance(this).sendBroadcast(clearIntent);
            // 处理notification跳转
            Intent intent = new Intent(this, GuideActivity_v5.class);
            intent.putExtra("isFromApp", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // With request code 0 and FLAG_UPDATE_CURRENT, an existing matching PendingIntent is
            // reused and its extras are replaced.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // 创建通知
            Notification notification = new Notification.Builder(this).setContentTitle(ApiUrls.appName) // 标题
                    .setTicker(message).setContentText(message)// 内容
                    .setContentIntent(pendingIntent).setSmallIcon(iconId).setDefaults(Notification.DEFAULT_ALL)
                    .setWhen(System.currentTimeMillis()).getNotification();
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // 发动通知
            nm.notify(1216, notification);
        }
    }

    /**
     * Lets only one upload start while the flag is set. Non-empty arrays become the form fields
     * trackArray and bsArray. A null or empty array is left out of the request but is still handed
     * to TrackUploadCallback.
     */
    private void uploadTrackData(JSONArray jsonArray,JSONArray bsArray) {
        if (uploading) {
            return ;
        }
        uploading = true;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (jsonArray != null && jsonArray.length() > 0) {
            params.add(new BasicNameValuePair("trackArray", jsonArray.toString()));
            Logger.i("==== " +new Date().toLocaleString()+", " + jsonArray.toString()+".  " +"\n\r");
        }
        if (bsArray != null && bsArray.length() > 0) {
            params.add(new BasicNameValuePair("bsArray", bsArray.toString()));
            Logger.i("==== " + new Date().toLocaleString()+ ", " +bsArray.toString()+".   " +"\n\r");
        }

        NetUtils.postAsyncNoLoading(ApiUrls.TRACK_UPLOAD, params, new TrackUploadCallback(this,jsonArray,bsArray));
    }


    /**
     * Ignores a null position or one at (0, 0); here -0 is the int 0. While the track is open, a
     * point within 300 m of the stored last position is not stored, while an end point is always
     * stored and clears the last position. For example, a point 100 m from the last one is
     * skipped, and one 500 m away is inserted and becomes the new last position.
     */
    private void recordPosition(double[] pos, boolean hasNetwork, boolean isEnd) {
        if (pos == null || (pos[0] == -0 && pos[1]== -0)) {
            return ;
        }
        boolean isAdd = true; ; // 是否需要记录入库

        double[] lastPos = PrefStore.getTrackLastPos();
        // With no stored last position, the first point is always stored.
        if (lastPos != null && !isEnd) { // 未结束时，判断是否需要更新last_pos
            LatLng center = new LatLng(lastPos[0], lastPos[1]);
            int radius = 300; // 单位 m
            LatLng point = new LatLng(pos[0],pos[1]);
            boolean isInside = SpatialRelationUtil.isCircleContainsPoint(center, radius, point);
            isAdd = !isInside;
            Logger.d(" last position, x = " + lastPos[0] + ", y = " + lastPos[1] + ",  is add: " + isAdd);
        }

        Logger.i("-------- add to db: " + isAdd + "---------   " + "\n\r");
        if (isAdd) {
            Logger.d(" add current position, x = " + pos[0] + ", y = " + pos[1]);
            DownloadDao.getInstance().insertPosition(pos[0], pos[1], null, false, isEnd);
            if (isEnd) { // 轨迹结束
                PrefStore.saveTrackLastPos(null); // 将位置初始化为无
            } else { // 轨迹未结束
                PrefStore.saveTrackLastPos(pos);
                Logger.d("--------- change last position , x = " + pos[0] + ", y = " + pos[1]);
            }
        }

        // 有网络时上传
        if (hasNetwork) {
            JSONArray noUploadTrackArray = DownloadDao.getInstance().getPendingTrackJson(isEnd);
            if (noUploadTrackArray != null) {
                JSONArray stationsArray = DownloadDao.getInstance().getPendingStationJson();
                uploadTrackData(noUploadTrackArray, stationsArray);
            }
        }

    }

    /**
     * Uses getPendingTrackJson(true) and uploads when either array is non-null, unlike
     * recordPosition, which also needs the track array. While offline, nothing is sent from here.
     */
    private void uploadPendingData() {
        if(NetworkUtils.isAnyNetworkConnected(this)) { // 有网络才上传
            JSONArray noUploadTrackArray = DownloadDao.getInstance().getPendingTrackJson(true);
            JSONArray stationsArray = DownloadDao.getInstance().getPendingStationJson();
            if (noUploadTrackArray != null || stationsArray != null) {
                uploadTrackData(noUploadTrackArray, stationsArray);
            }
        }
    }

    /**
     * One ChatServiceReceiver handles every action here, including the system CONNECTIVITY_ACTION.
     * onDestroy unregisters it, so registration happens once per onCreate.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jiaying.gdjxt.login_result");
        filter.addAction("com.jiaying.gdjxt.syncmsg_result");
        filter.addAction("com.jiaying.gdjxt.sync_notice_msg_result");
        filter.addAction("com.jiaying.gdjxt.active_result");
        filter.addAction("com.jiaying.gdjxt.syncnotify_result");
        filter.addAction("com.jiaying.gdjxt.connect_result");
        filter.addAction("com.jiaying.gdjxt.connect_shutdown");
        filter.addAction("com.jiaying.gdjxt.closeconnect_result");
        filter.addAction("com.jiaying.gdjxt.needlogin");
        filter.addAction("com.jiaying.gdjxt.needlogout");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//网络状态改变广播
        filter.addAction("com.jiaying.gdjxt.relogin");//重新登录广播
        filter.addAction("com.jiaying.gdjxt.send_local_file"); // 发送本地文件
        registerReceiver(resultReceiver, filter);
    }

    /**
     * Builds a notification from the latest customer record in DownloadDao, if there is one:
     * getAvatar gives the title and getRemark the text. For level 1 records, userId, userName and
     * conversationType are filled from getName, getPhone and getId as written.
     */
    final void showMessageNotification() {
        CustomerInfo bean = DownloadDao.getInstance().getLatestCustomer();
        if (bean != null) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            int iconId = ResourceUtils.getDrawableId("ic_notification", getApplicationContext());

            Intent intent = new Intent(this, HomeActivity_v5.class);
            intent.putExtra("formNotification", true);
            if (null != bean && bean.getLevel() == 1) {
                intent.putExtra("userId", bean.getName());
                intent.putExtra("userName", bean.getPhone());
                intent.putExtra("conversationType", bean.getId());
            }
            intent.putExtra("bean", bean);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 这行代码的意思是将新建的actvity作为一个新的task(任务栈)放入栈顶
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // 创建通知
            Notification notification = new Notification.Builder(this).setContentTitle(bean.getAvatar()) // 标题
                    .setTicker(bean.getRemark()).setContentText(bean.getRemark())// 内容
                    .setContentIntent(pendingIntent).setSmallIcon(iconId).setDefaults(Notification.DEFAULT_ALL)
                    .setWhen(System.currentTimeMillis()).getNotification();
            // FLAG_NO_CLEAR keeps the user from clearing this notification with clear-all, unlike
            // the auto-cancel one in showNotification.
            notification.flags = Notification.FLAG_NO_CLEAR;
            // 发动通知
            nm.notify(1216, notification);
        }
    }

    /**
     * Does nothing when no client exists, so onDestroy can call it whether or not startLocation
     * ran.
     */
    final void stopLocation() {
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
            Logger.d("close baidu loaction");
        }
    }
}
