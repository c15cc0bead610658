/*
 * List adapter for the home function grid. BaseListAdapter calls convert for each row, which casts
 * the item to HomeFunction and hands it to bindView. bindView shows the function's name, an icon
 * looked up by its type and a background circle picked by the row position, all drawn from the
 * fragment's resources.
 */
package com.obnefen.zhcrm.module.home.main;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.BaseListAdapter;
import com.obnefen.zhcrm.app.ViewHolder;
import com.obnefen.zhcrm.bean.HomeFunction;

import java.util.List;

class FunctionAdapter extends BaseListAdapter {
    FunctionAdapter(TabHomePageFragment fragment, Context context, List<?> list, int layoutId) {
        super(context, list, layoutId);
        this.fragment = fragment;
    }

    public void bindView(ViewHolder holder, HomeFunction function, int position) {
        holder.setText2(R.id.tv_functionName, function.getName());
        ImageView view=  holder.findView(R.id.im_view);
        // The icon depends only on the function type, so a function keeps its icon at any
        // position.
        view.setImageDrawable(fragment.getResources().getDrawable(HomeFunction.getIconRes(function.getType())));
        Drawable drawable ;
        // Positions 0 to 7 map to circle drawables 1 to 8, and any later position falls back to
        // the first. Example: position 3 gets drawable_cricle_4, position 9 gets
        // drawable_cricle_1.
        switch (position) {
            case 0:
                 drawable = this.fragment.getResources().getDrawable(R.drawable.drawable_cricle_1);
                break;
            case 1:
                drawable = this.fragment.getResources().getDrawable(R.drawable.drawable_cricle_2);
                break;
            case 2:
                drawable = this.fragment.getResources().getDrawable(R.drawable.drawable_cricle_3);
                break;
            case 3:
                drawable = this.fragment.getResources().getDrawable(R.drawable.drawable_cricle_4);
                break;
            case 4:
                drawable = this.fragment.getResources().getDrawable(R.drawable.drawable_cricle_5);
                break;
            case 5:
                drawable = this.fragment.getResources().getDrawable(R.drawable.drawable_cricle_6);
                break;
            case 6:
                drawable = this.fragment.getResources().getDrawable(R.drawable.drawable_cricle_7);
                break;
            case 7:
                drawable = this.fragment.getResources().getDrawable(R.drawable.drawable_cricle_8);
                break;
            default:
                drawable=this.fragment.getResources().getDrawable(R.drawable.drawable_cricle_1);
                break;
        }
        view.setBackgroundDrawable(drawable);
    }

    public void convert(ViewHolder holder, Object item, int position) {
        // Items in the list must be HomeFunction objects, otherwise the cast throws.
        this.bindView(holder, (HomeFunction)item, position);
    }

    final TabHomePageFragment fragment;
}
