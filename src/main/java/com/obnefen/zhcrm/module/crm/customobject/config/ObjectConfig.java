/*
 * Caches the server's object configuration in the app's shared preferences and reads it back,
 * always through PrefStore.getPreferences() with string keys built from ids. saveConfigList walks
 * the config array. It groups object ids into the CRM and work tab lists, and for each object
 * whose modifyTime changed it resets the stored time to -1 and rewrites the title, mode,
 * self-define flag, sub types and flows. saveDataList and saveData later store an object's data
 * with its new timestamp, so callers can compare getModifyTime with the server time to decide
 * whether to fetch again. Each writing method commits its own editor synchronously.
 */
package com.obnefen.zhcrm.module.crm.customobject.config;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.utils.preference.PrefStore;

public class ObjectConfig {

    /**
     * A stored value of 0 counts as unset, so both a missing key and setImageMaxSize(0) give 3.
     */
    public static int getImageMaxSize() {
        int size = PrefStore.getPreferences().getInt("IMAGE_MAX_SIZE", 3);
        if (0 == size) {
            size = 3;
        }
        return size;
    }

    /**
     * With no secondId this reads the object title from TITLE_<primaryId>; otherwise it reads the
     * sub type title that saveSubTypes writes under TITLE_<primaryId>_<secondId>. Returns null
     * when absent.
     */
    public static String getTitle(String primaryId, String secondId) {
        SharedPreferences pref = PrefStore.getPreferences();
        if (TextUtils.isEmpty(secondId)) {
            return pref.getString("TITLE_" + primaryId, null);
        } else {
            return pref.getString("TITLE_" + primaryId + "_" + secondId, null);
        }
    }

    public static void setImageMaxSize(int newSize) {
        SharedPreferences pref = PrefStore.getPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("IMAGE_MAX_SIZE", newSize);
        editor.commit();
    }

