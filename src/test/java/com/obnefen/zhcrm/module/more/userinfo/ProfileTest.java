/*
 * Drives the profile screens: viewing, editing, the change-password link and the avatar change.
 * setUp gives the current user a code and stores a contact card in DownloadDao under "zhangsan",
 * which UserInfoActivity reads on start; profileNeedsSyncedCard clears it to take the other
 * branch. Edited values are checked in three places: the backend user record, the local card, and
 * the profile's TextViews after the edit result is handed back with receiveResult.
 */
package com.obnefen.zhcrm.module.more.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.bean.UserInfo;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.features.image.activity.CutImageActivity;
import com.obnefen.zhcrm.module.launch.FindPwdActivity_v2;
import com.obnefen.zhcrm.start.SignedInScreens;
import com.obnefen.zhcrm.stub.LaunchEndpoints;
import com.obnefen.zhcrm.utils.photo.PhotoSelection;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The profile screens against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends SignedInScreens {

	/** Logged in as the stand-in's account, whose card the address book sync has stored. */
	@Before
	public void setUp() throws Exception {
		// userCode, mobile and userCode on the card all hold the same number, so each assertion on
		// "13800138000" holds whichever of them a screen reads.
		UserInfo user = JYApplication.getInstance().currentUser;
		user.setUserCode("13800138000");
		PrefStore.saveUserInfo(user);
		DownloadDao.getInstance().clear();
		UserInfo card = new UserInfo();
		card.setUserName("张三");
		card.setUserCode("13800138000");
		card.setMobile("13800138000");
		card.setPhone("0755-1234567");
		// The card starts with sex 1. The edit below picks dialog item 1, after which the backend
		// stores 0 and the profile shows "女".
		card.setSex(1);
		DownloadDao.getInstance().saveUserInfo("zhangsan", card);
	}

	/**
	 * Reads a TextView's text by id. It throws a ClassCastException if the view is not a TextView.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Edit each contact field of the profile and save: the backend and the local card hold each in
	 * its own place, and the profile shows them so; saving again unchanged keeps them there.
	 */
	@Test
	public void editEachFieldIntoItsPlace() throws Exception {
		UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		assertEquals("13800138000", text(profile, R.id.tv_mobile1));
		assertEquals("0755-1234567", text(profile, R.id.tv_phone1));

		// Round 0 edits each field. Round 1 saves unchanged, so the same assertions show that
		// nothing shifts between fields, such as phone into mobile, on a second save.
		for (int round = 0; round < 2; round++) {
			profile.findViewById(R.id.tv_title_right).performClick();
			Intent editIntent = shadowOf(profile).getNextStartedActivity();
			final EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class, editIntent)
					.setup().get();
			assertEquals("13800138000", text(edit, R.id.tv_mobile1));
			if (round == 0) {
				((TextView) edit.findViewById(R.id.tv_phone1)).setText("0755-7654321");
				((TextView) edit.findViewById(R.id.tv_mobile2)).setText("13900000002");
				((TextView) edit.findViewById(R.id.tv_phone2)).setText("0755-2222222");
				((TextView) edit.findViewById(R.id.tv_fax)).setText("0755-3333333");
				((TextView) edit.findViewById(R.id.tv_email)).setText("zs@example.com");
				((TextView) edit.findViewById(R.id.tv_qq)).setText("10001");
				edit.tv_sex.performClick();
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			}
			edit.findViewById(R.id.tv_title_right).performClick();
			awaitFinish(edit);
			// The profile reloads from the edit result, so its TextViews reflect what was saved.
			shadowOf(profile).receiveResult(editIntent, shadowOf(edit).getResultCode(), null);

			// The backend holds a single user record, so the first entry is the signed-in account.
			JSONObject account = server.store().list(LaunchEndpoints.USER).get(0);
			assertEquals("13800138000", account.getString("mobile"));
			assertEquals("0755-7654321", account.getString("phone"));
			assertEquals("13900000002", account.getString("mobile2"));
			assertEquals("0755-2222222", account.getString("phone2"));
			assertEquals("0755-3333333", account.getString("fax"));
			assertEquals(0, account.getInt("sex"));
			assertEquals("13800138000", text(profile, R.id.tv_mobile1));
			assertEquals("0755-7654321", text(profile, R.id.tv_phone1));
			assertEquals("13900000002", text(profile, R.id.tv_mobile2));
			assertEquals("0755-2222222", text(profile, R.id.tv_phone2));
			assertEquals("zs@example.com", text(profile, R.id.tv_email));
			assertEquals("女", text(profile, R.id.tv_sex));
		}
		// After both rounds, the local card keeps phone and mobile each in its own place.
		UserInfo card = DownloadDao.getInstance().getUserInfo("zhangsan");
		assertEquals("0755-7654321", card.getPhone());
		assertEquals("13800138000", card.getMobile());

		// 修改密码
		profile.changePwd(null);
		Intent change = shadowOf(profile).getNextStartedActivity();
		assertEquals(FindPwdActivity_v2.class.getName(), change.getComponent().getClassName());
		assertTrue(change.getBooleanExtra("isChange", false));
		// The change-password screen opens in change mode with the user's number prefilled.
		assertEquals("13800138000", change.getStringExtra("phoneNumber"));
	}

	/**
	 * Change the avatar from the album: the picked picture is cropped and uploaded through the
	 * multipart client; the backend serves it as the user's avatar and the local card keeps its
	 * address.
	 */
	@Test
	public void changeAvatarFromAlbum() throws Exception {
		final UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		File picked = new File(profile.getCacheDir(), "photo.png");
		// A 40x30 solid blue PNG is written into the cache as the picked photo.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		FileOutputStream out = new FileOutputStream(picked);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		profile.iv_head.performClick();
		// Item 1 of the avatar dialog opens the album.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent album = shadowOf(profile).getNextStartedActivity();
		// The album's selection travels through the static PhotoSelection.selectedPhotos map. It
		// is cleared so entries left by another test cannot be picked up, then keyed by this
		// file's path.
		PhotoSelection.selectedPhotos.clear();
		PhotoSelection.selectedPhotos.put(picked.getAbsolutePath(), null);
		shadowOf(profile).receiveResult(album, Activity.RESULT_OK, null);
		Intent crop = shadowOf(profile).getNextStartedActivity();
		assertEquals(CutImageActivity.class.getName(), crop.getComponent().getClassName());
		CutImageActivity cutter = Robolectric.buildActivity(CutImageActivity.class, crop).setup().get();
		cutter.findViewById(R.id.tv_title_right).performClick();
		// The crop screen answers with result code 2, which the profile must receive to start the
		// upload.
		assertEquals(2, shadowOf(cutter).getResultCode());
		shadowOf(profile).receiveResult(crop, 2, null);
		// The upload and the card update are asynchronous, so the test waits for both the backend
		// blob and the card's avatar address.
		await(new Condition() {
			public boolean holds() {
				return server.store().blob("/head/zhangsan") != null
						&& DownloadDao.getInstance().getContactById("zhangsan").getAvatarUrl() != null;
			}
		});
		// The card stores the address without the leading slash that the blob key has.
		assertEquals("head/zhangsan", DownloadDao.getInstance().getContactById("zhangsan").getAvatarUrl());
		assertNotNull(DownloadDao.getInstance().getContactById("zhangsan").getIconData());
		// The uploaded blob's byte length matches the cropped avatar file's length.
		assertEquals(profile.getAvatarFile().length(), server.store().blob("/head/zhangsan").length);
	}

	/** Without the own card from the address book sync, the profile asks for a sync and closes. */
	@Test
	public void profileNeedsSyncedCard() throws Exception {
		// With no cards stored, the profile shows the sync prompt and finishes during setup.
		DownloadDao.getInstance().clear();
		UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		assertTrue(profile.isFinishing());
		assertEquals("暂无此用户信息,请先同步通讯录!", ShadowToast.getTextOfLatestToast());
	}
}
