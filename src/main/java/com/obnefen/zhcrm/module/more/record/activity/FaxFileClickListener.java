/*
 * Handles clicks on the preview and download buttons of one fax file row and looks up the row's
 * record by position in activity.fileList. Preview opens the local copy if it exists. Otherwise it
 * shows a loading dialog and downloads with saveOnly false, so the file opens afterwards. The
 * download button always fetches with saveOnly true.
 */
package com.obnefen.zhcrm.module.more.record.activity;

import android.view.View;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.bean.FaxFileRecord;
import com.obnefen.zhcrm.utils.dialog.LoadingDialog;

import java.io.File;

public class FaxFileClickListener implements View.OnClickListener {
	
	final FaxRecordDetailsActivity activity;
	
    /**
     * The value -1 marks a listener without a row, and onClick ignores it.
     */
    private int position = -1;  
      
    public FaxFileClickListener(FaxRecordDetailsActivity activity,int position) {
    	this.activity = activity;
        this.position = position;
        
    }  
    
	@Override
	public void onClick(View v) {
		if(position == -1) return;
		// position 对应于 位置索引
		final FaxFileRecord fileItem = activity.fileList.get(position);

		switch(v.getId()) {
			case R.id.btn_preview:{
				File sdCardDir = activity.getSaveDir();
				File retFile = new File(sdCardDir, fileItem.getFileName());
				// The local file is found by the same save directory and file name that
				// FaxDownloadCallback writes to.
				if(retFile.exists()){
					activity.openFile(retFile);
				}else{		
					activity.loadingDialog=  LoadingDialog.show(null, "正在下载中...");
					// The int file id is turned into a String by concatenation with "".
					activity.downloadFile(fileItem.getFileName(), ""+fileItem.getFileId(), fileItem.getFileFlag(), fileItem.getTableFlag(),false);
				}
				break;
			}
			case R.id.btn_down:{
				activity.loadingDialog=  LoadingDialog.show(null, "正在下载中...");
				activity.downloadFile(fileItem.getFileName(), ""+fileItem.getFileId(), fileItem.getFileFlag(), fileItem.getTableFlag(),true);
				break;
			}
			default:
				break;
		}
	}
}
