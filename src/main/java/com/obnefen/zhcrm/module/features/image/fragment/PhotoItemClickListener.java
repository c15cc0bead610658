/*
 * Handles taps on the photo grid. The trailing add cell opens the source choice if the selection
 * limit allows it, and an image cell opens the full-screen viewer with the paths of all items. The
 * viewer is started through the fragment, so its result (request 102) reaches
 * PhotoFragment.onActivityResult.
 */
package com.obnefen.zhcrm.module.features.image.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obnefen.zhcrm.module.features.file.FileExtensions;
import com.obnefen.zhcrm.module.features.image.activity.V5_PhotoActivity;
import com.obnefen.zhcrm.module.more.fax.files.FaxFile;
import com.obnefen.zhcrm.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 图片gridview点击事件
 *
 */
class PhotoItemClickListener implements AdapterView.OnItemClickListener
{
    final PhotoFragment fragment;
    PhotoItemClickListener(PhotoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Equal to items.size() only for the add cell that the adapter appends after the photos.
        if (position == fragment.items.size())
        {
            if (PhotoFragment.maxSelect - fragment.items.size() <= 0) {
                //防止越界
                CommonUtils.showInfoMessage("最多支持选择" + PhotoFragment.maxSelect + "个文件.");
                return;
            }
            fragment.chooseSource();
        }
        else
        {
            FaxFile f = fragment.items.get(position);
            // getExtension's result is compared with dot-prefixed suffixes; a tap on a file with
            // any other extension does nothing.
            String suffix = FileExtensions.getExtension(f.getPath());
            if ((".jpg".equalsIgnoreCase(suffix)) || (".jpeg".equalsIgnoreCase(suffix)) || (".png".equalsIgnoreCase(suffix)) || (".bmp".equalsIgnoreCase(suffix)))
            {
                ArrayList<String> paths = new ArrayList<String>();
                // Paths are collected in list order, so position points to the same file inside
                // the viewer.
                for (int i = 0; i < fragment.items.size(); i++)
                {
                    FaxFile ff = fragment.items.get(i);
                    paths.add(ff.getPath());
                }
                Intent it = new Intent(fragment.getActivity(), V5_PhotoActivity.class);
                it.putExtra("position", position);
                it.putExtra("selectPath", f.getPath());
                it.putExtra("paths", paths.toArray(new String[0]));
                fragment.startActivityForResult(it, 102);
        }
    }
    }
}
