/*
 * Opens the add-folder screen for the folder ChooseFolderActivity is showing, passing that
 * folder's id as the parent.
 */
package com.obnefen.zhcrm.module.more.skyDrives;

import android.content.Intent;
import android.view.View;

/**
 * ChooseFolderActivity “创建文件夹”按钮的点击监听。
 *
 * <p>把当前 {@code folderId} 作为上层目录打开“添加文件夹”页
 * （{@link AddFolderActivity}）。
 */
class CreateFolderListener implements View.OnClickListener {
    final ChooseFolderActivity activity;

    CreateFolderListener(ChooseFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getActivity(),
                AddFolderActivity.class);
        // The id is turned into a String here, so the receiving screen gets a string extra rather
        // than a number.
        intent.putExtra("folderId", activity.folderId + "");
        // Request code 100 identifies this launch when its result returns to the activity.
        activity.startActivityForResult(intent, 100);
    }
}
