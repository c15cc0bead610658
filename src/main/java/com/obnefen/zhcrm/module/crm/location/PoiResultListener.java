/*
 * Handles Baidu POI search replies for SearchAddressActivity. Empty results are reported, an
 * ambiguous keyword is retried once within the activity's city, and otherwise results without a
 * location are dropped and the rest are shown. Every path dismisses the loading dialog except the
 * first ambiguous retry, which keeps it open for the retried reply.
 */
package com.obnefen.zhcrm.module.crm.location;

import android.widget.Toast;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.jiaying.gdjxt.R;

class PoiResultListener implements OnGetPoiSearchResultListener {
    final SearchAddressActivity activity;

    PoiResultListener(SearchAddressActivity activity1) {
        this.activity = activity1;
    }

    public void onGetPoiResult(PoiResult res) {
        // While firstSearch is still true the dialog stays open here, so the in-city retry below
        // can keep using it.
        if (!activity.firstSearch && activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        if (res == null || res.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            Toast.makeText(activity.getActivity(), "没有搜索结果", Toast.LENGTH_LONG).show();
            if (activity.loadingDialog != null)
                activity.loadingDialog.dismiss();
            return;
        }
        if (res.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
            String keyword = activity.et_search.getText().toString();
            // 关键字有歧义时，首次改在指定城市内重新搜索
            if (activity.firstSearch) {
                activity.searchKeywordInCity(keyword, activity.city);
                // Clearing firstSearch makes a second ambiguous reply show a formatting hint
                // instead of retrying again.
                activity.firstSearch = false;
            } else {
                Toast.makeText(activity.getActivity(),
                        "建议以[xx市+名称或地址]格式进行搜索", 3000).show();
            }

            return;
        }

        activity.poiList = res.getAllPoi();// 获得所有Poi列表
        if (activity.poiList == null || activity.poiList.size() == 0) {
            if (activity.loadingDialog != null)
                activity.loadingDialog.dismiss();
            return;
        }

        // 删除其中没有定位的对象
        for (int i = 0; i < activity.poiList.size(); i++) {
            if (activity.poiList.get(i).location == null) {
                activity.poiList.remove(i);
                // Stepping i back after a removal keeps the shifted next element from being
                // skipped. For [A no location, B no location, C], A and B are both removed at
                // index 0 and C is kept.
                i--;
            }
        }

        // The adapter is created and bound on the first usable reply; later replies only refresh
        // it with the new list.
        if (activity.addressAdapter == null) {
            activity.addressAdapter = new PoiInfoAdapter(activity, activity.getActivity(),
                    activity.poiList, R.layout.address_item);
            activity.lv_addr_list.setAdapter(activity.addressAdapter);
        } else {
            activity.addressAdapter.refreshList(activity.poiList);
        }
        if (activity.loadingDialog != null)
            activity.loadingDialog.dismiss();
    }

    public void onGetPoiDetailResult(PoiDetailResult result) {
    }
}
