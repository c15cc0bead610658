/*
 * Adapts a drag-sortable list of menus split at showCount. Positions below showCount hold shown
 * entries and later positions hold hidden ones, with position 0 and position showCount drawn as
 * group titles. moveItem reads and reorders the working copy shownMenus, then copies the result
 * back into menus, so refreshShownMenus must fill shownMenus before a drag. dragEnabled,
 * selectedPosition and suppressHighlight are shared by the click listener and the drag callbacks
 * to decide which row is hidden during a drag.
 */
package com.obnefen.zhcrm.module.crm.customobject.drag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.module.home.adapter.BaseDragAdapter;
import com.obnefen.zhcrm.widget.filtrate.MutilMenuView.Menu;

import java.util.ArrayList;

public class DragListAdapter extends BaseDragAdapter {
    /**
     * This field is package-visible because DragItemClickListener reorders it directly; getView
     * and getCount read it too.
     */
    ArrayList<Menu> menus;
    private ArrayList<Menu> shownMenus = new ArrayList<Menu>();
    private Context context;
    /**
     * -1 means no row is selected; otherwise getView hides the content of the row at this
     * position.
     */
    private int selectedPosition = -1;
    boolean dragEnabled = true;
    private boolean suppressHighlight = false;
    /**
     * Both the size of the shown group and the position of the hidden-group title row.
     */
    int showCount = 0;

    public DragListAdapter(Context context, ArrayList<Menu> menus, int showCount) {
        super();
        this.context = context;
        this.menus = menus;
        this.showCount = showCount;
    }

    /**
     * 外部获取已拖拽显示的个数
     */
    @Override
    public int getShowCount() {
        return showCount;
    }

    @Override
    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
    }

    /**
     * 交换拖动item
     *
     * @param startIndex 起始位置
     * @param endIndex   转移后到达的位置
     */
    @Override
    public void moveItem(int startIndex, int endIndex) {
        Menu moveObj = (Menu) getShowItem(startIndex);
        // Moving down inserts after the target and then removes the original, which still sits at
        // startIndex. Example: start 1, end 3 with showCount 5 inserts at 4 and removes index 1,
        // so the item lands at 3.
        if (startIndex < endIndex) {
            // A target at or past showCount inserts at showCount + 1, just past the hidden-group
            // title before the removal.
            if (endIndex >= showCount) {
                shownMenus.add(showCount + 1, moveObj);
            } else {
                shownMenus.add(endIndex + 1, moveObj);
            }
            shownMenus.remove(startIndex);
        } else {
            // Moving up inserts before startIndex, which shifts the original to startIndex + 1.
            shownMenus.add(endIndex, moveObj);
            shownMenus.remove(startIndex + 1);
        }
        // Any drop at or past showCount shrinks the shown group by one.
        if (endIndex >= showCount) {
            Logger.log("---- showCount = " + showCount);
            showCount--;
            Logger.log("---- showCount--, showCount = " + showCount);
        }
        // menus is refilled in place, so the list given to the constructor and returned by
        // getMenus stays the same object.
        menus.clear();
        for (Menu menu : shownMenus) {
            menus.add(menu);
        }
    }

    @Override
    public void onDragEnd(int toPosition, int selectedPosition, boolean isDrag) {
        // Turns dragEnabled back on, which DragItemClickListener checks before acting on a click.
        dragEnabled = true;
    }

    @Override
    public void setSuppressHighlight(boolean suppress) {
        suppressHighlight = suppress;
    }

    public Object getShowItem(int index) {
        return shownMenus.get(index);
    }

    public ArrayList<Menu> getMenus() {
        return menus;
    }

    @Override
    public void refreshShownMenus() {
        shownMenus.clear();
        for (Menu menu : menus) {
            shownMenus.add(menu);
        }
    }

    @Override
    public int getCount() {
        // A null menus gives an empty list instead of failing.
        return menus == null ? 0 : menus.size();
    }

    @Override
    public Object getItem(int arg0) {
        return menus == null ? null : menus.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so each row is freshly inflated, starts from the layout's
        // default visibility and carries no state from another row.
        View view = LayoutInflater.from(context).inflate(R.layout.drag_list_item, null);
        TextView tv_item = (TextView) view.findViewById(R.id.drag_list_item_text);
        ImageView iv_click = (ImageView) view.findViewById(R.id.iv_click);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        Menu menu = menus.get(position);
        // 第一项和显示数位置上的项作为分组标题
        if (position == 0 || position == showCount) {
            tv_content.setText(menu.menu);
            tv_content.setVisibility(View.VISIBLE);
            view.findViewById(R.id.rl_item).setVisibility(View.GONE);
        } else if (position < showCount) {
            tv_item.setText(menu.menu);
            iv_click.setImageResource(R.drawable.icon_del);
            iv_click.setOnClickListener(new DragItemClickListener(this, position));
        } else {
            tv_item.setText(menu.menu);
            iv_click.setImageResource(R.drawable.icon_config_add);
            iv_click.setOnClickListener(new DragItemClickListener(this, position));
            view.findViewById(R.id.drag_list_item_image).setVisibility(View.INVISIBLE);
        }
        // The selected row's content is made invisible only while dragging is enabled and
        // highlighting is not suppressed.
        if (dragEnabled && position == selectedPosition && !suppressHighlight) {
            view.findViewById(R.id.ll_show).setVisibility(View.INVISIBLE);
        }
        return view;
    }

}
