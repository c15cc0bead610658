/*
 * Holds a small list of image files taken with the camera or picked from the album, shows them in
 * a grid, and lets the user view or delete them. A tap on the trailing cell calls chooseSource,
 * which starts the camera (request 101) or the album picker (request 200). onActivityResult turns
 * each result into FaxFile entries and hands them to a PhotoLoadTask thread, which appends them to
 * items and signals the handler to refresh the adapter. Tapping an image opens a viewer (request
 * 102), and removeItems applies the delete positions it returns. The items list and cameraFile
 * survive recreation through the saved-state bundle.
 */
package com.obnefen.zhcrm.module.features.image.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.JYFragment;
import com.obnefen.zhcrm.module.features.image.activity.V5_ChoosePhotoActivity;
import com.obnefen.zhcrm.module.more.fax.files.FaxFile;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.DialHelper;
import com.obnefen.zhcrm.utils.image.FileUtils;
import com.obnefen.zhcrm.utils.photo.PhotoSelection;
import com.obnefen.zhcrm.widget.gridview.MultiGridView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class PhotoFragment extends JYFragment {
    private MultiGridView gridView;
    /**
     * Dialog labels whose order must match PhotoSourceListener: index 0 starts the camera and any
     * other index opens the album.
     */
    private String [] sourceOptions = {"照相","本地图片"};
    /**
     * mode 101 goes straight to the camera and 102 straight to the album; any other value,
     * including this default, asks the user with a dialog.
     */
    private int mode = 103;
    /**
     * Shared with the adapter, the click listener and the loading thread; the loading thread
     * appends to it off the UI thread.
     */
    ArrayList<FaxFile> items = new ArrayList<FaxFile>();
    PhotoAdapter adapter ;
    /**
     * The field is static, so setMaxSelect on any instance changes the limit for every
     * PhotoFragment.
     */
    static int maxSelect = 3;
    /**
     * Side length in pixels of each square grid cell, set in onCreate before the adapter lays out
     * any cell.
     */
    int itemSize;

    @SuppressLint("HandlerLeak")
    Handler handler = new PhotoHandler(this);

    /**
     * Target file of the pending camera capture. It is static and saved in the bundle, so the path
     * is still known when the result returns after the fragment was recreated.
     */
    private static File cameraFile = null;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        itemSize = DialHelper.getGridItemWidth(getActivity());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = injectView(R.layout.v5_fragment_photo);
        // The adapter must exist before any result arrives, because onActivityResult and the
        // handler call notifyDataSetChanged on it.
        adapter = new PhotoAdapter(this);
        gridView = (MultiGridView) view.findViewById(R.id.gv_photos);

        gridView.setOnItemClickListener(new PhotoItemClickListener(this));
        //图片gridview
        gridView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // An empty list is not saved, so on restore the fresh empty list from the field
        // initializer stays in place.
        if (items.size() > 0) {
            outState.putSerializable("fileItems", items);
        }
        if (cameraFile != null)
            outState.putSerializable("photoFile", cameraFile);
    }

    // support-v4 r7's Fragment has no onViewStateRestored; onActivityCreated gets the same state.
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            Serializable serializable = savedInstanceState.getSerializable("fileItems");
            Serializable file = savedInstanceState.getSerializable("photoFile");
            if (file != null)
                cameraFile = (File) file;
            // The restored list replaces the field, and from then on it is the list the adapter
            // and the loading thread use.
            if (serializable != null)
                items = (ArrayList<FaxFile>) serializable;
        }

    }

    /**
     * 开始加载图片，压缩并检测图片是否有问题
     *
     * @param filePaths:需要加载的图片
     */
    private void startLoading(ArrayList<FaxFile> filePaths) {
        // Returns without work when the selection was cancelled or is empty.
        if (filePaths == null || filePaths.isEmpty())
            return;
        // Decoding and compression run on a separate thread, and results reach the UI through
        // handler messages.
        Thread thread = new Thread(new PhotoLoadTask(this,filePaths));
        thread.start();
    }

    /**
     * 清除图片再重绘界面
     *
     * @param delPositions：删除的图片
     */
    private void removeItems(ArrayList<Integer> delPositions) {
        if (items.size() == 0) {
            onEmpty();
            adapter.notifyDataSetChanged();
        } else {
            // Removes by object from a copy, so every position in delPositions keeps pointing into
            // the original order. With items [A,B,C] and positions [0,2], A and C are removed and
            // [B] remains.
            ArrayList<FaxFile> temp = new ArrayList<FaxFile>(items);
            for (int i = 0; i < delPositions.size(); i++) {
                int pos = delPositions.get(i);
                temp.remove(items.get(pos));
            }
            items = temp;
            adapter.notifyDataSetChanged();
        }
    }

    public void chooseSource() {
        if (mode == 101) {
            takePhoto();
        } else if (mode == 102) {
            pickFromAlbum();
        } else {
             sourceOptions = new String [] { "照相", "本地图片" };
            CommonUtils.createListDialog(getActivity(), null, sourceOptions, new PhotoSourceListener(this)).show();
        }
    }

    public void setMaxSelect(int max) {
        maxSelect = max;
    }

    public void takePhoto() {
        try {
            // Free slots are maxSelect minus the current item count; with maxSelect 3 and three
            // photos the camera is not launched.
            if (maxSelect - items.size() <= 0) {
                CommonUtils.showInfoMessage("最多支持选择" + maxSelect + "个文件.");
                return;
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 下面这句指定调用相机拍照后的照片存储的路径
            cameraFile = new File(FileUtils.getDirectory(new String[0]), "memo_" + System.currentTimeMillis() + ".jpg");
            Uri u = Uri.fromFile(cameraFile);
            // EXTRA_OUTPUT makes the camera app write the full image to cameraFile rather than
            // return a thumbnail in the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
            startActivityForResult(intent, 101);
        } catch (Exception e) {
            CommonUtils.showInfoMessage("对不起,调用相机失败,请查看相机是否被占用.");
            e.printStackTrace();
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void pickFromAlbum() {
        try {
            Intent intent = new Intent(getActivity(), V5_ChoosePhotoActivity.class);
            if (maxSelect - items.size() <= 0) {
                CommonUtils.showInfoMessage("最多支持选择" + maxSelect + "个文件.");
                return;
            }
            // Passes only the free slots; with maxSelect 3 and one photo present, the picker may
            // return two.
            intent.putExtra("max_choose", maxSelect - items.size());
            startActivityForResult(intent, 200);// 采用ForResult打开
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<FaxFile> getItems() {
        return items;
    }

    public void onEmpty() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes are 101 for the camera, 200 for the album picker and 102 for the image
        // viewer.
        switch (requestCode) {
            case 101:// 当选择拍照时照相的返回结果
                if (resultCode == Activity.RESULT_OK) {// 当拍照返回且拍照成功时
                    System.out.println("------------------------onActivityResult--------------------------");
                    if (cameraFile != null) {// 拍照生成的图片文件
                        String path = cameraFile.getPath();
                        FileUtils.handleCapturedImage(path);
                        FaxFile fileItem = new FaxFile(cameraFile.getName(), (int) cameraFile.length(), cameraFile.getPath());
                        ArrayList<FaxFile> selectItems = new ArrayList<FaxFile>();
                        selectItems.add(fileItem);
                        // Cleared before loading so a later state save does not carry a capture
                        // that has already been handled.
                        cameraFile = null;
                        startLoading(selectItems);// 进行加载
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case 200:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<FaxFile> selectItems = new ArrayList<FaxFile>();
                    cameraFile = null;
                    // The album picker reports its choice through the shared
                    // PhotoSelection.selectedPhotos map, whose keys are file paths, and not
                    // through the result intent.
                    Set<String> set = PhotoSelection.selectedPhotos.keySet();
                    Iterator it = set.iterator();
                    while (it.hasNext()) {
                        String path = (String) it.next();
                        // cameraFile serves here only as a temporary File and is cleared after the
                        // loop.
                        cameraFile = new File(path);
                        FaxFile fileItem = new FaxFile(cameraFile.getName(), (int) cameraFile.length(), cameraFile.getPath());
                        selectItems.add(fileItem);
                    }
                    cameraFile = null;
                    startLoading(selectItems);
                }

                break;
            case 102:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // delPositions are indexes into items, in the order the viewer received the
                    // paths.
                    ArrayList<Integer> delPositions = (ArrayList<Integer>) data.getSerializableExtra("delPositions");
                    removeItems(delPositions);
                }
                break;
        }

    }
}
