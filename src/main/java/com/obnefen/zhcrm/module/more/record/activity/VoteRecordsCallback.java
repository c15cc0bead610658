/*
 * Turns the vote query response into list rows. Each item of dataList becomes a CallCharge
 * appended to voteActivity.voteRecordList. A new VoteRecordAdapter is then set on the list, the
 * vote bars are shown and the count label is updated. Both success and failure clear isLoading.
 */
package com.obnefen.zhcrm.module.more.record.activity;

import android.text.TextUtils;

import com.obnefen.zhcrm.bean.CallCharge;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投票查询回调
 * 
 */
class VoteRecordsCallback extends  BaseNetListener {

	/**详情页对象*/
	final VoteRecordDetailsActivity voteActivity;
	
	VoteRecordsCallback(VoteRecordDetailsActivity voteActivity) {
		super();
		this.voteActivity = voteActivity;
	}
	@Override
	public void onSuccess(HttpResponse2 httpResponse) {

		
		// 解除加载标识
		voteActivity.isLoading = false;
		// isLoading is already cleared at this point, so a null json or a parse error still lets
		// the next refresh run.
		JSONObject response=httpResponse.json;
		if (response != null) {
			try {
				JSONArray dataList = response.getJSONArray("dataList");
				for (int i = 0; i < dataList.length(); i++) {
					JSONObject recordJson = dataList.getJSONObject(i);
					// 被叫人名称
					CallCharge record = new CallCharge();
					// getString throws when a key is missing. The catch then skips the remaining
					// items and the adapter setup, but rows added before the error stay in the
					// list. An empty answerName falls back to mobile.
					String label = recordJson.getString("answerName");
					if (TextUtils.isEmpty(label))
						label = recordJson.getString("mobile");
					record.setLabel(label);
					record.setChargeType(recordJson.getInt("submitStatus"));
					record.setCode(recordJson.getString("returnKey"));
					record.setAmount(recordJson.getString("cost"));
					record.setDuration(recordJson.getString("duration"));
					voteActivity.voteRecordList.add(record);
				}
				// 清除动画
				if (voteActivity.refreshAnimation != null)
					voteActivity.refreshAnimation.cancel();
				voteActivity.adapter = new VoteRecordAdapter(voteActivity);
				voteActivity.lv_voteRecords.setAdapter(voteActivity.adapter);
				voteActivity.showVoteBars();
				// This method never sets totalCount, so the label shows whatever value the
				// activity holds; for example, 12 gives 共12人.
				voteActivity.tv_count.setText("共" + voteActivity.totalCount + "人");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void onFailure(Throwable arg0, String arg1) {
		super.onFailure(arg0, arg1);
		voteActivity.isLoading = false;
	}
	
}
