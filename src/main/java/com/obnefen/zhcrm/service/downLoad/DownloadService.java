/*
 * Bound service that owns the download scheduler thread and the DAO, and exposes them through a
 * DownloadBinder. onCreate starts the scheduler with a DownloadHandler tied to this service. That
 * handler calls back into isScreenOff and isOtherAppOnTop to decide whether to broadcast or to
 * shut the scheduler down. onDestroy stops the scheduler and saves the unfinished items it returns
 * through the DAO.
 */
package com.obnefen.zhcrm.service.downLoad;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.bean.AttachmentItem;

import java.util.List;

public class DownloadService extends Service {

    DownloadScheduler downloadScheduler;
    DownloadDao downloadDao;


    /**
     * Created during construction, so the handler uses the looper of the thread that constructs
     * the service and keeps a reference to this service.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new DownloadHandler(this);

    private PowerManager powerManager;
    private ActivityManager activityManager;

    /**
     * 判断手机屏幕是否关闭
     */
    public boolean isScreenOff() {
        if (powerManager == null) {
            powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        }

        return !powerManager.isScreenOn();
    }

    /**
     * 判断当前顶层 activity 是不是其他应用
     */
    public boolean isOtherAppOnTop(){
        if(activityManager == null){
            activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        }

        // Only the top task is examined; its base activity's package is compared
        // case-insensitively with this app's package.
        List<RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if(runningTaskInfos != null && !runningTaskInfos.isEmpty()){
            RunningTaskInfo runningTaskInfo = runningTaskInfos.get(0);
            if(runningTaskInfo != null && !runningTaskInfo.baseActivity.getPackageName().equalsIgnoreCase(getApplication().getPackageName())){
                return true;
            }
        }

        return false;
    }


    @Override
    public IBinder onBind(Intent intent) {
        Logger.log("--------- DownloadService :: call onBind");
        return new DownloadBinder(this);
    }


    @Override
    public void onCreate() {
        Logger.log("--------- DownloadService :: call onCreate");
        super.onCreate();

        // Any exception is swallowed, leaving unassigned fields null. A null scheduler makes the
        // binder return 0 or false and onDestroy skip saving.
        try {
            //启动调度器
            downloadScheduler = new DownloadScheduler(handler);
            downloadScheduler.start();

            downloadDao = DownloadDao.getInstance();

        } catch (Exception e) {
        }
    }


    @Override
    public void onDestroy() {
        if (downloadScheduler != null) {
            // stopAndCollect returns null when no task is active and the queue is empty, hence the
            // null and empty checks.
            List<AttachmentItem> datas = downloadScheduler.stopAndCollect();
            if (datas != null && !datas.isEmpty()) {
                Logger.log("----- call destory DownloadService, save download info to db");
                downloadDao.saveAll(datas);
            }
            downloadScheduler = null;
        }

        super.onDestroy();
    }


    @Override
    public boolean onUnbind(Intent intent) {
        Logger.log("----- DownloadService :: call download service onUnbind  ");

        return super.onUnbind(intent);
    }


}
