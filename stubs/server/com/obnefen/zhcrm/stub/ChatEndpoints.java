package com.obnefen.zhcrm.stub;

import com.obnefen.zhcrm.stub.chat.ChatServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat area's HTTP endpoints: chatMessageList pages the groups the user belongs to on the chat
 * server running beside (group picker, groupType 0), NOTICE_LIST pages the company announcements
 * ("announcement" records: title, content, userId, addTime).
 */
public final class ChatEndpoints {

	public static final String ANNOUNCEMENT = "announcement";

	private ChatEndpoints() {
	}

	static void register(final CrmServer server) {
		server.register("chatMessageList", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				ChatServer chat = server.chatServer();
				if (chat != null) {
					for (String[] group : chat.groupsOf(request.param("userId"))) {
						rows.add(new JSONObject().put("id", Integer.parseInt(group[0])).put("groupId", group[0])
							.put("groupName", group[1]).put("userIds", group[2]).put("groupType", 0));
					}
				}
				return page(request, rows);
			}
		});
		server.register("NOTICE_LIST", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject notice : server.store().list(ANNOUNCEMENT)) {
					rows.add(new JSONObject(notice.toString()).put("eprId", 1));
				}
				return page(request, rows);
			}
		});
	}

	/** Page pageNum (from 1) of pageSize rows as dataList, with pageNum, pageSize and pageCount. */
	private static JSONObject page(Request request, List<JSONObject> rows) throws Exception {
		int size = Math.max(1, request.intParam("pageSize", 20));
		int num = Math.max(1, request.intParam("pageNum", 1));
		JSONArray dataList = new JSONArray();
		for (int i = (num - 1) * size; i < Math.min(rows.size(), num * size); i++) {
			dataList.put(rows.get(i));
		}
		return CrmServer.ok().put("dataList", dataList).put("pageNum", num).put("pageSize", size)
			.put("pageCount", Math.max(1, (rows.size() + size - 1) / size));
	}
}
