package com.obnefen.zhcrm.module.features.contact.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hanvon.HWCloudManager;
import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.app.JYFragment;
import com.obnefen.zhcrm.utils.image.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Side menu of the address book: the three books (company 101, personal 102, phone 103), sync and
 * the business card scan. Arguments: isHide hides the personal and phone books, isNeedSyncBtn
 * false hides the sync button.
 */
public class AddressBookMenuFragment extends JYFragment {
	/** Application context, for the card result's toast. */
	static Context appContext;
	/** Receives the card recognition result (999 with "responce", 111 on error). */
	static Handler handler = new CardRecognizeHandler();
	int openMode;
	HWCloudManager cardRecognizer;
	private View btn_addressEpr, btn_addressUser, btn_addressPhone;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.v2_fragment_address_book_menu, container, false);
		appContext = getActivity().getApplicationContext();
		cardRecognizer = new HWCloudManager(getActivity(), "");
		TabClickListener tabListener = new TabClickListener(this);
		btn_addressEpr = v.findViewById(R.id.btn_addressEpr);
		btn_addressUser = v.findViewById(R.id.btn_addressUser);
		btn_addressPhone = v.findViewById(R.id.btn_addressPhone);
		btn_addressEpr.setOnClickListener(tabListener);
		btn_addressUser.setOnClickListener(tabListener);
		btn_addressPhone.setOnClickListener(tabListener);
		MenuClickListener menuListener = new MenuClickListener(this);
		View btn_syncAddressbook = v.findViewById(R.id.btn_syncAddressbook);
		btn_syncAddressbook.setOnClickListener(menuListener);
		v.findViewById(R.id.btn_business_card).setOnClickListener(menuListener);
		Bundle args = getArguments();
		if (args != null && args.getBoolean("isHide", false)) {
			hideView(btn_addressUser);
			hideView(btn_addressPhone);
		}
		if (args != null && !args.getBoolean("isNeedSyncBtn", true)) {
			hideView(btn_syncAddressbook);
		}
		return v;
	}

	/** Marks the button of the shown book. */
	public void setCurrentBookType(int bookType) {
		if (btn_addressEpr == null) {
			return;
		}
		btn_addressEpr.setSelected(bookType == 101);
		btn_addressUser.setSelected(bookType == 102);
		btn_addressPhone.setSelected(bookType == 103);
	}

	/** Takes a photo of the card with the camera into jy_mpsb.jpg; recognition follows. */
	void openBusinessCard() {
		File file = new File(FileUtils.getDirectory(new String[0]), "jy_mpsb.jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startActivityForResult(intent, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			JYApplication.getInstance().showProgress(null, "正在识别名片…");
			new Thread(new BusinessCardTask(this)).start();
		}
	}

	/** The photo at path, scaled to at most 1024 px on its longer side. */
	static Bitmap loadBitmap(String path) {
		return FileUtils.getScaledImage(path, 1024, 1024, true);
	}

	static void saveBitmap(Bitmap bitmap, File file) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
	}
}
