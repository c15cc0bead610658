/*
 * Applies the app configuration requested by HomeActivity_v5.requestConfig. It shows or hides the
 * customer tab, enables work reports, and stores the custom object config list and the image size
 * limit. It then refreshes the work and customer fragments so they read the new config.
 */
package com.obnefen.zhcrm.module.main;

import android.view.View;

import com.obnefen.zhcrm.module.crm.customobject.config.ObjectConfig;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.CommonUtils;

import org.json.JSONObject;

class CustomerConfigResponseHandler extends BaseNetListener {
    final HomeActivity_v5 activity;

    CustomerConfigResponseHandler(HomeActivity_v5 homeActivity_v5) {
        activity = homeActivity_v5;
    }

    @Override
    public void onSuccess(HttpResponse2 t) {
        try {
            JSONObject jo = t.json;
            // useCrm defaults to true, so only an explicit false hides the customer tab button's
            // parent view. useWorkReport defaults to false.
            if (!jo.optBoolean("useCrm", true))
                ((View) activity.btn_custom_page.getParent()).setVisibility(View.GONE);
            else
                ((View) activity.btn_custom_page.getParent()).setVisibility(View.VISIBLE);
            // 汇报开关
            if (jo.optBoolean("useWorkReport")) {
                activity.workFragment.enableWorkReport();
            }
            // getJSONArray throws when list is missing, which skips the fragment refreshes below
            // and shows the data-error toast. imageMaxSize defaults to 0 when absent.
            ObjectConfig.saveConfigList(jo.getJSONArray("list"));
            // 图片大小上限
            ObjectConfig.setImageMaxSize(jo.optInt("imageMaxSize"));

            // These run last so both fragments see the config just saved.
            activity.workFragment.refresh();
            activity.customerFragment.setupContent();
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showShortToast(activity.getActivity(), "数据错误！");
        }

    }

    @Override
    public void onFailure(Throwable t, String strMsg) {

        super.onFailure(t, strMsg);
    }

}
