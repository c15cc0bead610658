package com.obnefen.zhcrm.module.conversation.chat;

import com.obnefen.zhcrm.utils.photo.PhotoSelection;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends every photo picked in the album as an image message, then empties the selection.
 */
class ProcessPendingTask implements Runnable {
	final MsgListActivity activity;

	ProcessPendingTask(MsgListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		List<String> paths = new ArrayList<String>(PhotoSelection.selectedPhotos.keySet());
		PhotoSelection.selectedPhotos.clear();
		for (String path : paths) {
			activity.sendImage(path, false);
		}
	}
}
