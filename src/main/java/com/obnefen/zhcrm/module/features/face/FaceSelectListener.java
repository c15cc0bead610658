/*
 * Receives the SettingItem of a Dynamic face tapped in the face picker.
 */
package com.obnefen.zhcrm.module.features.face;

import com.obnefen.zhcrm.bean.SettingItem;

public interface FaceSelectListener
{
	public void onFaceSelected(SettingItem tab);
}
