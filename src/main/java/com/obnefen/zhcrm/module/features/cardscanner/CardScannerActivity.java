package com.obnefen.zhcrm.module.features.cardscanner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hanvon.HWCloudManager;
import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.module.crm.customobject.field.AddLayoutBuilder;
import com.obnefen.zhcrm.module.crm.customobject.model.ExtendedFormValues;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.image.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 名片扫描: the camera preview shoots the card (without a camera the camera app takes it), the
 * picture is confirmed, recognised, and the fields found open a new record of the form in the
 * extra AddLayoutBuilder (a customer when none is given). The add screen's result is passed on.
 */
public class CardScannerActivity extends JYActivity {
	Camera camera;
	Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
		}
	};
	/** Raised just before a shot: the next preview frame is saved as jy_mpsb_temp.jpg. */
	boolean savePreviewFrame;
	int screenWidth;
	ImageView imageView;
	SurfaceView surfaceView;
	View v_mask, ib_take, ib_sure;
	TextView tv_tip;
	AddLayoutBuilder layoutBuilder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_scanner);
		imageView = (ImageView) findViewById(R.id.iv_card);
		surfaceView = (SurfaceView) findViewById(R.id.surface_camera);
		v_mask = findViewById(R.id.v_mask);
		ib_take = findViewById(R.id.ib_take);
		ib_sure = findViewById(R.id.ib_sure);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		layoutBuilder = (AddLayoutBuilder) getIntent().getSerializableExtra("AddLayoutBuilder");
		if (layoutBuilder == null) {
			layoutBuilder = AddLayoutBuilder.create("5", null, null, null);
		}
		surfaceView.getHolder().addCallback(new SurfaceCallback(this));
		ib_take.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePicture();
			}
		});
		ib_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				recognize();
			}
		});
		findViewById(R.id.iv_tips).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getContext(), CustomerCameraTipsActivity.class));
			}
		});
		findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (camera == null) {
			try {
				camera = Camera.open();
			} catch (RuntimeException e) {
				camera = null;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		releaseCamera();
	}

	Context getContext() {
		return this;
	}

	boolean hasCamera() {
		return camera != null;
	}

	void releaseCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	private File previewFile() {
		return new File(FileUtils.getDirectory(new String[0]), "jy_mpsb_temp.jpg");
	}

	/** The saved preview frame (or the camera app's picture), or null. */
	Bitmap getPreviewBitmap() {
		return BitmapFactory.decodeFile(previewFile().getPath());
	}

	Bitmap decodeCapturedBitmap(byte[] data) {
		return data == null || data.length == 0 ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	private void takePicture() {
		if (hasCamera()) {
			savePreviewFrame = true;
			camera.takePicture(null, null, new PictureTakenCallback(this));
		} else {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(previewFile()));
			startActivityForResult(intent, 2);
		}
	}

	/** Saves the shown picture as jy_mpsb.jpg and recognises it off the main thread. */
	private void recognize() {
		Drawable drawable = imageView.getDrawable();
		if (!(drawable instanceof BitmapDrawable)) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(new File(FileUtils.getDirectory(new String[0]), "jy_mpsb.jpg"));
			try {
				((BitmapDrawable) drawable).getBitmap().compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			CommonUtils.showSafeToast(this, "识别名片失败,请您重试!");
			return;
		}
		JYApplication.getInstance().showProgress(null, "正在识别名片…");
		new Thread(new CardRecognizeTask(new HWCloudManager(this, ""), new RecognizeHandler(this))).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2) {
			Bitmap bitmap = resultCode == RESULT_OK ? getPreviewBitmap() : null;
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
				imageView.setVisibility(View.VISIBLE);
				surfaceView.setVisibility(View.GONE);
				v_mask.setVisibility(View.GONE);
				ib_take.setVisibility(View.GONE);
				ib_sure.setVisibility(View.VISIBLE);
			}
		} else if (requestCode == 1) {
			setResult(resultCode, data);
			finish();
		}
	}

	private static final String[] CARD_FIELDS = { "name", "comp", "addr", "web", "mobile", "tel", "title", "email",
			"fax" };

	/** The first non-empty text of a field given as text or as an array of texts, or null. */
	private static String first(JSONObject json, String key) {
		Object value = json.isNull(key) ? null : json.opt(key);
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			for (int i = 0; i < array.length(); i++) {
				String text = array.optString(i).trim();
				if (text.length() > 0) {
					return text;
				}
			}
			return null;
		}
		return value == null || value.toString().trim().length() == 0 ? null : value.toString().trim();
	}

	/**
	 * The card fields of a recognition result {name, comp, addr, web, mobile, tel, title, email,
	 * fax}, each a text or an array of texts; null when the result is not JSON or holds none.
	 */
	public static ExtendedFormValues parseCardResponse(String response) {
		JSONObject json;
		try {
			json = new JSONObject(response);
		} catch (Exception e) {
			return null;
		}
		String[] values = new String[CARD_FIELDS.length];
		boolean found = false;
		for (int i = 0; i < CARD_FIELDS.length; i++) {
			values[i] = first(json, CARD_FIELDS[i]);
			found |= values[i] != null;
		}
		if (!found) {
			return null;
		}
		ExtendedFormValues card = new ExtendedFormValues();
		card.setName(values[0]);
		card.setCompanyName(values[1]);
		card.setAddress(values[2]);
		card.setWebsite(values[3]);
		card.setPhone(values[4]);
		card.setLandline(values[5]);
		card.setVacancy(values[6]);
		card.setEmail(values[7]);
		card.setFax(values[8]);
		return card;
	}
}
