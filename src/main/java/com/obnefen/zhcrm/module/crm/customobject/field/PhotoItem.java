/*
 * A form row that holds a photo picker fragment. addViewAt adds the photo row to the layout and
 * records childIndex. It then finds the PhotoFragment in that row and passes it maxSelect and
 * mode. getPhotos reads the chosen files from that fragment, so addViewAt must run first.
 * putValues writes nothing to the JSON and always returns true, so the photos leave the form only
 * through getPhotos.
 */
package com.obnefen.zhcrm.module.crm.customobject.field;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.module.features.image.fragment.PhotoFragment;
import com.obnefen.zhcrm.module.more.fax.files.FaxFile;

import java.util.ArrayList;

import org.json.JSONArray;

public class PhotoItem extends FormField {
	
	private PhotoFragment photoFragment;
	private FragmentManager fragmentManager;

	private int maxSelect;
	private int mode;

	public PhotoItem(String label, String paramName, int maxSelect, int mode, boolean required, boolean showInList) {
		this.label = label;
		this.paramName = paramName;
		this.maxSelect = maxSelect;
		this.mode = mode;
		this.required = required;
		this.showInList = showInList;
		this.fieldType = 7;
	}
	
	public ArrayList<FaxFile> getPhotos(){
		return this.photoFragment.getItems();
	}

	@Override
	public boolean putValues(JSONArray p) {
		return true;
	}

	@Override
	public void addViewAt(LinearLayout layout, Activity act, int index) {
		view= View.inflate(act, R.layout.item_text_photo, null);
		// A negative index appends the row, and childIndex becomes the last child. Otherwise the
		// row is inserted at that index.
		if (index < 0) {
			layout.addView(view);
			childIndex = layout.getChildCount() - 1;
		} else {
			layout.addView(view, index);
			childIndex = index;
		}
		// act must be a FragmentActivity, and the inflated layout must contain frag_photo.
		// maxSelect is passed to setMaxSelect and mode to setMode as given.
		this.fragmentManager = ((FragmentActivity) act).getSupportFragmentManager();
		this.photoFragment = (PhotoFragment) this.fragmentManager.findFragmentById(R.id.frag_photo);
		this.photoFragment.setMaxSelect(this.maxSelect);
		this.photoFragment.setMode(this.mode);
	}

}
