/*
 * Handles taps on a face-picker cell for a FaceFragment, with the same steps as the expression
 * view's listener but reading the fragment's adapters, page, editText and listener, and using its
 * activity for toasts and parsing. A titled item must fit within maxLength. After that, the delete
 * icon removes the character or bracketed token before the cursor, a Dynamic item is passed to
 * selectListener, and any other titled item is inserted at the cursor.
 */
package com.obnefen.zhcrm.module.features.face;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.bean.FeedKind;
import com.obnefen.zhcrm.bean.SettingItem;
import com.obnefen.zhcrm.utils.CommonUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class FaceFragmentClickListener
		implements AdapterView.OnItemClickListener
{
	final FaceFragment	fragment;


	FaceFragmentClickListener(FaceFragment faceFragment) {
		this.fragment = faceFragment;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SettingItem item = (SettingItem)fragment.adapters.get(fragment.currentPage).getItem(position);
		// Example: maxLength 50 with 48 characters present and a 3-character title gives -1, so
		// the tap is rejected with a toast.
		if (item.getTitle() != null && fragment.maxLength - fragment.editText.getText().toString().length() - item.getTitle().length() < 0)
		{
			CommonUtils.showSafeToast(fragment.getActivity(), "字数已超出限制");
			return;
		}
		if (item.getId() == R.drawable.face_btn_del_icon)
		{
			int selection = fragment.editText.getSelectionStart();
			String text = fragment.editText.getText().toString();
			// A cursor at 0, or a getSelectionStart of -1 when there is no selection, leaves
			// nothing to delete.
			if (selection > 0)
			{
				String text2 = text.substring(selection - 1, selection);
				// 光标前是完整的表情符号时整体删除
				if ("]".equals(text2) && selection >= 4)
				{
					// Only the 4 characters before the cursor are tested. If they form a
					// bracketed token, all 4 go in one delete.
					String text3 = text.substring(selection - 4, selection);
					Pattern ptn = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
					Matcher m = ptn.matcher(text3);
					if (m.matches())
					{
						fragment.editText.getText().delete(selection - 4, selection);
						return;
					}
				}

				fragment.editText.getText().delete(selection - 1, selection);
			}
		}
		else if (item.getKind() == FeedKind.Dynamic && fragment.selectListener != null)
		{
			fragment.selectListener.onFaceSelected(item);
			fragment.editText.setText(fragment.editText.getText());
			fragment.editText.setSelection(fragment.editText.getText().length());
		}
		else if (!TextUtils.isEmpty(item.getTitle()))
		{
			SpannableStringBuilder builder = new SpannableStringBuilder(fragment.editText.getText());
			SpannableString faceString = FaceParser.getInstance().parse(fragment.getActivity(), item.getTitle(), item.getTitle());
			// Clamping -1 to 0 makes the insert land at the start when the field has no selection.
			int start = Math.max(fragment.editText.getSelectionStart(), 0);
			builder.insert(start, faceString);
			// If setting the text or the cursor throws, a toast reports that the text maximum is
			// exceeded instead.
			try
			{
				fragment.editText.setText(builder);
				fragment.editText.setSelection(faceString.length() + start);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				CommonUtils.showSafeToast(fragment.getActivity(), "已超过该文本最大值");
			}
		}
	}

}
