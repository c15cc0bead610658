/*
 * Handles the result of one fax file download. On success it writes the bytes into the activity's
 * save directory under the given name. It then either shows the saved path or opens the file,
 * depending on saveOnly. Every failure path goes through onFailure, which dismisses the loading
 * dialog and shows "下载失败.".
 */
package com.obnefen.zhcrm.module.more.record.activity;

import com.obnefen.zhcrm.net.http.DownloadResponseHandler;
import com.obnefen.zhcrm.utils.CommonUtils;

import java.io.File;
import java.io.IOException;

class FaxDownloadCallback extends DownloadResponseHandler
{
	final FaxRecordDetailsActivity activity;
	
	final String fileName;
	/**
	 * True for the download button (report the path), false for preview (open the file).
	 */
	final boolean saveOnly;
		
	FaxDownloadCallback(
			FaxRecordDetailsActivity activity,
			String[] recommendServers,
			String fileName,
			boolean saveOnly){
		super(recommendServers);
		this.activity = activity;
		this.fileName = fileName;
		this.saveOnly = saveOnly;
	}
	
	@Override
	public void onFailure(Throwable error, byte[] data)
	{
		if(activity.loadingDialog!=null && activity.loadingDialog.isShowing())activity.loadingDialog.dismiss();
		CommonUtils.showInfoMessage("下载失败.");
	}

	@Override
	public void onSuccess(byte[] data) {
		File sdpath = activity.getSaveDir();
		File retFile = new File(sdpath, fileName);
		// Rejects names such as "../x" that would resolve outside the save directory and treats
		// them as a failed download.
		if(!isInsideDir(sdpath, retFile)) {
			onFailure(null, data);
			return;
		}
		// A failed write reports the same way as a failed download.
		if(!activity.saveFile(data, fileName)) {
			onFailure(null, data);
			return;
		}
		
		if(activity.loadingDialog!=null && activity.loadingDialog.isShowing())activity.loadingDialog.dismiss();
		// Redraws the file rows so this file's row switches to its saved state, which hides its
		// download button.
		activity.filesAdapter.notifyDataSetChanged();
		if(saveOnly) {
			CommonUtils.showInfoMessageFor("下载成功.文件保存于:\n" + retFile.getAbsolutePath(),5);
		} else {
			activity.openFile(retFile);
		}
	}

	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			// The trailing separator stops a sibling such as "/a/dir2/x" from matching the base
			// "/a/dir" as a prefix. A path equal to the directory itself is also rejected.
			if(!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch(IOException e) {
			return false;
		}
	}
}
