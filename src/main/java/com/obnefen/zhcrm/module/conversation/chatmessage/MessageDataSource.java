package com.obnefen.zhcrm.module.conversation.chatmessage;

import java.util.HashMap;
import java.util.List;

/**
 * The rows of RecordListActivity, loaded page by page from the server.
 */
public interface MessageDataSource {

	Object getItem(int position);

	/** Shows the rows given (the handler passes on what a load delivered). */
	void refreshList(List rows);

	/** reset true starts again at the first page, otherwise the next page follows. */
	void loadData(boolean reset, HashMap<String, String> params);
}
