/*
 * Goes into a tapped folder by starting another ChooseFolderActivity for it, carrying the current
 * fileId along to each deeper level.
 */
package com.obnefen.zhcrm.module.more.skyDrives;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 选择目录页的列表条目点击监听。
 *
 * <p>以点击的目录 id 作为 folderId，带上当前 {@code fileId}
 * 重新启动 {@link ChooseFolderActivity}，进入下一层目录。
 */
class FolderItemClickListener implements AdapterView.OnItemClickListener {
    final ChooseFolderActivity activity;

    FolderItemClickListener(ChooseFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity.getActivity(),
                ChooseFolderActivity.class);
        intent.putExtra("fileId", activity.fileId);
        // The header count is subtracted so the position matches the folders index; the id is sent
        // as text.
        intent.putExtra("folderId", activity.folders.get(position - activity.lv_record.getHeaderViewsCount()).getId() + "");
        // Request code 101 tags the result coming back from the deeper level.
        activity.startActivityForResult(intent, 101);
    }
}
