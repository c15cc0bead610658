/*
 * Builds a full-width popup menu from an array of labels. The labels are copied into a list, the
 * alert_dialog layout is inflated, and its lv_function ListView gets a FunctionAdapter and the
 * caller's click listener. The popup takes focus over a translucent dark background. A
 * PopupTouchListener on the content view reads the contentView field to find pop_layout and closes
 * the popup on taps above it.
 */
package com.obnefen.zhcrm.module.more.skyDrives;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.BaseListAdapter;

import java.util.ArrayList;

/**
 * 单排菜单弹框。
 *
 * <p>列表项使用 {@code skydrive_popupwindow_item} 渲染，点击由调用方注入的
 * {@link AdapterView.OnItemClickListener} 处理；触摸内容区域上方的空白处关闭弹框。
 */
public class FunctionPopupWindow extends PopupWindow {
    private ListView listView;
    private ArrayList<String> itemList;
    private BaseListAdapter<String> adapter;
    private String[] items;
    /**
     * Package-visible so PopupTouchListener can find pop_layout inside it.
     */
    View contentView;

    /**
     * 构造函数。
     *
     * @param context  上下文
     * @param items    item数据源
     * @param listener item点击回调
     */
    public FunctionPopupWindow(final Activity context, String[] items,
                               AdapterView.OnItemClickListener listener) {
        super(context);
        // 获得item数据源
        this.items = items;
        itemList = new ArrayList<String>();
        // A null items array throws here; an empty one gives an empty menu.
        for (int i = 0, len = items.length; i < len; i++) {
            itemList.add(items[i]);
        }
        // 获得布局引擎
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 获得contentView
        contentView = inflater.inflate(R.layout.alert_dialog, null);
        // 初始化listView和adapter
        listView = (ListView) contentView.findViewById(R.id.lv_function);
        // This must come after listView is looked up, since initAdapter installs the adapter on
        // it.
        initAdapter(context, listener);

        // 设置contentView
        setContentView(contentView);
        // 设置弹出框的大小
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // The height follows the list's content, while the width above spans the parent.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置可以获得焦点
        setFocusable(true);
        // 背景设置为半透明
        setBackgroundDrawable(new ColorDrawable(0xb0000000));

        // 弹出框中的layout被点击后触发
        contentView.setOnTouchListener(new PopupTouchListener(this));
    }

    /**
     * listView和adapter的数据绑定初始化
     *
     * @param context  上下文
     * @param listener 回调listener
     */
    private void initAdapter(Context context, AdapterView.OnItemClickListener listener) {
        // FunctionAdapter gets this popup and the copied itemList; the items array field is not
        // passed to it.
        adapter = new FunctionAdapter(this, context, itemList, R.layout.skydrive_popupwindow_item);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
    }
}