    /**
     * Stores the "dataList" array of a reply as a string together with its modifyTime; nothing is
     * written for a null object or an empty list.
     */
    public static void saveDataList(String primaryId, String secondId, JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // 1 is used when the reply has no modifyTime, which still differs from the -1 that
                // getModifyTime reports for an entry marked stale.
                long modifyTime = 1;
                if (jsonObject.has("modifyTime")) {
                    modifyTime = jsonObject.getLong("modifyTime");
                }
                // getJSONArray throws when "dataList" is missing; that and any other failure is
                // caught and logged, and the stored data stays unchanged.
                JSONArray dataListJSON = jsonObject.getJSONArray("dataList");
                if (dataListJSON != null && dataListJSON.length() > 0) {
                    saveData(primaryId, secondId, dataListJSON.toString(), modifyTime);
                }
            } catch (Exception e) {
                Logger.e("ObjectConifg", "配置信息错误！");
                e.printStackTrace();
            }
        }
    }

    /**
     * A missing key in any entry throws JSONException out of this method. Writes for earlier
     * entries have already been committed by then, and no tab list gets saved.
     */
    public static void saveConfigList(JSONArray data) throws JSONException {
        if (data != null) {
            int length = data.length();
            if (0 != length) {
                // Comma-joined id lists: modelType 1 goes to the work tab, 0 to the CRM tab, and
                // any other value to neither. Example: ids a(0), b(1), c(0) give crmIds "a,c" and
                // workIds "b".
                String crmIds = null, workIds = null;
                for (int i = 0; i < length; i++) {
                    JSONObject object = data.getJSONObject(i);
                    String id = object.getString("id");
                    long modifyTime = object.getLong("modifyTime");
                    // The stored object time is -1 when none is stored, so a never-seen object
                    // counts as changed for any server time other than -1.
                    long recordModifyTime = getModifyTime(id, null);
                    int modelType = object.getInt("modelType");
                    if (modelType == 1) {
                        if (null == workIds) {
                            workIds = id;
                        } else {
                            workIds = workIds + "," + id;
                        }
                    } else if (modelType == 0) {
                        if (null == crmIds) {
                            crmIds = id;
                        } else {
                            crmIds = crmIds + "," + id;
                        }
                    }

                    // Only changed objects are rewritten; unchanged ones keep the titles, sub
                    // types and flows already stored.
                    if (modifyTime != recordModifyTime) {
                        // The -1 marks the object's data as stale until saveData stores a real
                        // timestamp.
                        resetModifyTime(id, null);//重置时间戳为 -1
                        String title = object.getString("businessName");
                        // An isBase of 1 becomes the SELF_DEFINE flag that isSelfDefine reads.
                        saveTitleAndMode(id, title, modelType, object.getInt("isBase") == 1);
                        if (object.has("typeList")) {
                            JSONArray typeList = object.getJSONArray("typeList");
                            if (typeList != null && typeList.length() > 0) {
                                int subLength = typeList.length();
                                String[] tIds = new String[subLength];
                                String[] titles = new String[subLength];
                                long[] modifyTimes = new long[subLength];

                                HashMap<String, String> flowTitles = new HashMap<String, String>();

                                for (int j = 0; j < subLength; j++) {
                                    JSONObject typeJSON = typeList.getJSONObject(j);
                                    tIds[j] = typeJSON.getString("id");
                                    titles[j] = typeJSON.getString("businessTypeName");
                                    modifyTimes[j] = typeJSON.getLong("modifyTime");

                                    //流程
                                    JSONArray flowList = typeJSON.optJSONArray("flowList");
                                    if (flowList != null && flowList.length() > 0) {
                                        int flowCount = flowList.length();
                                        StringBuilder flowIds = new StringBuilder();
                                        StringBuilder flowNames = new StringBuilder();
                                        for (int k = 0; k < flowCount; k++) {
                                            JSONObject flowItem = flowList.getJSONObject(k);
                                            flowIds.append(flowItem.getString("id")).append(",");
                                            flowNames.append(flowItem.getString("flowName")).append(",");
                                        }
                                        // Drops the trailing comma, so flows x and y build "x,y,"
                                        // and are stored as "x,y". The list is non-empty here, so
                                        // there is always a comma to remove.
                                        flowIds.deleteCharAt(flowIds.length() - 1);
                                        flowNames.deleteCharAt(flowNames.length() - 1);
                                        // Keys are the sub type id plus a suffix, the form that
                                        // saveSubTypes looks up.
                                        flowTitles.put(tIds[j] + "_FLOW_ID", flowIds.toString());
                                        flowTitles.put(tIds[j] + "_FLOW_NAME", flowNames.toString());
                                    }
                                }
                                saveSubTypes(id, title, tIds, titles, flowTitles, modifyTimes);
                            }
                        }
                    }
                }

                // A tab list is written only when at least one entry had that modelType, so a type
                // with no entries keeps its previously stored list.
                if (null != workIds) {
                    saveTabIds(1, workIds);
                }
                if (null != crmIds) {
                    saveTabIds(0, crmIds);
                }
            }
        }
    }

    /**
     * 保存Tab tab ID
     *
     * @param tabType 0.CRM；1.工作
     */
    public static boolean saveTabIds(int tabType, String ids) {
        // Any tabType other than 0 or 1 has no key, and the method returns false without writing.
        String typeString = null;
        if (tabType == 1) {
            typeString = "TAB_WORK";
        } else if (tabType == 0) {
            typeString = "TAB_CRM";
        }
        if (typeString == null) {
            return false;
        } else {
            SharedPreferences pref = PrefStore.getPreferences();
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(typeString, ids);
            return editor.commit();
        }
    }

    public static boolean saveTitleAndMode(String primaryId, String title, int modeType, boolean isSelfDefine) {
        SharedPreferences pref = PrefStore.getPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("TITLE_" + primaryId, title);
        editor.putInt("MODE_TYPE_" + primaryId, modeType);
        editor.putBoolean("SELF_DEFINE_" + primaryId, isSelfDefine);
        return editor.commit();
    }

    /**
     * Writes data and timestamp in one commit. Only a null secondId selects the object keys.
     * Otherwise the data goes under DATA_<secondId>, and both the sub type time and the object
     * time are set.
     */
    public static boolean saveData(String primaryId, String secondId, String dataString, long timestamp) {
        SharedPreferences pref = PrefStore.getPreferences();
        SharedPreferences.Editor editor = pref.edit();
        if (secondId == null) {
            editor.putString("DATA_" + primaryId, dataString);
            editor.putLong("MODIFY_TIME_" + primaryId, timestamp);
        } else {
            editor.putString("DATA_" + secondId, dataString);
            editor.putLong("MODIFY_TIME_" + primaryId + "_" + secondId, timestamp);
            editor.putLong("MODIFY_TIME_" + primaryId, timestamp);
        }
        return editor.commit();
    }

    /**
     * Writes an object's sub types in one commit. The list under SUB_TYPES_<id> is replaced by
     * exactly the given ids, in order.
     */
    public static boolean saveSubTypes(String id, String title, String[] subTypes, String[] titles, HashMap<String, String> flowTitleMap, long[] modifyTimes) {
        SharedPreferences pref = PrefStore.getPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("TITLE_" + id, title);
        int length = subTypes.length;
        String tids = null;
        for (int i = 0; i < length; i++) {
            editor.putString("TITLE_" + id + "_" + subTypes[i], titles[i]);
            // A missing time reads as 0 here. A sub type whose server time differs from the stored
            // one is set to -1, so getModifyTime reports it as stale.
            long mTime = pref.getLong("MODIFY_TIME_" + id + "_" + subTypes[i], 0);
            if (mTime != modifyTimes[i]) {
                editor.putLong("MODIFY_TIME_" + id + "_" + subTypes[i], -1);
            }

            if (tids == null) {
                tids = subTypes[i];
            } else {
                tids = tids + "," + subTypes[i];
            }

            //保存流程
            if (flowTitleMap != null && flowTitleMap.containsKey(subTypes[i] + "_FLOW_ID")) {
                String flowIds = flowTitleMap.get(subTypes[i] + "_FLOW_ID");
                String flowNames = flowTitleMap.get(subTypes[i] + "_FLOW_NAME");
                editor.putString("SUB_TYPES_FLOW_IDS_" + subTypes[i], flowIds);
                editor.putString("SUB_TYPES_FLOW_NAMES_" + subTypes[i], flowNames);
            } else if (flowTitleMap != null) {
                // When a map is given, sub types without flows lose the flow keys from an earlier
                // sync. With a null map neither branch runs and the flow keys stay as they were.
                editor.remove("SUB_TYPES_FLOW_IDS_" + subTypes[i]);
                editor.remove("SUB_TYPES_FLOW_NAMES_" + subTypes[i]);
            }
        }
        editor.putString("SUB_TYPES_" + id, tids);
        return editor.commit();
    }

    /**
     * Splits the comma list saved by saveSubTypes; returns null when none is stored for the
     * object.
     */
    public static String[] getSubTypes(String id) {
        SharedPreferences pref = PrefStore.getPreferences();
        String ids = pref.getString("SUB_TYPES_" + id, null);
        if (ids != null) {
            return ids.split(",");
        }
        return null;
    }

    /**
     * A null or empty secondId reads the object's data. Otherwise the data is looked up by
     * secondId alone, matching the DATA_<secondId> key that saveData writes.
     */
    public static String getData(String primaryId, String secondId) {
        SharedPreferences pref = PrefStore.getPreferences();
        if (TextUtils.isEmpty(secondId)) {
            return pref.getString("DATA_" + primaryId, null);
        } else {
            return pref.getString("DATA_" + secondId, null);
        }
    }

    /**
     * 获取Tab tab ID
     *
     * @param tabType 0.CRM；1.工作
     */
    public static String[] getTabIds(int tabType) {
        // Uses the same key mapping as saveTabIds; unknown types and missing lists give null.
        String typeString = null;
        if (tabType == 1) {
            typeString = "TAB_WORK";
        } else if (tabType == 0) {
            typeString = "TAB_CRM";
        }
        if (typeString != null) {
            SharedPreferences pref = PrefStore.getPreferences();
            String ids = pref.getString(typeString, null);
            if (ids != null) {
                return ids.split(",");
            }
        }
        return null;
    }

    /**
     * Flow ids and names are appended in the same loop and order, so this array and the one from
     * getSubTypeFlowNames are built index by index together.
     */
    public static String[] getSubTypeFlowIds(String typeId){
        SharedPreferences pref = PrefStore.getPreferences();
        String ids = pref.getString("SUB_TYPES_FLOW_IDS_" + typeId, null);
        if (ids != null) {
            return ids.split(",");
        }
        return null;
    }

    public static String[] getSubTypeFlowNames(String typeId){
        SharedPreferences pref = PrefStore.getPreferences();
        String names = pref.getString("SUB_TYPES_FLOW_NAMES_" + typeId, null);
        if (names != null) {
            return names.split(",");
        }
        return null;
    }

    public static long getModifyTime(String primaryId, String secondId) {
        SharedPreferences pref = PrefStore.getPreferences();
        String key = (secondId == null) ? ("MODIFY_TIME_" + primaryId) :
                ("MODIFY_TIME_" + primaryId + "_" + secondId);
        // -1 is both the missing value and what resetModifyTime writes, so a never-synced entry
        // and a stale one look the same to callers.
        return pref.getLong(key, -1);
    }

    public static boolean resetModifyTime(String primaryId, String secondId) {
        SharedPreferences pref = PrefStore.getPreferences();
        SharedPreferences.Editor editor = pref.edit();
        if (secondId == null) {
            editor.putLong("MODIFY_TIME_" + primaryId, -1);
        } else {
            editor.putLong("MODIFY_TIME_" + primaryId + "_" + secondId, -1);
        }
        return editor.commit();
    }

    public static String getTitle(String primaryId) {
        return getTitle(primaryId, null);
    }

    public static boolean isSelfDefine(String primaryId) {
        SharedPreferences pref = PrefStore.getPreferences();
        return pref.getBoolean("SELF_DEFINE_" + primaryId, false);
    }
}
