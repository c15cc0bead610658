/*
 * Handles taps on a face-picker cell for a FaceExpressionView and edits that view's text field
 * directly. The tapped SettingItem comes from the adapter of the view's current page. A titled
 * item is first checked against maxLength. Then one action runs: the delete icon removes text
 * before the cursor, a Dynamic item goes to the view's select listener, and any other titled item
 * is parsed by FaceParser and inserted at the cursor.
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

class FaceExpressionClickListener
		implements AdapterView.OnItemClickListener
{
	final FaceExpressionView	expressionView;


	FaceExpressionClickListener(FaceExpressionView faceExpressionView) {
		this.expressionView = faceExpressionView;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SettingItem item = (SettingItem)expressionView.adapters.get(expressionView.currentPage).getItem(position);
		// Rejects the tap when the current length plus the title length exceeds maxLength. For
		// example, maxLength 140 with 138 characters present and a 4-character title gives -2, so
		// a toast is shown and nothing changes.
		if (item.getTitle() != null && expressionView.maxLength - expressionView.editText.getText().toString().length() - item.getTitle().length() < 0)
		{
			CommonUtils.showSafeToast(expressionView.getContext(), "字数已超出限制");
			return;
		}
		if (item.getId() == R.drawable.face_btn_del_icon)
		{
			int selection = expressionView.editText.getSelectionStart();
			String text = expressionView.editText.getText().toString();
			// Does nothing when the cursor is at position 0, or when there is no selection and
			// getSelectionStart returns -1.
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
						expressionView.editText.getText().delete(selection - 4, selection);
						return;
					}
				}

				// Runs when the preceding character is not "]" or the four-character window is not
				// one bracketed token, and removes just that single character.
				expressionView.editText.getText().delete(selection - 1, selection);
			}
		}
		else if (item.getKind() == FeedKind.Dynamic && expressionView.selectListener != null)
		{
			expressionView.selectListener.onFaceSelected(item);
			expressionView.editText.setText(expressionView.editText.getText());
			expressionView.editText.setSelection(expressionView.editText.getText().length());
		}
		else if (!TextUtils.isEmpty(item.getTitle()))
		{
			SpannableStringBuilder builder = new SpannableStringBuilder(expressionView.editText.getText());
			SpannableString faceString = FaceParser.getInstance().parse(expressionView.getContext(), item.getTitle(), item.getTitle());
			// A missing selection of -1 is clamped to 0, so the face is inserted at the start of
			// the text.
			int start = Math.max(expressionView.editText.getSelectionStart(), 0);
			builder.insert(start, faceString);
			// An exception from applying the new text or moving the cursor is caught and reported
			// with a toast saying the text's maximum is exceeded.
			try
			{
				expressionView.editText.setText(builder);
				expressionView.editText.setSelection(faceString.length() + start);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				CommonUtils.showSafeToast(expressionView.getContext(), "已超过该文本最大值");
			}
		}
	}

}
