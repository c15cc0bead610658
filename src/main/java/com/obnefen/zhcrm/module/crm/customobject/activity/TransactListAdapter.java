/*
 * Binds one deal record, held as a JSONObject, to a row of TransactListActivity's list. convert
 * casts each item to JSONObject and hands it to bindItem. bindItem fills in the date, number,
 * status, owner, customer and three money amounts, and makes the number open the detail screen.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.Context;
import android.text.TextUtils;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.BaseListAdapter;
import com.obnefen.zhcrm.app.ViewHolder;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.widget.diagram.DiagramView;

import java.util.List;

import org.json.JSONObject;

class TransactListAdapter extends BaseListAdapter {
    final TransactListActivity activity;

    TransactListAdapter(TransactListActivity activity, Context context, List<JSONObject> data,
                        int layoutId) {
        super(context, data, layoutId);
        this.activity = activity;
    }

    public void bindItem(ViewHolder helper, JSONObject object, int position) {
        String addTime = object.optString("addTime");
        // The date is shown only when present and is cut to its first 10 characters, so a
        // 19-character value keeps 10. A non-empty addTime must therefore have at least 10
        // characters.
        if (!TextUtils.isEmpty(addTime))
            helper.setText2(R.id.tv_tranc_ht_addtime, addTime.substring(0, 10));
        helper.setText2(R.id.tv_tranc_ht_no, object.optString("dataName"));
        helper.setText2(R.id.tv_tranc_ht_statu, object.optString("typeName"));
        helper.setText2(R.id.tv_tranc_ht_follow_per, object.optString("ownerName"));
        // Each amount is formatted and then followed by DiagramView.unitStr, the shared unit
        // suffix.
        String totalMoney = CommonUtils.formatMoney(object.optString("totalMoney")) + DiagramView.unitStr;
        String backMoney = CommonUtils.formatMoney(object.optString("reciveMoney")) + DiagramView
                .unitStr;
        String noBackMoney = CommonUtils.formatMoney(object.optString("noBackMoney")) +
                DiagramView.unitStr;
        // The end index is passed as length minus 1, so a 6-character string passes 5.
        helper.setSpannableText(R.id.tv_tranc_ht_total_money, CommonUtils
                .createBlackMoneySpan(mContext, totalMoney, 0, totalMoney.length() - 1), 0);
        helper.setSpannableText(R.id.tv_tranc_ht_back_money, CommonUtils
                .createBlackMoneySpan(mContext, backMoney, 0, backMoney.length() - 1), 0);
        helper.setSpannableText(R.id.tv_tranc_ht_no_back, CommonUtils.createBlackMoneySpan
                (mContext, noBackMoney, 0, noBackMoney.length() - 1), 0);
        helper.setText2(R.id.tv_tranc_ht_custom, object.optString("customName"));
        // A new DetailClickListener is made on each bind, tying the click to this row's object, so
        // reused views open the record they currently show.
        helper.setItemClickListener(R.id.tv_tranc_ht_no, new DetailClickListener(this,
                object));
    }

    @Override
    public void convert(ViewHolder helper, Object item, int position) {
        bindItem(helper, (JSONObject) item, position);
    }
}
