/*
 * Backs a list of preset time buttons. Each label gets a button whose selected state follows the
 * matching entry of selectedFlags, where 1 means selected. The flags array is held by reference,
 * so code that shares it can change entries and call notifyDataSetChanged to redraw.
 */
package com.obnefen.zhcrm.module.crm.saleschart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.jiaying.gdjxt.R;

public class TimeButtonAdapter extends BaseAdapter {
    private String[] labels;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Must be at least as long as labels, since getView indexes it by position.
     */
    private int[] selectedFlags;

    public TimeButtonAdapter(String[] time_types, Context tempContext, int[] selectedFlags) {

        labels = time_types;
        context = tempContext;
        this.selectedFlags = selectedFlags;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return labels.length;
    } // 获得条目的数量

    public Object getItem(int position) {
        return labels[position];
    } // 获得某个条目

    public long getItemId(int position) {
        return position;
    } // 获得某个条目对应的ID

    public View getView(int position, View convertView, ViewGroup parent) {

        ButtonHolder holder;
        if (convertView == null) {
            holder = new ButtonHolder();
            // Inflated only for a new row; recycled rows reuse the holder stored in their tag.
            convertView = inflater.inflate(
                    R.layout.item_select_time_layout, null);
            holder.button = (Button) convertView.findViewById(R.id.btn_time);

            convertView.setTag(holder);
        } else {
            holder = (ButtonHolder) convertView.getTag();
        }
        // Any value other than 1 counts as unselected. Both branches set the state, so a recycled
        // button drops its old selection.
        if (selectedFlags[position] == 1) {
            holder.button.setSelected(true);
        } else {
            holder.button.setSelected(false);
        }
        holder.button.setText(labels[position]);
        return convertView;
    }

}
