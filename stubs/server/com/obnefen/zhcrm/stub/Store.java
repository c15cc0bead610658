package com.obnefen.zhcrm.stub;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory state of the stand-in backend: records per kind (JSON objects with an int "id", one
 * id sequence for all kinds) and stored file contents by URL path.
 */
public class Store {

	private final Map<String, LinkedHashMap<Integer, JSONObject>> records = new HashMap<String, LinkedHashMap<Integer, JSONObject>>();
	private final Map<String, byte[]> blobs = new HashMap<String, byte[]>();
	private int lastId;

	/** Saves the record: a new id is given when it has none, otherwise the stored one is replaced. */
	public synchronized JSONObject save(String kind, JSONObject record) throws JSONException {
		if (!record.has("id")) {
			record.put("id", ++lastId);
		}
		kind(kind).put(record.getInt("id"), record);
		return record;
	}

	/** The records of a kind, in the order they were first saved. */
	public synchronized List<JSONObject> list(String kind) {
		return new ArrayList<JSONObject>(kind(kind).values());
	}

	public synchronized JSONObject get(String kind, int id) {
		return kind(kind).get(id);
	}

	public synchronized boolean delete(String kind, int id) {
		return kind(kind).remove(id) != null;
	}

	public synchronized void putBlob(String path, byte[] bytes) {
		blobs.put(path, bytes);
	}

	public synchronized byte[] blob(String path) {
		return blobs.get(path);
	}

	/** The path of a stored blob that ends with "/" + suffix under the given prefix, or null. */
	public synchronized String findBlob(String prefix, String suffix) {
		for (String path : blobs.keySet()) {
			if (path.startsWith(prefix) && path.endsWith("/" + suffix)) {
				return path;
			}
		}
		return null;
	}

	private LinkedHashMap<Integer, JSONObject> kind(String kind) {
		LinkedHashMap<Integer, JSONObject> map = records.get(kind);
		if (map == null) {
			map = new LinkedHashMap<Integer, JSONObject>();
			records.put(kind, map);
		}
		return map;
	}
}
