package com.obnefen.zhcrm.module.features.cardscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.bean.MenuIntents;
import com.obnefen.zhcrm.bean.UserInfo;
import com.obnefen.zhcrm.module.crm.customobject.activity.AddObjectActivity;
import com.obnefen.zhcrm.module.crm.customobject.model.ExtendedFormValues;
import com.obnefen.zhcrm.utils.image.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Scanning a business card from the home menu's 名片扫描 into a new customer. */
@RunWith(RobolectricTestRunner.class)
public class CardScannerTest {

	@Before
	public void setUp() {
		UserInfo user = new UserInfo();
		user.setUserId("zhangsan");
		JYApplication.getInstance().currentUser = user;
	}

	private static CardScannerActivity open() {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		MenuIntents.open(home, 11); // the home function grid's 名片扫描
		Intent intent = shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(CardScannerActivity.class, intent).setup().get();
	}

	/**
	 * The shot shows the card for confirmation; confirming saves and recognises it. The stand-in
	 * recogniser finds no fields, so the screen says so and closes.
	 */
	@Test
	public void shootConfirmAndRecognise() throws Exception {
		CardScannerActivity scanner = open();
		// the preview frame as the preview callback saves it just before the shot
		FileOutputStream out = new FileOutputStream(new File(FileUtils.getDirectory(new String[0]), "jy_mpsb_temp.jpg"));
		Bitmap.createBitmap(90, 54, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// a camera whose pictures are small against the screen width: the preview frame is shown
		Camera.Parameters parameters = scanner.camera.getParameters();
		parameters.setPictureSize(scanner.screenWidth, scanner.screenWidth / 4);
		scanner.camera.setParameters(parameters);
		scanner.ib_take.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, scanner.ib_sure.getVisibility());
		assertEquals(View.VISIBLE, scanner.imageView.getVisibility());

		scanner.ib_sure.performClick();
		long end = System.currentTimeMillis() + 5000;
		while (!scanner.isFinishing() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(new File(FileUtils.getDirectory(new String[0]), "jy_mpsb.jpg").length() > 0);
		assertEquals("识别名片失败,请您重试!", ShadowToast.getTextOfLatestToast());
		assertTrue(scanner.isFinishing());
	}

	/**
	 * A recognised card (texts or lists of texts) opens a new customer with its fields, an empty
	 * or null field left blank; the new record's result is handed back to the opener.
	 */
	@Test
	public void recognisedCardOpensANewCustomer() throws Exception {
		CardScannerActivity scanner = open();
		Message message = Message.obtain(null, 999);
		Bundle data = new Bundle();
		data.putString("responce", "{\"name\":[\"\",\"王经理\"],\"comp\":\"华信科技\",\"mobile\":[\"13700000000\"],\"fax\":\"\",\"email\":null}");
		message.setData(data);
		new RecognizeHandler(scanner).handleMessage(message);

		Intent add = shadowOf(scanner).getNextStartedActivity();
		assertEquals(AddObjectActivity.class.getName(), add.getComponent().getClassName());
		ExtendedFormValues card = (ExtendedFormValues) add.getSerializableExtra("businessCard");
		assertEquals("王经理", card.getName());
		assertEquals("华信科技", card.getCompanyName());
		assertEquals("13700000000", card.getPhone());
		assertEquals(null, card.getFax());
		assertEquals(null, card.getEmail());

		shadowOf(scanner).receiveResult(add, Activity.RESULT_OK, null);
		assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
		assertTrue(scanner.isFinishing());
	}
}
