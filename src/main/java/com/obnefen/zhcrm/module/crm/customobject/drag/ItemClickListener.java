/*
 * Handles taps on a work-list row's attachment and image sections, reading the row's JSONObject
 * from the view tag set in bindItem. An attachment tap opens AttachmentActivity with the adapter's
 * statusCode and the item's "dataId"; an image tap opens ImageWebView with the comma-split
 * "imageUrls". Taps on other ids do nothing.
 */
package com.obnefen.zhcrm.module.crm.customobject.drag;

import android.content.Intent;
import android.view.View;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.module.features.attachment.activity.AttachmentActivity;
import com.obnefen.zhcrm.module.features.bigPicture.ImageWebView;

import org.json.JSONException;
import org.json.JSONObject;

class ItemClickListener implements View.OnClickListener {
    final CustomObjectAdapter adapter;

    ItemClickListener(CustomObjectAdapter customObjectAdapter) {
        this.adapter = customObjectAdapter;
    }

    @Override
    public void onClick(View v) {
        JSONObject object = (JSONObject) v.getTag();
        Intent intent;
        switch (v.getId()) {
            case R.id.file_image_lin:
                try {
                    // getString throws when "dataId" is missing; the exception is logged and no
                    // screen opens.
                    AttachmentActivity.start(this.adapter.mContext, this.adapter.statusCode, object.getString("dataId"));
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.work_image_lin:
                intent = new Intent(this.adapter.mContext, ImageWebView.class);
                // Splitting "a.jpg,b.jpg" gives two entries; an empty or missing value gives a
                // single empty string.
                intent.putExtra("imageUrl", object.optString("imageUrls").split(","));
                intent.putExtra("localImageUrl", "");
                this.adapter.mContext.startActivity(intent);
            default:
        }
    }
}
