/*
 * Routes the choice made in the source dialog: index 0 starts the camera and any other index opens
 * the album picker, matching the order of PhotoFragment.sourceOptions.
 */
package com.obnefen.zhcrm.module.features.image.fragment;

import android.content.DialogInterface;

/**
 * 图片来源 选择  照相跟相册
 */
class PhotoSourceListener implements DialogInterface.OnClickListener
{
    final PhotoFragment fragment;
    PhotoSourceListener(PhotoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (which == 0) {
            fragment.takePhoto();
        }else{
            fragment.pickFromAlbum();
        }


    }
}
