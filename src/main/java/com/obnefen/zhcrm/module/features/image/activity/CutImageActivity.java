/*
 * Builds the preview once in onCreate and keeps it in square, which save later writes out. The
 * confirm button is attached only after square is set, so save never sees a null bitmap. Any
 * failure to read the input ends the screen at once with a toast. A failed write keeps the screen
 * open so the user can confirm again.
 */
package com.obnefen.zhcrm.module.features.image.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.image.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Crops the picture "path" to its centred square for an avatar. Confirming writes it as
 * icon_headImage.png in the app's image directory, where the avatar upload reads it, and returns
 * result code 2.
 */
public class CutImageActivity extends JYActivity {
	/** Side of the saved avatar in pixels. */
	private static final int SIDE = 300;

	@InjectView(id = R.id.iv_cut_image)
	private ImageView iv_cut_image;
	private Bitmap square;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cut_image);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("裁剪头像");
		String path = getIntent().getExtras() == null ? null : getIntent().getExtras().getString("path");
		// The picture is decoded against twice SIDE per side, so the crop keeps enough pixels for
		// a 300 side. A missing extra or an unreadable file leaves source null.
		Bitmap source = path == null ? null : FileUtils.getScaledImage(path, SIDE * 2, SIDE * 2, true);
		if (source == null) {
			CommonUtils.showSafeToast(this, "图片无法打开");
			finish();
			return;
		}
		// Example: an 800x600 source gives side 600 and offsets (100, 0), so the middle 600x600 is
		// cut and scaled to 300x300. A 200x250 source gives a 200 square that is kept at 200,
		// never enlarged.
		int side = Math.min(source.getWidth(), source.getHeight());
		Bitmap cut = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
		square = Bitmap.createScaledBitmap(cut, Math.min(side, SIDE), Math.min(side, SIDE), true);
		iv_cut_image.setImageBitmap(square);
		titleFragment.setRightButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		try {
			// The fixed name means each confirm overwrites the previous avatar file.
			FileOutputStream out = new FileOutputStream(new File(FileUtils.getDirectory(), "icon_headImage.png"));
			square.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			// Reached only after compress and close succeed. An exception skips it, so no result
			// is set.
			setResult(2);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			CommonUtils.showSafeToast(this, "保存图片失败");
		}
	}
}
