package com.obnefen.zhcrm.module.more.skyDrives;

import android.view.View;

import com.obnefen.zhcrm.bean.StatusRecord;

/**
 * Builds and shows the action popup for one file row. The labels offered depend on pageType and,
 * on pageType 1, on the row's userRole and on whether it is a folder. FileMenuItemClickListener
 * dispatches on the label text, so labels here and comparisons there must change together.
 */
class FileMenuClickListener implements android.view.View.OnClickListener {
    final FileItemAdapter adapter;
    final StatusRecord file;

    FileMenuClickListener(FileItemAdapter adapter, StatusRecord statusrecord) {
        this.adapter = adapter;
        file = statusrecord;
    }

    @Override
    public void onClick(View view) {
        String menuItems[] = null;
        if(adapter.activity.pageType==1)
        {
            if(file.getUserRole() == 0)
            {
                // A value of "-1" marks a folder. FileListCallback also produces "-1" when
                // fileType is missing from the server row.
                if(file.getFileType().equals("-1"))//是文件夹
                {
                    menuItems = (new String[] {
                        "\u5206\u914D\u6743\u9650", "\u5171\u4EAB", "\u91CD\u547D\u540D", "\u5220\u9664", "\u53D6\u6D88"
                    });
                }else{
                    menuItems = (new String[] {
                        "\u5171\u4EAB", "\u91CD\u547D\u540D", "\u79FB\u52A8", "\u5220\u9664", "\u53D6\u6D88"
                    });
                }
            }
            else
            if(file.getUserRole() == -2)
            {
                if(file.getFileType().equals("-1"))//是文件夹
                {
                    menuItems = (new String[] {
                            "\u5206\u914D\u6743\u9650", "\u5171\u4EAB", "\u91CD\u547D\u540D", "\u53D6\u6D88"
                    });
                }else{
                    menuItems = (new String[] {
                         "\u5171\u4EAB", "\u91CD\u547D\u540D", "\u53D6\u6D88"
                    });
                }

            }
            else
            if(file.getUserRole() == 1)
            {
                menuItems = (new String[] {
                     "\u5171\u4EAB", "\u91CD\u547D\u540D", "\u53D6\u6D88"
                });
            }
        }else  if(adapter.activity.pageType==2)
        {
            menuItems = (new String[] {
                    "\u4FEE\u6539\u6210\u5458", "\u53D6\u6D88\u5171\u4EAB", "\u53D6\u6D88"
            });

        }
        else  if(adapter.activity.pageType==3)
        {
            menuItems = (new String[] {
                    "\u9000\u51FA\u5171\u4EAB", "\u53D6\u6D88"
            });
        }




        // Any pageType other than 1, 2 or 3, or a userRole on pageType 1 other than 0, -2 or 1,
        // leaves no menu, so nothing is shown.
        if(menuItems == null)
            return;

        if(file.getFileType().equals("-1"))
        {
            // The popup is stored on the activity so callbacks can dismiss it after the chosen
            // operation.
            adapter.activity.popupWindow = new FunctionPopupWindow(adapter.activity.getActivity(), menuItems, new FileMenuItemClickListener(adapter.activity,file));
            adapter.activity.popupWindow.showAtLocation(view, 81, 0, 0);
        }
        else
        {
            adapter.activity.popupWindow = new FunctionPopupWindow(adapter.activity.getActivity(), menuItems, new FileMenuItemClickListener(adapter.activity,file));
            adapter.activity.popupWindow.showAtLocation(view, 81, 0, 0);
        }
    }
}
