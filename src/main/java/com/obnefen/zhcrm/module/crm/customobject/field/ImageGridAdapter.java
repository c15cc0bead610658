/*
 * Grid adapter that shows each image URL string as a square thumbnail sized to a third of the
 * screen. Each image loads through ImageHelper with a size suffix added to its URL. convert casts
 * every list item to String, so the list must hold only strings.
 */
package com.obnefen.zhcrm.module.crm.customobject.field;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.BaseListAdapter;
import com.obnefen.zhcrm.app.ViewHolder;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.DialHelper;
import com.obnefen.zhcrm.utils.ImageHelper;

import java.util.List;

class ImageGridAdapter extends BaseListAdapter {

	final DisplayFormItem host;

	ImageGridAdapter(DisplayFormItem host, Context context, List datas,
			int resId) {
		super(context, datas, resId);
		this.host = host;
	}

	public void bindImage(ViewHolder holder, String item, int position) {

		ImageView imageview = (ImageView) holder.findView(R.id.iv_showImage);

		imageview.setTag(item);
		ViewGroup.LayoutParams params = imageview.getLayoutParams();

		int padding = CommonUtils.dpToPx(host.activity, 10.0F);

		// Each cell is square: one third of DialHelper.screenWidth less 10dp of padding. For
		// example, 1080 / 3 = 360, and minus 30px at 3x density this gives 330.
		params.width = DialHelper.screenWidth / 3 - padding;
		params.height = DialHelper.screenWidth / 3 - padding;

		imageview.setLayoutParams(params);

		// 加载图片
		String smallCenter = mContext.getResources().getString(
				R.string.small_pic_center);

		// URLs already containing "-scale" get the small_pic suffix and all others get
		// small_pic_center; either string resource is appended directly to the URL.
		ImageHelper.displayImage(item + (item.contains("-scale") ? mContext
				.getResources().getString(R.string.small_pic) : smallCenter),
				imageview);
	}

	@Override
	public void convert(ViewHolder holder, Object item, int position) {
		bindImage(holder, (String) item, position);
	}

}
