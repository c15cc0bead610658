/*
 * Handles the two-item menu for image messages: index 0 deletes the message, and index 1 saves a
 * bitmap of it to the gallery. With no socket session the bitmap is decoded from the message's own
 * data through ThumbnailDecoder. With a session it prefers the full image in Universal Image
 * Loader's disk cache, keyed by a URL built from SocketApi's host and port, the file name and the
 * session, and falls back to the thumbnail when that file is missing.
 */
package com.obnefen.zhcrm.module.conversation.chatmessage;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnefen.zhcrm.module.message.handler.SocketApi;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.image.FileUtils;
import com.obnefen.zhcrm.utils.image.ThumbnailDecoder;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import java.io.File;

class SaveImageMenuListener implements DialogInterface.OnClickListener
{
	final MessageLongClickListener owner;

	SaveImageMenuListener(MessageLongClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();

		switch (which)
		{
			case 0:
				ChatMsgAdapter.deleteMessage(owner.adapter, owner.message);
				break;
			case 1:
				Bitmap bitmap = null;
				String sessionId = PrefStore.getSocketSession();

				if (TextUtils.isEmpty(sessionId))
				{
					bitmap = ThumbnailDecoder.getInstance().decode(owner.message.getData());
				}
				else
				{
					String url = "http://" + SocketApi.host + ":" + SocketApi.port + "/img/" + owner.message.getFileName() + "/" + sessionId;

					if (ImageLoader.getInstance().getDiskCache().get(url) != null)
					{
						File src = ImageLoader.getInstance().getDiskCache().get(url);

						if (src.exists())
							bitmap = FileUtils.decodeFile(src.getAbsolutePath());
						else
							bitmap = ThumbnailDecoder.getInstance().decode(owner.message.getData());
					}
					else
					{
						bitmap = ThumbnailDecoder.getInstance().decode(owner.message.getData());
					}
				}

				// The adapter's context must be an Activity for this cast.
				boolean result = bitmap != null && FileUtils.saveToGallery((Activity) owner.adapter.context, bitmap);

				// The bitmap is recycled right after saving, whether or not the save worked, so it
				// cannot be drawn afterwards.
				if (bitmap != null)
					bitmap.recycle();

				// A null bitmap counts as a failure without saveToGallery being called.
				if (result)
				{
					CommonUtils.showInfoMessageFor("保存到相册成功!", 1);
				}
				else
				{
					CommonUtils.showInfoMessageFor("保存到相册失败!", 1);
				}
				break;
		}
	}
}
