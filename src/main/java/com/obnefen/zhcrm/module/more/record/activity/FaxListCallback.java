/*
 * Parses the fax file list reply. The total size goes to tv_fileSize, and each dataList entry
 * becomes a FaxFileRecord in activity.fileList with its length formatted as readable text. A new
 * adapter is always bound to lv_files at the end, even when parsing fails part way.
 */
package com.obnefen.zhcrm.module.more.record.activity;

import android.text.format.Formatter;

import com.obnefen.zhcrm.bean.FaxFileRecord;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;

import org.json.JSONArray;
import org.json.JSONObject;

class FaxListCallback extends BaseNetListener
{
	final FaxRecordDetailsActivity activity;
		
	FaxListCallback(FaxRecordDetailsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(HttpResponse2 response) {
		// A new adapter and a cleared list on every call keep a reload from showing old entries.
		activity.filesAdapter = new FaxFilesAdapter(activity);
		activity.fileList.clear();
		try{
			JSONObject jObj = response.json;
			//总大小
			int allSize = Integer.parseInt(jObj.getString("allFileLength"));
			String allSizeStr = Formatter.formatFileSize(activity, allSize);
			activity.tv_fileSize.setText(allSizeStr);
			
			//各文件名
			JSONArray valueJsons = jObj.getJSONArray("dataList");			
			for(int i=0 ;i<valueJsons.length(); i++){
				JSONObject fileItem = valueJsons.getJSONObject(i);
				
				int fileId = fileItem.getInt("fileId");
				String fileName = fileItem.getString("fileName");
				
				// One bad entry throws and stops the loop, but entries added before it stay in the
				// list.
				int fileLen = Integer.parseInt(fileItem.getString("fileLength"));
				String fileFlag = fileItem.getString("fileFlag");
	    		String tableFlag = fileItem.getString("tableFlag");
				String filelenStr = Formatter.formatFileSize(activity, fileLen);
				activity.fileList.add(new FaxFileRecord(fileId, fileName, filelenStr,fileFlag,tableFlag));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// Outside the try block, so the list is shown even after a parse error.
		activity.lv_files.setAdapter(activity.filesAdapter);
	}
}
