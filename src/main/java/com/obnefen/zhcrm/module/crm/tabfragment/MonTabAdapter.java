/*
 * Binds one JSON row to a list item according to the fragment's list type: 0 fills sales target
 * fields, 1 fills expected deal fields and 2 fills deal amount fields. Money values are formatted
 * and the unit string from DiagramView is appended. The fragment's type must match the layout it
 * chose for this adapter, since each case looks up only the views of its own layout. In type 2,
 * clicking the contract number opens the deal detail screen.
 */
package com.obnefen.zhcrm.module.crm.tabfragment;

import android.content.Context;
import android.text.TextUtils;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.BaseListAdapter;
import com.obnefen.zhcrm.app.ViewHolder;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.widget.diagram.DiagramView;

import java.util.List;

import org.json.JSONObject;

class MonTabAdapter extends BaseListAdapter {
    final MonTabFragment fragment;

    MonTabAdapter(MonTabFragment fragment, Context context, List list, int layout) {
        super(context, list, layout);
        this.fragment = fragment;
    }

    /**
     * Types other than 0, 1 and 2 leave the item views as inflated.
     */
    public void bindItem(ViewHolder holder, JSONObject obj, final int position) {
        switch (fragment.type) { // 列表类型
            case 0: {//销售目标
                String set_total = "销售目标：" +  CommonUtils.formatMoney(obj.optString("set_totalMoney")) + DiagramView.unitStr;
                String alreadyFinish = CommonUtils.formatMoney(obj.optString("reciveMoney")) + DiagramView.unitStr;
                String notFinish = CommonUtils.formatMoney(obj.optString("noBackMoney")) + DiagramView.unitStr;
                holder.setText2(R.id.tv_xsmb_owern_name, obj.optString("ownerName"));
                // Start 5 skips the five-character label "销售目标：", and end length minus 1 leaves
                // out the final character. For example, a 12-character string gets bounds 5 and
                // 11.
                holder.setSpannableText(R.id.tv_xsmb_sale_set, CommonUtils.createRedMoneySpan(mContext, set_total, 5, set_total.length() - 1), 0);
                // The black spans start at 0 because these strings have no label, and they end
                // before the last character as above.
                holder.setSpannableText(R.id.tv_xsmb_alredy, CommonUtils.createBlackMoneySpan(mContext, alreadyFinish, 0, alreadyFinish.length() - 1), 0);
                holder.setSpannableText(R.id.tv_xsmb_no_already, CommonUtils.createBlackMoneySpan(mContext, notFinish, 0, notFinish.length() - 1), 0);

                holder.setText2(R.id.tv_xsmb_ratio, obj.optString("trueRatio"));

                break;
            }
            case 1: {//预计成交记录
                String predictTime = obj.optString("predictTime");
                if (!TextUtils.isEmpty(predictTime)){
                    // Only the first ten characters are shown. A non-empty value must be at least
                    // ten characters long, or substring throws.
                    holder.setText2(R.id.tv_yjcj_time, predictTime.substring(0, 10));
                }
                holder.setText2(R.id.tv_yjcj_owner_name, obj.optString("ownerName"));
                String money = CommonUtils.formatMoney(obj.optString("totalMoney")) + DiagramView.unitStr;
                holder.setSpannableText(R.id.tv_yjcj_money, CommonUtils.createBlackMoneySpan(mContext, money, 0, money.length() - 1), 0);
                holder.setText2(R.id.tv_yjcj_statu, obj.optString("typeName"));
                holder.setText2(R.id.tv_yjcj_chance_name, obj.optString("customName"));
                holder.setText2(R.id.tv_yjcj_custom, obj.optString("userName"));
                break;
            }
            case 2: {//成交金额统计
                String totalmoney = CommonUtils.formatMoney(obj.optString("totalMoney")) + DiagramView.unitStr;
                String already = CommonUtils.formatMoney(obj.optString("reciveMoney")) + DiagramView.unitStr;
                holder.setText2(R.id.tv_cjje_owner_name, obj.optString("ownerName"));
                holder.setSpannableText(R.id.tv_cjje_total_money, CommonUtils.createBlackMoneySpan(mContext, totalmoney, 0, totalmoney.length()-1), 0);
                holder.setSpannableText(R.id.tv_cjje_already, CommonUtils.createBlackMoneySpan(mContext, already, 0, already.length() - 1), 0);
                holder.setText2(R.id.tv_cjje_statu, obj.optString("typeName"));
                holder.setText2(R.id.tv_cjje_ht_no, obj.optString("dataName"));
                String addTime = obj.optString("addTime");
                if (!TextUtils.isEmpty(addTime)){
                    holder.setText2(R.id.tv_cjje_chance_name, addTime.substring(0, 10));
                }
                holder.setText2(R.id.tv_cjje_custom, obj.optString("customName"));//客户名称
                // A new listener on each bind captures this row's object, so a recycled view opens
                // the row it currently shows.
                holder.setItemClickListener(R.id.tv_cjje_ht_no, new DealDetailClickListener(this, obj));// 合同详情点击事件
                break;
            }
        }
    }


    @Override
    public void convert(ViewHolder h, Object item, int position) {
        // Items in the list must be JSONObject instances for the cast to succeed.
        bindItem(h, (JSONObject) item, position);
    }
}
