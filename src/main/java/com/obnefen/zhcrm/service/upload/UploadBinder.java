package com.obnefen.zhcrm.service.upload;

import android.os.Binder;

/**
 * Returned from onBind so bound clients can reach the service instance directly.
 */
public class UploadBinder extends Binder {
    
    final UpLoadService service;
    
    public UploadBinder(UpLoadService service) {
        this.service = service;
    }
    
    public UpLoadService getService() {
        return service;
    }
}
