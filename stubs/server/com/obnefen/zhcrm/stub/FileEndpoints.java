/*
 * Stores each multipart upload as a record plus a blob at /files/<id>/<name>, saving the record
 * twice so that its URL can carry the id the first save gives it; a drive file instead points at a
 * blob already found under the OSS prefix.
 */
package com.obnefen.zhcrm.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * The file endpoints: FILE_UPLOAD stores multipart files ("file" records), saveUploadUrl records
 * OSS objects in a cloud drive folder ("skyDriveFile" records), FILE_URL_BY_FILE_ID and
 * FILE_URL_BY_ID answer the URL a record's content is served at. A chat attachment (msgType 7)
 * is handed to the chat server running beside, which delivers it as a message.
 */
public final class FileEndpoints {

	public static final String FILE = "file";
	public static final String SKY_DRIVE_FILE = "skyDriveFile";

	private FileEndpoints() {
	}

	static void register(final CrmServer server) {
		server.register("FILE_UPLOAD", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				if (request.files.isEmpty()) {
					return CrmServer.fail("没有上传的文件");
				}
				JSONObject record = null;
				for (Request.Upload upload : request.files.values()) {
					record = new JSONObject();
					for (Map.Entry<String, String> param : request.params.entrySet()) {
						record.put(param.getKey(), param.getValue());
					}
					record.put("fileName", upload.fileName).put("fileSize", upload.bytes.length);
					server.store().save(FILE, record);
					String path = "/files/" + record.getInt("id") + "/" + upload.fileName;
					server.store().putBlob(path, upload.bytes);
					server.store().save(FILE, record.put("fileUrl", server.url(path)));
				}
				if ("7".equals(request.param("msgType")) && server.chatServer() != null) {
					server.chatServer().sendFileMessage(request.intParam("groupType", 1), request.param("clientMsgId"),
						request.param("sendUserId"), request.param("receiveId"), record.getInt("id"));
				}
				return CrmServer.ok().put("fileId", record.getInt("id")).put("fileUrl", record.getString("fileUrl"))
					.put("fileName", record.getString("fileName")).put("fileSize", record.getInt("fileSize"));
			}
		});
		server.register("FILE_URL_BY_FILE_ID", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				return fileUrl(server.store().get(FILE, request.intParam("fileId", -1)));
			}
		});
		server.register("FILE_URL_BY_ID", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				return fileUrl(server.store().get(SKY_DRIVE_FILE, request.intParam("id", -1)));
			}
		});
		server.register("saveUploadUrl", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				return saveUpload(server, request);
			}
		});
	}

	private static JSONObject fileUrl(JSONObject record) throws Exception {
		if (record == null) {
			return CrmServer.fail("文件不存在");
		}
		return CrmServer.ok().put("fileUrl", record.getString("fileUrl"));
	}

	/**
	 * Each of attachFiles [{filename, key, filesize}] names an OSS object already uploaded; it
	 * becomes a file of folderId. With iscover=1 a file of the same name in that folder is
	 * replaced (it keeps its id).
	 */
	private static JSONObject saveUpload(CrmServer server, Request request) throws Exception {
		JSONArray files = new JSONArray(request.param("attachFiles") == null ? "[]" : request.param("attachFiles"));
		if (files.length() == 0) {
			return CrmServer.fail("没有上传的文件");
		}
		String folderId = request.param("folderId");
		for (int i = 0; i < files.length(); i++) {
			JSONObject file = files.getJSONObject(i);
			String path = server.store().findBlob(OssBuckets.PREFIX, file.getString("key"));
			if (path == null) {
				return CrmServer.fail("文件未上传: " + file.getString("key"));
			}
			String name = file.getString("filename");
			int dot = name.lastIndexOf('.');
			JSONObject record = new JSONObject()
				.put("folderId", folderId)
				.put("fileName", dot > 0 ? name.substring(0, dot) : name)
				.put("suffix", dot > 0 ? name.substring(dot + 1) : "")
				.put("fileSize", file.optInt("filesize"))
				.put("fileType", 0)
				.put("key", file.getString("key"))
				.put("fileUrl", server.url(path))
				.put("userId", request.param("userId"))
				.put("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			if ("1".equals(request.param("iscover"))) {
				for (JSONObject old : server.store().list(SKY_DRIVE_FILE)) {
					if (old.optString("folderId").equals(String.valueOf(folderId))
						&& old.getString("fileName").equals(record.getString("fileName"))
						&& old.getString("suffix").equals(record.getString("suffix"))) {
						record.put("id", old.getInt("id"));
					}
				}
			}
			server.store().save(SKY_DRIVE_FILE, record);
		}
		return CrmServer.ok().put("msg", "上传成功");
	}
}
