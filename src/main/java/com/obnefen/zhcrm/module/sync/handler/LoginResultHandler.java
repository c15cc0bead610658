/*
 * Parses the login result, sets the stored login type to automatic when the result is 1, and
 * returns the result under the data extra whatever the outcome.
 */
package com.obnefen.zhcrm.module.sync.handler;

import android.content.Intent;

import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.module.sync.model.LoginResult;
import com.obnefen.zhcrm.module.sync.model.PackHead;
import com.obnefen.zhcrm.module.message.handler.PackReader;
import com.obnefen.zhcrm.utils.preference.PrefStore;

public class LoginResultHandler implements CommandHandler {

	@Override
	public Intent handle(PackHead head, PackReader in) {
		LoginResult loginResult = new LoginResult();
		loginResult.readFrom(in);
		// Any other result leaves the stored login type as it was.
		if (loginResult.getResult() == 1){
			Logger.log("登录成功，设置下次登录为自动登录.");
			PrefStore.saveYtxLoginType(1); // 1：自动登录
		}
		Intent intent = new Intent("com.jiaying.gdjxt.login_result");
		intent.putExtra("data", loginResult);
		return intent;
	}

}
