/*
 * Applies a data-list response to DataListActivity, writing results straight into the activity's
 * fields and views. onSuccess closes the loading dialog and stores paging and permission data. It
 * then parses and shows the records, builds the filter menu only while that menu is still empty,
 * rebuilds the customer-group filter when groupChanged is set, and fills the category terms. The
 * refresh flag given at construction is passed on to parseRecords and updateList. onFailure and a
 * JSON parse error both end the list's loading state the same way. AddButtonClickListener and
 * FilterAddClickListener receive this instance so they can reach the activity.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.text.TextUtils;
import android.view.View;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.form.FormHelper;
import com.obnefen.zhcrm.widget.filtrate.MutilMenuView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DataListRequestCallback extends BaseNetListener {

    final DataListActivity activity;
    final boolean refresh;

    DataListRequestCallback(DataListActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(HttpResponse2 response) {
        try {
            // 关闭对话框
            if (null != activity.loadingDialog && activity.loadingDialog != null) {
                activity.loadingDialog.dismiss();
            }
            JSONObject json = response.json;
            // funSet feeds the isTypePermitted checks below; optJSONArray leaves it null when the
            // key is absent.
            activity.permittedTypes = json.optJSONArray("funSet");

            // lastPage takes "total", and pageIndex is the returned page plus one. A response with
            // page 3 leaves pageIndex 4; if both keys are missing, lastPage is 0 and pageIndex is
            // 1.
            activity.lastPage = json.optInt("total");
            activity.pageIndex = json.optInt("page") + 1;
            String newAdd = json.optString("customCountStr");

            // The label is only ever made visible here, so text from an earlier response stays on
            // screen when a later one has none.
            if (newAdd != null && !newAdd.equals("")) {
                activity.tv_new_add_text.setVisibility(View.VISIBLE);
                activity.tv_new_add_text.setText(newAdd);
            }

            String phoneCount = json.optString("duration");
            if (phoneCount != null && !phoneCount.equals("")) {
                // The duration string is inserted into the phone_sum_time format resource.
                activity.tv_phone_sumcount.setText(activity.getResources().getString(R.string.phone_sum_time, phoneCount));
            }

            // 得到记录列表
            JSONObject chanceCount = json.optJSONObject("chanceCount");
            // chanceCount may be null when the key is absent; it is passed along with the full
            // JSON.
            ArrayList<JSONObject> records = activity.parseRecords(response.json, refresh, chanceCount);

            // In checkbox selection mode the add button is never installed.
            if (!activity.showCheckbox) {
                // 判断是否有新建按钮权限，无权限隐藏新建按钮
                if (activity.isTypePermitted("Add") && activity.hasAddFunction && !activity.isSaleChart) {
                    activity.titleFragment.setRightButton(R.drawable.title_add_icon_n, new AddButtonClickListener(this));
                }
            }

            // 加载进数据到列表中
            activity.updateList(records, refresh);
            activity.listAdapter.setCaptionData(json.optJSONObject("titleMap"));

            // In the sale chart, audio URLs are collected from this response's records only, in
            // list order. A record without "RecordUrl" contributes "".
            if (activity.isSaleChart) {
                List<String> strings = new ArrayList<String>();
                for (int g = 0; g < records.size(); g++) {
                    strings.add(records.get(g).optString("RecordUrl"));
                }
                activity.listAdapter.setAudioUrls(strings);
                activity.listAdapter.notifyDataSetChanged();
            }

            // 构造筛选字段菜单
            if (activity.filterMenu.mMenuList == null || activity.filterMenu.mMenuList.size() == 0) {
                JSONArray fieldList = json.optJSONArray("fieldList");
                // With no filter fields, the filter entry is disabled and hidden.
                if (fieldList == null || fieldList.length() == 0) {
                    activity.filtrate_rel.setEnabled(false);
                    activity.filtrate_rel.setVisibility(View.GONE);
                } else {
                    activity.filterMenu.clearMenuList();

                    for (int i = 0; i < fieldList.length(); i++) {
                        // The cast assumes every fieldList entry is a JSONObject.
                        JSONObject field = (JSONObject) fieldList.opt(i);
                        MutilMenuView.Menu menu = FormHelper.buildFilterMenu(field, null);
                        if (menu == null) {
                            continue;
                        }
                        // The shown flag is based on the field index i, not on how many menus were
                        // added. A skipped field still uses up a slot: if field 1 gives null, only
                        // fields 0, 2 and 3 are shown.
                        int limitNum = 4;// 限定默认显示的筛选项
                        // Outside the sale chart, the last non-empty linkName among the fields is
                        // the one kept.
                        if (!activity.isSaleChart && !TextUtils.isEmpty(menu.linkName)) {
                            activity.filterMenu.linkName = menu.linkName;
                        }
                        String filedType = field.optString("filedType");
                        if (i < limitNum) {
                            menu.isShow = true;
                        }
                        activity.filterMenu.addMenu(menu);
                        // Fields of type "FiledUser" are also registered through addSelectedMenu
                        // with false.
                        if ("FiledUser".equals(filedType)) {
                            activity.addSelectedMenu(menu.menuKey, false);
                        }
                    }

                    // The raw field count is used here, so skipped fields count toward the limit
                    // of 4.
                    if (fieldList.length() > 4) {
                        activity.filterMenu.setOnAddFilterClickListener("+添加筛选项",
                                new FilterAddClickListener(this));
                    }

                    activity.filtrate_rel.setEnabled(true);

                    boolean flag = false;
                    MutilMenuView.Menu menu;
                    // Removes the first menu whose key equals the linked name and that has at most
                    // two options. flag records whether such a menu was removed.
                    for (int j = 0; j < activity.filterMenu.mMenuList.size(); j++) {
                        menu = activity.filterMenu.mMenuList.get(j);
                        if (!TextUtils.isEmpty(activity.filterMenu.linkName)
                                && activity.filterMenu.linkName.equals(menu.menuKey)
                                && menu.subMenuArray.length <= 2) {
                            flag = true;
                            activity.filterMenu.mMenuList.remove(j);
                            break;
                        }
                    }
                    // This runs after the possible removal and before the loop below, which reads
                    // tempMenuList at the same indexes as mMenuList.
                    activity.filterMenu.setTempMenuList();

                    // Only when nothing was removed: the first non-sale-chart menu with a linkName
                    // has its options grouped by link key and is then cut down to a single "不限"
                    // option. The break limits this to one menu.
                    if (!flag) {
                        for (int k = 0; k < activity.filterMenu.mMenuList.size(); k++) {
                            ArrayList<MutilMenuView.Menu> list = activity.filterMenu.mMenuList;
                            ArrayList<MutilMenuView.Menu> temp = activity.filterMenu.tempMenuList;
                            MutilMenuView.Menu menu1 = list.get(k);
                            MutilMenuView.Menu menu2 = temp.get(k);

                            if (!activity.isSaleChart && !TextUtils.isEmpty(menu1.linkName)) {
                                Map<String, List<String>> map = new HashMap<String, List<String>>();
                                Map<String, List<String>> map1 = new HashMap<String, List<String>>();

                                for (int g = 0; g < menu1.subMenuValueArray.length; g++) {
                                    // With hasDefaultAll, index 0 is forced to a selected "不限"/"0"
                                    // in both lists and is left out of the grouping.
                                    if (menu1.hasDefaultAll && g == 0) {
                                        menu1.subMenuArray[0] = "不限";
                                        menu1.subMenuValueArray[0] = "0";
                                        menu1.subMenuStatus[0] = true;
                                        menu2.subMenuArray[0] = "不限";
                                        menu2.subMenuValueArray[0] = "0";
                                        menu2.subMenuStatus[0] = true;
                                        continue;
                                    }
                                    String value = menu1.subMenuValueArray[g];
                                    String label = menu1.subMenuArray[g];
                                    String linkKey = menu1.subMenuLinkArray[g];
                                    List<String> list1;
                                    List<String> list2;

                                    // Each new link key starts its label list with "不限" and its
                                    // value list with "0". For example, values v1, v2, v3 with
                                    // keys x, x, y and no default entry give x → [不限, l1, l2] /
                                    // [0, v1, v2] and y → [不限, l3] / [0, v3].
                                    if (!map.containsKey(linkKey)) {
                                        list1 = new ArrayList<String>();
                                        list1.add(0, "不限");
                                        list2 = new ArrayList<String>();
                                        list2.add(0, "0");
                                    } else {
                                        list1 = map.get(linkKey);
                                        list2 = map1.get(linkKey);
                                    }
                                    list1.add(label);
                                    list2.add(value);

                                    map.put(linkKey, list1);
                                    map1.put(linkKey, list2);
                                }

                                // The label groups and the value groups are handed over as two
                                // maps with the same keys.
                                activity.filterMenu.setMapArray(map);
                                activity.filterMenu.setMapValueArray(map1);

                                // After grouping, the linked menu and its temp copy both keep only
                                // a selected "不限" option, so the two stay the same length.
                                menu1.subMenuArray = new String[]{"不限"};
                                menu1.subMenuValueArray = new String[]{"0"};
                                menu1.subMenuStatus = new boolean[]{true};
                                menu2.subMenuArray = new String[]{"不限"};
                                menu2.subMenuValueArray = new String[]{"0"};
                                menu2.subMenuStatus = new boolean[]{true};
                                break;
                            }
                        }
                    }

                    activity.filterMenu.showMenu();
                }
            }

            // The flag is cleared before the rebuild. The "MyCustomerGroupId" menu is rebuilt from
            // this response and replaces the first entry with the same key, in the same position.
            if (activity.groupChanged) {
                activity.groupChanged = false;
                JSONArray fieldList = json.optJSONArray("fieldList");
                for (int i = 0; fieldList != null && i < fieldList.length(); i++) {
                    JSONObject field = (JSONObject) fieldList.opt(i);
                    String name = field.optString("filedName");
                    if ("MyCustomerGroupId".equals(name)) {
                        MutilMenuView.Menu menu = FormHelper.buildFilterMenu(field, null);
                        for (int j = 0; j < activity.filterMenu.mMenuList.size(); j++) {
                            MutilMenuView.Menu or = activity.filterMenu.mMenuList.get(j);
                            // isShowSubItem is copied from each entry visited, so the value that
                            // remains comes from the matched entry.
                            menu.isShowSubItem = or.isShowSubItem;
                            if (or.menuKey.equals(menu.menuKey)) {
                                activity.filterMenu.mMenuList.remove(j);
                                activity.filterMenu.mMenuList.add(j, menu);
                                activity.filterMenu.notifyAllAdapter();
                                break;
                            }
                        }
                    }
                }
            }

            // 构造分类菜单
            if (activity.isSaleChart) {
                // In the sale chart, the terms come from the checked contacts as userId and name
                // pairs. With no contacts, only hasCategory is cleared and the existing terms
                // stay.
                if (activity.checkedContacts == null || activity.checkedContacts.size() == 0) {
                    activity.hasCategory = false;
                } else {
                    activity.hasCategory = true;
                    activity.terms.clear();

                    for (int j = 0; j < activity.checkedContacts.size(); j++) {
                        ContactBean contact = activity.checkedContacts.get(j);
                        LinkDataInfo data = new LinkDataInfo(activity, contact.getUserId(), contact.getName());
                        activity.terms.add(data);
                    }

                    if (activity.sortAdapter != null) {
                        activity.sortAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                // Outside the sale chart, terms are loaded from queryTerms only while the list is
                // empty, so later responses keep the first set.
                if (activity.terms.size() == 0) {
                    boolean exist = false;
                    JSONArray queryTerms = response.json.optJSONArray("queryTerms");
                    if (queryTerms == null || queryTerms.length() == 0) {
                        activity.hasCategory = false;
                    } else {
                        activity.hasCategory = true;
                        activity.terms.clear();
                        for (int m = 0; m < queryTerms.length(); m++) {
                            JSONObject term = (JSONObject) queryTerms.opt(m);
                            String id = term.optString("id");
                            String name = term.optString("name");
                            LinkDataInfo linkDataInfo = new LinkDataInfo(activity, id, name);
                            activity.terms.add(linkDataInfo);
                            // A saved termsId that matches a term puts that term's name on
                            // order_by_new. If none matches, termsId is cleared below.
                            if (id.equals(activity.termsId)) {
                                exist = true;
                                activity.order_by_new.setText(name);
                            }
                        }

                        if (!exist) {
                            activity.termsId = null;
                        }
                        if (activity.sortAdapter != null) {
                            activity.sortAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            // 首次加载且未选择分类时，默认选中第一个分类
            if (activity.useSavedTerms && TextUtils.isEmpty(activity.termsId) && activity.terms.size() > 0) {
                LinkDataInfo linkDataInfo = activity.terms.get(0);
                // Appending "" turns the id into a String.
                activity.termsId = linkDataInfo.getId() + "";
                activity.order_by_new.setText(linkDataInfo.getLabel());
            }
            activity.useSavedTerms = false;

        } catch (JSONException e) {
            // A parse error ends the list's loading the same way onFailure does, with state 2.
            activity.lv_record.setUpdateTime();
            activity.lv_record.setLoading(2);
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        // The base handling runs first, then the dialog is closed and the list's loading state is
        // ended.
        super.onFailure(error, content);
        if (null != activity.loadingDialog && activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        activity.lv_record.setUpdateTime();
        activity.lv_record.setLoading(2);
    }

    @Override
    public void onJsonResult(JSONObject response, String msg) {
        // Only the dialog is closed here, after the base handling.
        super.onJsonResult(response, msg);
        if (null != activity.loadingDialog && activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
    }
}
