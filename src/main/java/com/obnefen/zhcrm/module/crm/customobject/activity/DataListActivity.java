/*
 * Shows a paged, filterable list of records for the object named by the "objectId" extra, with
 * most behaviour chosen by intent extras. onCreate reads the extras, restores the saved per-menu
 * user picks from PrefStore, builds the list, sort panel and filter panel, then shows a loading
 * dialog and calls loadData(true). loadData picks an endpoint, collects POST parameters from the
 * extras, termsId, filterJson, extraParams and requestParams, and posts them with a
 * DataListRequestCallback. parseRecords and updateList turn a reply into rows and rebind the
 * adapter, sharing dataRows, checkedRows, fieldBindings and itemLayoutRes. onActivityResult, the
 * broadcast flag and refreshData mostly end in a reload of page 1. initList must run before the
 * first loadData because it builds termsIdPrefKey.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectMultiViews;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.app.BaseListAdapter;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.module.crm.customobject.drag.CustomObjectAdapter;
import com.obnefen.zhcrm.module.crm.customobject.config.ObjectConfig;
import com.obnefen.zhcrm.module.crm.customobject.model.CustomField;
import com.obnefen.zhcrm.module.crm.customobject.model.FieldCode;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.anim.AnimUtils;
import com.obnefen.zhcrm.utils.dialog.LoadingDialog;
import com.obnefen.zhcrm.utils.preference.PrefStore;
import com.obnefen.zhcrm.widget.filtrate.MutilMenuView;
import com.obnefen.zhcrm.widget.filtrate.MutilMenuView.SpecialFiltrate;
import com.obnefen.zhcrm.widget.listview.RecordListview;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataListActivity extends JYActivity {
    /**
     * Backing list of the sort panel. initSortMenu creates it empty when null and hands the same
     * list to sortAdapter, so changes to it show up in that adapter.
     */
    List<LinkDataInfo> terms;
    /**
     * Overwritten in onCreate from the "hasAddFunction" extra, which defaults to true;
     * startByPublic sets it to false for work reports.
     */
    public boolean hasAddFunction = true;
    /**
     * 是否显示选择框
     */
    boolean showCheckbox = false;


    /**
     * 选择数目
     */
    int choiceNumber = 3;
    /**
     * Passed to every CustomObjectAdapter as the id of the view used to show an item's selection.
     */
    int selectViewId = R.id.select_iv;
    /**
     * 页面大小
     */
    private int pageSize = 50;
    /**
     * 是否使用记住的termsId
     */
    boolean useSavedTerms = true;
    /**
     * Set by the DATALIST_REFRESH broadcast and cleared by onResume, which then reloads page 1. A
     * reload therefore waits until the screen is in front again.
     */
    private boolean needRefresh = false;
    TitleFragment_Login titleFragment;
    @InjectView(id = R.id.lv_record)
    RecordListview lv_record;
    /**
     * Rebuilt by updateList from dataSet on every reply and given to a new adapter as its selected
     * items.
     */
    List<JSONObject> checkedRows;
    /**
     * dataRows : 后台返回数据的集合
     */
    ArrayList<JSONObject> dataRows;
    /**
     * Items chosen before the screen opened; updateList marks a row as checked when a CustomField
     * code equals the row's "Id".
     */
    private ArrayList<CustomField> dataSet; // 用于判断列表项的选中状态
    /**
     * Shared with each CustomObjectAdapter; holds the multiSelect flag set in onCreate and the
     * checked and unchecked icons set in setupLayout.
     */
    DataListState itemStyle;
    /** Shown for the first load; the list reply closes it. */
    LoadingDialog loadingDialog;
    /**
     * Filled from the result of request 2997. loadData sends every entry whose value is not null,
     * plus "dataType" = "4". Keys set to null stay in the map but are skipped.
     */
    HashMap<String, Object> extraParams;
    /**
     * Taken from the "params" extra. When present, its "isPublic" value replaces the one from the
     * intent, even with null when the map lacks that key.
     */
    private HashMap<String, String> requestParams;
    /**
     * Keyed by objectId + "_" + menuKey, e.g. "5_OwnerId". Stored in PrefStore as a JSON object of
     * arrays of {userId, name}, and read back in onCreate.
     */
    HashMap<String, ArrayList<SortOption>> menuSelections;
    /**
     * Menu whose users are being picked; the result of request 100 stores the picked users under
     * this key.
     */
    String currentMenuKey;
    private final String groupMenuKey = "MyCustomerGroupId";
    /**
     * Set after the result of request 500 clears the group sub-menus.
     */
    boolean groupChanged = false;

    MutilMenuView filterMenu;
    /**
     * When false, filtrateClick ignores both panel buttons.
     */
    boolean filterEnabled = true;

    @InjectMultiViews(fields = {"tv_title", "order_by_new", "filtrate_tx", "line1", "line", "tv_new_add_text", "tv_phone_sumcount",}, ids = {R.id.tv_title, R.id.order_by_new, R.id.filtrate_tx, R.id.line1, R.id.line, R.id.tv_new_add_text, R.id.tv_phone_sumcount,}, index = 1)
    private TextView tv_title, filtrate_tx, line1, line;
    @InjectMultiViews(fields = {"tv_title", "order_by_new", "filtrate_tx", "line1", "line", "tv_new_add_text", "tv_phone_sumcount",}, ids = {R.id.tv_title, R.id.order_by_new, R.id.filtrate_tx, R.id.line1, R.id.line, R.id.tv_new_add_text, R.id.tv_phone_sumcount,}, index = 1)
    TextView tv_new_add_text, order_by_new, tv_phone_sumcount;

    @InjectMultiViews(fields = {"filtrate_img", "sort_img",}, ids = {R.id.filtrate_img, R.id.sort_img,}, index = 2)
    ImageView filtrate_img;
    @InjectMultiViews(fields = {"filtrate_img", "sort_img",}, ids = {R.id.filtrate_img, R.id.sort_img,}, index = 2)
    private ImageView sort_img;
    @InjectMultiViews(fields = {"filtrate_lin", "ll_show_item", "ll_popup", "ll_sort",}, ids = {R.id.filtrate_lin, R.id.ll_show_item, R.id.ll_popup, R.id.ll_sort,}, index = 3)
    private LinearLayout filtrate_lin, ll_show_item;
    @InjectMultiViews(fields = {"filtrate_lin", "ll_show_item", "ll_popup", "ll_sort",}, ids = {R.id.filtrate_lin, R.id.ll_show_item, R.id.ll_popup, R.id.ll_sort,}, index = 3)
    LinearLayout ll_popup, ll_sort;
    /**
     * filtrateClick switches on exactly these two ids, so these are the views whose clicks it
     * handles.
     */
    @InjectMultiViews(click = "filtrateClick", fields = {"order_by_rel", "filtrate_rel",}, ids = {R.id.order_by_rel, R.id.filtrate_rel,}, index = 4)
    private RelativeLayout order_by_rel;
    @InjectMultiViews(click = "filtrateClick", fields = {"order_by_rel", "filtrate_rel",}, ids = {R.id.order_by_rel, R.id.filtrate_rel,}, index = 4)
    RelativeLayout filtrate_rel;
    @InjectView(id = R.id.sort_lv)
    ListView sort_lv;
    /**
     * Drawn from terms with R.layout.view_menu_item; item taps go to SortItemClickListener.
     */
    BaseListAdapter<LinkDataInfo> sortAdapter;
    PopupWindow sortPopup;
    String[] sortItems;
    @InjectView(id = R.id.imgbtn_delete_all_item)
    private ImageButton imgbtn_delete_all_item;
    /**
     * Replaced by a new adapter on every reload of page 1 (needUpdate true); appending pages only
     * refreshes the current one.
     */
    CustomObjectAdapter listAdapter;
    /**
     * Holds the "rules" array sent as "filters". Rebuilt by buildFilterRules, and then kept for
     * later calls, so page appends send the same filters as the first page.
     */
    JSONObject filterJson;
    /**
     * Layout for each row, chosen by setupLayout; it stays 0 until the first reply reaches
     * setupLayout.
     */
    private int itemLayoutRes;
    /**
     * Pairs of row view id and JSON key that the adapter binds. setupLayout clears and refills the
     * same list after the first call. It is still null when initList builds the first adapter.
     */
    private List<FieldCode> fieldBindings;
    /**
     * Taken from the reply's "ruleMap". Its "modelIndex" picks the template and its "text_*"
     * entries name the JSON key for each slot.
     */
    private JSONObject ruleMap;
    /**
     * When null, isTypePermitted accepts any type; otherwise only types listed here pass.
     */
    JSONArray permittedTypes;
    String objectId;
    String isPublic;
    String linkObjectId;
    /**
     * From the "currentType" extra, default 1. In sale-chart mode it picks the extra filter rule
     * or endpoint. Value 6 also blocks item clicks and hides the phone tip in request 2997.
     */
    int currentType;
    /**
     * Reset to 1 on every reload of page 1 and sent as both "page" and "pageNum".
     */
    int pageIndex;
    /**
     * loadData(false) stops paging once pageIndex is greater than this value.
     */
    int lastPage;
    /**
     * When false, the sort button only shows a toast and opens nothing.
     */
    boolean hasCategory;
    /**
     * Sale-chart mode sends its own "termsId" of "-4" or "-1" and leaves out the saved termsId.
     */
    boolean isSaleChart = false;
    /**
     * 判断是否要查看下属数据
     */
    private boolean isContainSub = false;

    /**
     * The initial empty list is replaced in onCreate by the "checkedContacts" extra, which may be
     * null; every use checks for null and for size.
     */
    ArrayList<ContactBean> checkedContacts = new ArrayList<>();

    /**
     * Sent as "status" only in sale-chart phone-detail mode (currentType 6).
     */
    private int phoneStatus = -1;

    /**
     * Passes isPublic through as given. A work report also turns off the add function; loadData
     * reads "isWorkReport" again on every call to pick WORK_REPORT_LIST.
     */
    public static void startByPublic(Context content, String isPublic, String objectId, boolean isWorkReport) {
        Intent intent = new Intent(content, DataListActivity.class);
        intent.putExtra("objectId", objectId);
        intent.putExtra("isPublic", isPublic);

        intent.putExtra("isWorkReport", isWorkReport);
        if(isWorkReport){
            intent.putExtra("hasAddFunction", false);
        }

        content.startActivity(intent);
    }

    /**
     * Maps the boolean to "1" or "0". The "dataId" extra makes every loadData send a "dataId"
     * parameter.
     */
    public static void startByData(final Context mContext, boolean isPublic, String objectId, String dataId) {
        Intent intent = new Intent(mContext, DataListActivity.class);
        intent.putExtra("objectId", objectId);
        intent.putExtra("isPublic", isPublic ? "1" : "0");
        intent.putExtra("dataId", dataId);
        mContext.startActivity(intent);
    }

    /**
     * The order matters: extras first, then the saved menu picks, the title, the selection mode
     * and the panels, and only then the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.template);

        titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
        objectId = getIntent().getStringExtra("objectId");
        String title = ObjectConfig.getTitle(objectId);
        isPublic = getIntent().getStringExtra("isPublic");
        hasAddFunction = getIntent().getBooleanExtra("hasAddFunction", true);
        dataSet = (ArrayList<CustomField>) getIntent().getSerializableExtra("dataSet");
        termsId = getIntent().getStringExtra("termsId");
        // A category given by the opener is kept; the saved one is used only without it.
        useSavedTerms = TextUtils.isEmpty(termsId);
        isSaleChart = getIntent().getBooleanExtra("isSaleChart", false);
        isContainSub = getIntent().getBooleanExtra("isContainSub", false);
        currentType = getIntent().getIntExtra("currentType", 1);
        checkedContacts = (ArrayList<ContactBean>) getIntent().getSerializableExtra("checkedContacts");
        phoneStatus = getIntent().getIntExtra("phone_status", -1);
        isXsjb = getIntent().getBooleanExtra("FORM_XSJB", false);

        // The saved JSON maps keys to arrays of {userId, name}. Any parse error stops the loop,
        // but keys already read stay in menuSelections.
        String json = PrefStore.getFiltrateMenuMap();

        menuSelections = new HashMap<>();
        if(!TextUtils.isEmpty(json)){
            try {
                JSONObject jo = new JSONObject(json);
                Iterator<String> iterator =  jo.keys();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    ArrayList<SortOption> arr = new ArrayList<SortOption>();
                    JSONArray ja = jo.getJSONArray(key);
                    for(int i=0; i<ja.length(); i++){
                        JSONObject user = ja.getJSONObject(i);
                        String id = user.getString("userId");
                        String name = user.getString("name");
                        SortOption so = new SortOption(this);
                        so.setId(id);
                        so.setName(name);
                        arr.add(so);
                    }
                    menuSelections.put(key, arr);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }



        // Public-pool lists of objects "4" and "5" get a fixed title in place of ObjectConfig's.
        // isPublic here is still the intent value, before requestParams can change it.
        if(!TextUtils.isEmpty(isPublic) && "1".equals(isPublic)){
            if("4".equals(objectId)){
                title = "线索公海";
            }else{
                if("5".equals(objectId)){
                    title = "客户公海";
                }
            }
        }

        titleFragment.setTitle(title);
        showCheckbox = getIntent().getBooleanExtra("showCheckbox", false);
        // Multi-select needs showCheckbox and at least 2 choices. With showCheckbox true and
        // choiceNumber 1, the list stays single-select and no confirm button is added.
        choiceNumber = getIntent().getIntExtra("choiceNumber", 0);
        itemStyle = new DataListState(this);
        if (showCheckbox && choiceNumber > 1) {
            itemStyle.multiSelect = true;
        } else {
            itemStyle.multiSelect = false;
        }
        // Runs after the title is chosen, so a different isPublic in the params map affects the
        // requests but not the title.
        requestParams = (HashMap<String, String>) getIntent().getSerializableExtra("params");
        if (requestParams != null) {
            isPublic = requestParams.get("isPublic");
        }
        if (showCheckbox && itemStyle.multiSelect) {
            titleFragment.setRightButton(getString(R.string.btn_positive), new ConfirmSelectionClickListener(this));
        }
        titleFragment.setActionListener(new SearchClickListener(this));

        // The forwarded list from the other screen removes the title actions and the whole filter
        // bar.
        if(isXsjb){ // 隐藏筛选的两个按钮
            titleFragment.clearAction();
            filtrate_lin.setVisibility(View.GONE);
        }

        // initList builds termsIdPrefKey and the list, and initSortMenu builds both panels;
        // loadData needs both before it runs.
        initList();
        initSortMenu();
        lv_record.setDefalutHeadRefresh();
        // Shown only on creation; later reloads rely on the list's own head refresh indicator.
        loadingDialog = LoadingDialog.show("", "加载中...");
        loadData(true);
    }

    /**
     * Builds the pref key, for example objectId "5" and isPublic "1" give "5_1_termsId". It also
     * wires list callbacks and creates the first adapter with the work_list layout and still-null
     * field bindings. The adapter is replaced once a reply arrives.
     */
    private void initList() {
        termsIdPrefKey = objectId + "_" + isPublic + "_" + "termsId";
        dataRows = new ArrayList<>();
        checkedRows = new ArrayList<JSONObject>();
        // Rows open on tap except in the sale-chart phone-detail list (currentType 6).
        if (!isSaleChart || currentType != 6) {
            lv_record.setOnItemClickListener(new RecordItemClickListener(this));
        }
        lv_record.setHeadRefresh(true);
        lv_record.setBottomRefresh(true);
        // Only the first call creates an adapter; updateList later replaces it with one for the
        // real layout.
        if (listAdapter == null) {
            listAdapter = new CustomObjectAdapter(getActivity(), R.layout.work_list, selectViewId, itemStyle, fieldBindings, dataRows);
            lv_record.setAdapter(listAdapter);
        }
        lv_record.setDefalutHeadRefresh();
        lv_record.setListviewListener(new ListViewScrollListener(this));
        // The delete-all button on the chips row resets the chosen filter items through
        // ResetMenuClickListener.
        imgbtn_delete_all_item.setOnClickListener(new ResetMenuClickListener(this));
    }

    private boolean isXsjb = false;

    /**
     * The popup background alpha 127 is about half of 255. The sort list shares terms with its
     * adapter.
     */
    private void initSortMenu() {
        ll_popup.getBackground().setAlpha(127);// 0~255透明度值
        ll_popup.setOnTouchListener(new OutsideTouchListener(this));
        filtrate_rel.setEnabled(false);
        this.initFilterMenu();
        if (terms == null)
            terms = new ArrayList<>();
        sortAdapter = new SortMenuAdapter(this, getActivity(), terms, R.layout.view_menu_item);
        sort_lv.setAdapter(sortAdapter);
        sort_lv.setOnItemClickListener(new SortItemClickListener(this));
    }

    /**
     * Gives MutilMenuView the chips layout and the delete-all button, so it can add and remove
     * chips as items are chosen. Its button clicks go to TextButtonClickListener.
     */
    private void initFilterMenu() {
        filterMenu = (MutilMenuView) findViewById(R.id.smv);
        filterMenu.setLayout(ll_show_item);
        filterMenu.setImgbtn_delete_all_item(imgbtn_delete_all_item);
        filterMenu.setOnAddSubMenuClickListener(new AddSubMenuListener(this));

        filterMenu.setSureText("确定");
        filterMenu.setResetText("重置");

        filterMenu.setButtonClickListener(new TextButtonClickListener(this));

    }


    /**
     * Disables the list at once so taps made while it slides up are ignored; SortAnimationListener
     * handles the end of the animation. The arrow also rotates back down.
     */
    final void hideSortMenu() {
        Animation hiddenAction = AnimationUtils.loadAnimation(getActivity(), R.anim.tv_from_bottom_to_top);
        hiddenAction.setFillAfter(true);
        hiddenAction.setDuration(300); // 时间
        sort_lv.setClickable(false);
        sort_lv.setEnabled(false);
        hiddenAction.setAnimationListener(new SortAnimationListener(this));
        ll_sort.startAnimation(hiddenAction);
        showRotateAnimation(sort_img, false);
    }

    /**
     * Views are made visible and enabled before the slide-in starts, so the list can take taps
     * while it is still moving.
     */
    private void showSortMenu() {
        ll_sort.setVisibility(View.VISIBLE);
        sort_lv.setVisibility(View.VISIBLE);
        sort_lv.setClickable(true);
        sort_lv.setEnabled(true);
        Animation showAction = AnimationUtils.loadAnimation(getActivity(), R.anim.tv_from_top_to_bottom);
        showAction.setDuration(300); // 时间
        showAction.setFillAfter(true);
        ll_sort.startAnimation(showAction);
    }

    /**
     * menu is the reply's "modelIndex". Work objects ignore it and always use work_list with fixed
     * keys. Other objects pick template 1 to 5 or pk_detail_item for 0, with any other value
     * falling back to template 1.
     */
    private void setupLayout(int menu) {
        if (fieldBindings == null) {
            fieldBindings = new ArrayList<FieldCode>();
        } else {
            fieldBindings.clear();
        }
        // Every layout uses the same checked and unchecked icons for the selection view.
        itemStyle.checkedIconRes = R.drawable.icon_dxz_s;
        itemStyle.uncheckedIconRes = R.drawable.icon_dxz_n;
        // Objects for which isWorkObject is true use a fixed layout with hard-coded keys, and
        // menu is ignored. Objects -1 to -3 take the avatar and status from differently named keys
        // and also bind an address.
        if (this.isWorkObject()) {
            itemLayoutRes = R.layout.work_list;
            fieldBindings.add(new FieldCode(R.id.chaosong_iv, "userFlag"));
            fieldBindings.add(new FieldCode(R.id.image_count_tv, "imageCount"));
            fieldBindings.add(new FieldCode(R.id.file_count_tv, "fileCount"));
            fieldBindings.add(new FieldCode(R.id.glku_count_tv, "businessCount"));
            fieldBindings.add(new FieldCode(R.id.content_tv, "content"));
            fieldBindings.add(new FieldCode(R.id.name_tv, "userName"));
            fieldBindings.add(new FieldCode(R.id.pubdate_tv, "addTime"));
            fieldBindings.add(new FieldCode(R.id.type_tv, "businessTypeName"));
            fieldBindings.add(new FieldCode(R.id.time_tv, "finishTime"));
            fieldBindings.add(new FieldCode(R.id.replies_tv, "flowCount"));
            fieldBindings.add(new FieldCode(R.id.iv_change_phone, "isChange"));
            // For example, objectId "-2" binds head_iv to "userImageUrl" and adds addr_tv, while
            // "1" binds head_iv to "userAvatar" and has no address.
            if ("-1".equals(objectId) || "-2".equals(objectId) || "-3".equals(objectId)) {
                fieldBindings.add(new FieldCode(R.id.head_iv, "userImageUrl"));
                fieldBindings.add(new FieldCode(R.id.status_tv, "statusName"));
                fieldBindings.add(new FieldCode(R.id.addr_tv, "address"));
            } else {
                fieldBindings.add(new FieldCode(R.id.head_iv, "userAvatar"));
                fieldBindings.add(new FieldCode(R.id.status_tv, "statusStr"));
            }
            // Work rows are drawn without dividers.
            lv_record.setDividerHeight(0);
        } else {
            switch (menu) {
                case 0:
                    itemLayoutRes = R.layout.pk_detail_item;
                    addTemplateFields();
                    break;
                // Templates 1 and the default bind four slots and read ruleMap directly, which
                // works because callers pass a modelIndex only after checking ruleMap for null.
                case 1:
                    itemLayoutRes = R.layout.template_1;
                    fieldBindings.add(new FieldCode(R.id.text_title, ruleMap.optString("text_title")));
                    fieldBindings.add(new FieldCode(R.id.text_status, ruleMap.optString("text_status")));
                    fieldBindings.add(new FieldCode(R.id.text_customer_1, ruleMap.optString("text_customer_1")));
                    fieldBindings.add(new FieldCode(R.id.text_customer_2, ruleMap.optString("text_customer_2")));
                    break;
                case 2:
                    itemLayoutRes = R.layout.template_2;
                    addTemplateFields();
                    break;
                case 3:
                    itemLayoutRes = R.layout.template_3;
                    addTemplateFields();
                    break;
                case 4:
                    itemLayoutRes = R.layout.template_4;
                    addTemplateFields();
                    break;
                case 5:
                    itemLayoutRes = R.layout.template_5;
                    addTemplateFields();
                    break;

                default:
                    itemLayoutRes = R.layout.template_1;
                    fieldBindings.add(new FieldCode(R.id.text_title, ruleMap.optString("text_title")));
                    fieldBindings.add(new FieldCode(R.id.text_status, ruleMap.optString("text_status")));
                    fieldBindings.add(new FieldCode(R.id.text_customer_1, ruleMap.optString("text_customer_1")));
                    fieldBindings.add(new FieldCode(R.id.text_customer_2, ruleMap.optString("text_customer_2")));
                    break;
            }
        }
    }

    /**
     * Adds six slots from ruleMap. optString gives "" for a missing key, so a slot without a rule
     * is bound to an empty key. With a null ruleMap nothing is added and the list stays empty.
     */
    private void addTemplateFields() {
        if (ruleMap != null) {
            fieldBindings.add(new FieldCode(R.id.text_title, ruleMap.optString("text_title")));
            fieldBindings.add(new FieldCode(R.id.text_status, ruleMap.optString("text_status")));
            fieldBindings.add(new FieldCode(R.id.text_customer_1, ruleMap.optString("text_customer_1")));
            fieldBindings.add(new FieldCode(R.id.text_customer_2, ruleMap.optString("text_customer_2")));
            fieldBindings.add(new FieldCode(R.id.text_customer_3, ruleMap.optString("text_customer_3")));
            fieldBindings.add(new FieldCode(R.id.text_customer_4, ruleMap.optString("text_customer_4")));
        }
    }

    /**
     * Closes whichever panel is open, the sort panel first. Closing the filter panel calls
     * returnBack and returnSpectial before the slide-out, so choices not confirmed are undone.
     */
    final void handleBack() {
        if (ll_sort.getVisibility() == View.VISIBLE) {
            hideSortMenu();
            showRotateAnimation(sort_img, false);
        } else if (filterMenu.getVisibility() == View.VISIBLE) {
            filterMenu.returnBack();
            filterMenu.returnSpectial();
            AnimUtils.animateOut(filterMenu, ll_popup, R.anim.tv_from_bottom_to_top, false);
            showRotateAnimation(filtrate_img, false);
        }
    }

    /**
     * Copies "rows" into a list, and when chanceCounts is given puts "chanceCount" on each row
     * from the entry with the row's "Id", or 0 when missing. It then picks the layout from
     * ruleMap. For example, a second page of 50 rows appended to 50 loaded rows returns dataRows
     * itself with 100 rows. A missing "rows" array gives an empty page.
     */
    final ArrayList<JSONObject> parseRecords(JSONObject data, boolean needUpdate, JSONObject chanceCounts) throws JSONException {
        ArrayList<JSONObject> records = new ArrayList<>();
        JSONArray rowsArray = data.optJSONArray("rows");
        JSONObject row;
        if (rowsArray != null) {
            for (int i = 0; i < rowsArray.length(); i++) {
                row = rowsArray.getJSONObject(i);
                if (chanceCounts != null) {
                    String key = row.optString("Id");
                    int value = chanceCounts.optInt(key);
                    row.put("chanceCount", value);
                }
                records.add(row);
            }
        }
        // In checkbox mode the layout always comes from ruleMap, even for work objects; without
        // checkbox, work objects always use setupLayout(0).
        if (showCheckbox) {
            ruleMap = data.optJSONObject("ruleMap");
            if (ruleMap != null) {
                setupLayout(ruleMap.optInt("modelIndex"));
            }
        } else {
            if (this.isWorkObject()) {
                setupLayout(0);
            } else {
                ruleMap = data.optJSONObject("ruleMap");
                Logger.e("ruleMap", String.valueOf(ruleMap));
                if (ruleMap != null) {
                    setupLayout(ruleMap.optInt("modelIndex"));
                }
            }
        }

        // Reloads (needUpdate true) return only the new rows, so the old list is replaced and not
        // added to.
        if (!needUpdate) {
            dataRows.addAll(records);
            records = dataRows;
        }
        return records;
    }

    /**
     * Replaces dataRows with the given list, recomputes checkedRows from dataSet, and on a reload
     * builds a new adapter with the current layout, bindings and selection. Every call then
     * refreshes the adapter and ends the loading state (setLoading(2)).
     */
    void updateList(ArrayList<JSONObject> records, boolean needUpdate) {
        dataRows = records;
        checkedRows.clear();
        // For each preselected field, only the first row with the same "Id" is taken, so duplicate
        // rows are checked once and a field with no match adds nothing.
        if (dataSet != null && !dataSet.isEmpty()) {
            for (int ii = 0; ii < dataSet.size(); ii++) {
                CustomField cf = dataSet.get(ii);
                for (int jj = 0; jj < dataRows.size(); jj++) {
                    JSONObject row = dataRows.get(jj);
                    String id = row.optString("Id");
                    if (cf.getCode().equals(id)) {
                        checkedRows.add(row);
                        break;
                    }
                }
            }
        }
        // An empty result clears the last-page marker on the list.
        if (dataRows.size() == 0) {
            lv_record.setLastLoading(false);
        }
        if (needUpdate) {
            listAdapter = new CustomObjectAdapter(getActivity(), itemLayoutRes, selectViewId, itemStyle, fieldBindings, dataRows);
            listAdapter.setViewType(currentType);
            listAdapter.setStatusCode(objectId);

            // isWorkReport is set by loadData, so this follows the extra read by the latest
            // request; a work report of object "2" hides the adapter's text.
            if(isWorkReport) {
                if("2".equals(objectId)){
                    listAdapter.setShowText(false);
                }
            }
            if (checkedRows != null)
                listAdapter.setSelectedItems(checkedRows);
            lv_record.setAdapter(listAdapter);
        }
        listAdapter.refreshList(dataRows);
        lv_record.setUpdateTime();
        lv_record.setLoading(2);
    }

    /**
     * Compares the string form of each entry, so a permittedTypes of [1, "2"] accepts "1" and "2"
     * but not "3". A null array accepts everything.
     */
    boolean isTypePermitted(String type) {
        boolean permitted = true;
        if (permittedTypes != null) {
            permitted = false;
            for (int i = 0; i < permittedTypes.length(); i++) {
                Object ele = permittedTypes.opt(i);
                if (ele != null && ele.toString().equals(type)) {
                    permitted = true;
                    break;
                }
            }
        }

        return permitted;
    }

    ArrayList<CustomField> linkDataList;
    boolean isWorkReport = false;

    /**
     * needUpdate true reloads from page 1; false requests the next page, unless the last page is
     * already past. The endpoint and parameters depend on the mode and are chosen in this order:
     * work report, record lists, work lists, public or normal data, then sale chart, then the
     * forwarded list, which replaces everything.
     */
    public void loadData(final boolean needUpdate) {
        if (needUpdate) {
            lv_record.setDefalutHeadRefresh();
            pageIndex = 1;
            lv_record.setSelection(0);
        } else if (pageIndex > lastPage) {
            lv_record.setLastLoading(true);
            lv_record.setLoading(2);
            lv_record.setBottomRefresh(false);
            return;
        }
        String reqUrl = ApiUrls.DATA_LIST;

        List<NameValuePair> params = new ArrayList<>();

        // Read again on each call, and updateList later uses this value.
        isWorkReport = getIntent().getBooleanExtra("isWorkReport", false);

        if (isWorkReport) {
            reqUrl = ApiUrls.WORK_REPORT_LIST;
        } else if ("-1".equals(objectId) || "-2".equals(objectId) || "-3".equals(objectId)) {
            reqUrl = ApiUrls.RECORD_LIST;
        } else {
            if (!TextUtils.isEmpty(objectId)) {
                // Objects "1" and "2" use the work list and also send "selType" = "0".
                if ("1".equals(objectId) || "2".equals(objectId)) {
                    reqUrl = ApiUrls.WORK_LIST;
                    params.add(new BasicNameValuePair("selType", "0"));
                } else if ("-1".equals(objectId) || "-3".equals(objectId) || "-2".equals(objectId)) {
                    reqUrl = ApiUrls.RECORD_LIST;
                } else {
                    reqUrl = ApiUrls.DATA_LIST;
                    // Other objects use the public-pool list when isPublic is "1".
                    if ("1".equals(isPublic)) { // 公海
                        reqUrl = ApiUrls.PUBLIC_DATA_LIST;
                    }
                }
            }
            // The sale chart starts from DATA_LIST whatever was picked above; its types 3 and 6
            // change the endpoint again.
            if (isSaleChart) { // 由销售榜单跳转过来

                lv_record.setDividerHeight(0);
                reqUrl = ApiUrls.DATA_LIST;
                params.add(new BasicNameValuePair("chartType", "" + currentType));
                String dateTypeId = getIntent().getStringExtra("dateTypeId");
                int rangeId = 0;
                try {
                    // A missing or non-numeric dateTypeId throws here and leaves rangeId at 0. For
                    // example, "3" maps to 10 and "7" to 14, and an unknown number also stays 0.
                    switch (Integer.parseInt(dateTypeId)) {
                        case 1:
                            rangeId = 8;
                            break;
                        case 2:
                            rangeId = 3;
                            break;
                        case 3:
                            rangeId = 10;
                            break;
                        case 4:
                            rangeId = 11;
                            break;
                        case 5:
                            rangeId = 12;
                            break;
                        case 6:
                            rangeId = 13;
                            break;
                        case 7:
                            rangeId = 14;
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    // 无法解析时保持0
                }


                // 按照filters的规则，传几个默认的条件
                filterJson = buildFilterRules();
                try {
                    JSONObject filterRule = null;
                    JSONArray rules = filterJson.getJSONArray("rules");
                    switch (currentType) {
                        // The range runs from seven days ago to today, both in yyyy-MM-dd and in
                        // the default time zone, sent as "start,today".
                        case 1: { // 最近7天
                            filterRule = new JSONObject();
                            filterRule.put("field", "PredictTime");
                            filterRule.put("op", "bt");
                            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                            SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd");
                            String sClientDate = yyyyMMdd.format(calendar.getTime());
                            calendar.add(Calendar.DATE, -7);
                            Date date = calendar.getTime();
                            String sStartTime = yyyyMMdd.format(date);
                            filterRule.put("data", sStartTime + "," + sClientDate);
                            rules.put(filterRule);
                        }
                        break;
                        case 2: {
                            filterRule = new JSONObject();
                            filterRule.put("field", "PredictTime");
                            filterRule.put("op", "bt");
                            // rangeId is sent as a number string in place of a date range.
                            filterRule.put("data", rangeId + "");
                            rules.put(filterRule);
                        }
                        break;
                        // User ids are joined with commas, e.g. ids a, b and c give "a,b,c". A
                        // non-empty termsId is sent in their place. Neither is sent when no
                        // contacts were passed.
                        case 3: {
                            reqUrl = ApiUrls.CHART_DATA_LIST;
                            params.add(new BasicNameValuePair("dateType", dateTypeId));
                            if(checkedContacts != null && checkedContacts.size() > 0){
                                String userIds = checkedContacts.get(0).getUserId();
                                for (int i = 1; i < checkedContacts.size(); i++) {
                                    userIds += "," + checkedContacts.get(i).getUserId();
                                }
                                if(!TextUtils.isEmpty(termsId)){
                                    params.add(new BasicNameValuePair("userIds", termsId));
                                }else{
                                    params.add(new BasicNameValuePair("userIds", userIds));
                                }
                            }
                            if(isContainSub){
                                params.add(new BasicNameValuePair("userType", "1"));
                            }else {
                                params.add(new BasicNameValuePair("userType", "2"));
                            }
                            break;
                        }
                        // Only the first contact's id is used. Its name goes on the sort button
                        // only when no termsId overrides it.
                        case 6:{
                            titleFragment.setTitle("通话详情");
                            tv_phone_sumcount.setVisibility(View.VISIBLE);
                            reqUrl = ApiUrls.PHONE_DETAIL_LIST;
                            params.add(new BasicNameValuePair("dateType", dateTypeId));
                            params.add(new BasicNameValuePair("status", phoneStatus + ""));

                            if(checkedContacts != null && checkedContacts.size() > 0){
                                String userIds = checkedContacts.get(0).getUserId();
                                if(!TextUtils.isEmpty(termsId)){
                                    params.add(new BasicNameValuePair("userIds", termsId));
                                }else {
                                    params.add(new BasicNameValuePair("userIds", userIds));
                                    order_by_new.setText(checkedContacts.get(0).getName());
                                }
                            }
                            if(isContainSub){
                                params.add(new BasicNameValuePair("userType", "1"));
                            }else {
                                params.add(new BasicNameValuePair("userType", "2"));
                            }

                            // Each of these extras is sent as it is, even when it is absent from
                            // the intent.
                            String mintime = getIntent().getStringExtra("mintime");
                            String maxtime = getIntent().getStringExtra("maxtime");
                            String selectType = getIntent().getStringExtra("selectType");
                            String selectPhone_date = getIntent().getStringExtra("selectPhone_date");
                            String beginOnlyTime = getIntent().getStringExtra("beginOnlyTime");
                            String endOnlyTime = getIntent().getStringExtra("endOnlyTime");
                            String dateStr = getIntent().getStringExtra("dateStr");

                            params.add(new BasicNameValuePair("selectType", selectType));
                            params.add(new BasicNameValuePair("selectPhone_date", selectPhone_date));
                            params.add(new BasicNameValuePair("beginOnlyTime", beginOnlyTime));
                            params.add(new BasicNameValuePair("endOnlyTime", endOnlyTime));
                            params.add(new BasicNameValuePair("mintime", mintime));
                            params.add(new BasicNameValuePair("maxtime", maxtime));
                            params.add(new BasicNameValuePair("dateStr", dateStr));
                            break;
                        }
                        // Other chart types filter on ModifyTime with the mapped range.
                        default:
                            if (rangeId != -1) {
                                filterRule = new JSONObject();
                                filterRule.put("field", "ModifyTime");
                                filterRule.put("op", "bt");
                                filterRule.put("data", rangeId + "");
                                rules.put(filterRule);
                            }
                            break;
                    }

                    // A business type is sent twice, as a BusinessTypeId rule and as "typeId".
                    String businessTypeId = getIntent().getStringExtra("businessTypeId");
                    if (!TextUtils.isEmpty(businessTypeId)) {
                        filterRule = new JSONObject();
                        filterRule.put("field", "BusinessTypeId");
                        filterRule.put("op", "eq");
                        filterRule.put("data", businessTypeId);
                        rules.put(filterRule);

                        params.add(new BasicNameValuePair("typeId", businessTypeId));
                    }


                    // A chosen category becomes an OwnerId rule in the chart filters, because the
                    // general "termsId" parameter is not sent in sale-chart mode.
                    if (!TextUtils.isEmpty(termsId)) {
                        filterRule = new JSONObject();
                        filterRule.put("field", "OwnerId");
                        filterRule.put("op", "eq");
                        filterRule.put("data", termsId);
                        rules.put(filterRule);
                    }
                    filterJson.put("rules", rules);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // Chart requests send "-4" with subordinates and "-1" without them.
                if (isContainSub) {
                    params.add(new BasicNameValuePair("termsId", "-4"));
                } else {
                    params.add(new BasicNameValuePair("termsId", "-1"));
                }
                // Every chart type also sends all contact ids joined with commas as
                // "chartUserIds".
                if(checkedContacts != null && checkedContacts.size() > 0){
                    String userIds = checkedContacts.get(0).getUserId();
                    for (int i = 1; i < checkedContacts.size(); i++) {
                        userIds += "," + checkedContacts.get(i).getUserId();
                    }
                    params.add(new BasicNameValuePair("chartUserIds", userIds));
                }
            }

        }

        // These link extras apply to every mode except the forwarded list, which clears them
        // below.
        linkObjectId = getIntent().getStringExtra("linkObjectId");
        linkDataList = (ArrayList) getIntent().getSerializableExtra("linkDataList");

        if (!TextUtils.isEmpty(linkObjectId)) {
            params.add(new BasicNameValuePair("linkObject", linkObjectId));
        }

        // Only the first linked field's code is sent. A "dataId" extra below adds a second pair
        // with the same name.
        if (linkDataList != null && !linkDataList.isEmpty()) {
            CustomField cf = linkDataList.get(0);
            params.add(new BasicNameValuePair("dataId", cf.getCode()));
        }

        String linkName = getIntent().getStringExtra("linkFiledName");
        if (!TextUtils.isEmpty(linkName)) {
            params.add(new BasicNameValuePair("linkFiledName", linkName));
        }

        String checkedIds = getIntent().getStringExtra("dataIds");
        if (!TextUtils.isEmpty(checkedIds)) {
            params.add(new BasicNameValuePair("dataIds", checkedIds));
        }

        String onlyOneDataId = getIntent().getStringExtra("dataId");
        if (!TextUtils.isEmpty(onlyOneDataId)) {
            params.add(new BasicNameValuePair("dataId", onlyOneDataId));
        }


        params.add(new BasicNameValuePair("objectId", objectId));
        params.add(new BasicNameValuePair("page", "" + pageIndex));
        params.add(new BasicNameValuePair("rows", "" + pageSize));
        params.add(new BasicNameValuePair("pageNum", "" + pageIndex));
        params.add(new BasicNameValuePair("pageSize", "" + pageSize));
        // When useSavedTerms is set (no category came with the intent), the value stored under
        // termsIdPrefKey is used. If nothing is stored it becomes the null default. initList must
        // therefore run before the first loadData so that the key exists.
        if (useSavedTerms) {
            termsId = PrefStore.getPreferences().getString(termsIdPrefKey, null);
        }
        // Outside sale-chart mode the category is sent as "termsId" whenever it is not empty.
        if (!TextUtils.isEmpty(termsId) && !isSaleChart) {
            params.add(new BasicNameValuePair("termsId", termsId));
        }

        // Sent whenever the filter has been built once, including on page appends.
        if (filterJson != null) {
            params.add(new BasicNameValuePair("filters", filterJson.toString()));
        }
        // Each map adds its own "dataType" = "4", so when both are set the pair is sent twice.
        if (extraParams != null) {
            for (Map.Entry<String, Object> kv : extraParams.entrySet()) {
                if (kv.getValue() != null)
                    params.add(new BasicNameValuePair(kv.getKey(), kv.getValue().toString()));
            }

            params.add(new BasicNameValuePair("dataType", "4"));
        }
        if (requestParams != null) {
            for (Map.Entry<String, String> kv : requestParams.entrySet()) {
                if (kv.getValue() != null)
                    params.add(new BasicNameValuePair(kv.getKey(), kv.getValue().toString()));
            }

            params.add(new BasicNameValuePair("dataType", "4"));
        }
        // The forwarded list drops every parameter built so far and rebuilds them, keeping only
        // objectId and then adding isPublic below.
        if(isXsjb){ // 单独封装参数
            params.clear();
            params.add(new BasicNameValuePair("objectId", objectId));
            String xsdateType = getIntent().getStringExtra("XSdateType");
            String xsdate = getIntent().getStringExtra("XSdate");

            // The filter is rebuilt from the chosen items here, so the forwarded filters replace
            // any filterJson from earlier calls.
            filterJson = buildFilterRules();
            JSONObject filterRule = null;
            JSONArray rules = null;
            try {
                rules = filterJson.getJSONArray("rules");
                // Object "8" always adds a ReciveMoney greater-than-0 rule.
                if (objectId.equals("8")){
                    filterRule = new JSONObject();
                    filterRule.put("field", "ReciveMoney");
                    filterRule.put("op", "gt");
                    filterRule.put("data", 0);
                    rules.put(filterRule);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A date type takes precedence; the AddTime range from "XSdate" is used only when no
            // date type was given.
            if(!TextUtils.isEmpty(xsdateType)){
                params.add(new BasicNameValuePair("dateType", xsdateType));
            }else if(!TextUtils.isEmpty(xsdate)){
                try {
                    filterRule = new JSONObject();
                    filterRule.put("field", "AddTime");
                    filterRule.put("op", "bt");
                    filterRule.put("data", xsdate);
                    rules.put(filterRule);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            params.add(new BasicNameValuePair("filters", filterJson.toString()));

            // These paging and sort pairs are added only when the sub-flag extra is present;
            // otherwise no page number is sent.
            String xsisContainSub = getIntent().getStringExtra("XSisContainSub");
            if(!TextUtils.isEmpty(xsisContainSub)){
                params.add(new BasicNameValuePair("_search", "false"));
                params.add(new BasicNameValuePair("chartTermsId", "-1"));
                params.add(new BasicNameValuePair("termsId", xsisContainSub));
                params.add(new BasicNameValuePair("page", "" + pageIndex));
                params.add(new BasicNameValuePair("rows", "" + pageSize));
                params.add(new BasicNameValuePair("sord", "desc"));
            }

            String xschartUserId = getIntent().getStringExtra("XSchartUserId");
            if(!TextUtils.isEmpty(xschartUserId)){
                params.add(new BasicNameValuePair("chartUserId", xschartUserId));
            }

            String lineToCustom = getIntent().getStringExtra("lineToCustom");
            if(!TextUtils.isEmpty(lineToCustom)){
                params.add(new BasicNameValuePair("fileCount", lineToCustom));
            }

            // Object "-3" clears the list again, so its request carries neither the filters nor
            // the pairs above.
            if(objectId.equals("-3")) {
                params.clear();
                params.add(new BasicNameValuePair("objectId", objectId));
                String wqdateType = getIntent().getStringExtra("WQQDdateType");
                String wqdate = getIntent().getStringExtra("WQQDdate");
                if(!TextUtils.isEmpty(wqdateType)){
                    params.add(new BasicNameValuePair("dateType", wqdateType));
                }else if(!TextUtils.isEmpty(wqdate)){
                    // For example "a,b" sends beginTime a and endTime b; a value without a comma
                    // sends no range.
                    String[] datearr = wqdate.split(",");
                    if(datearr.length > 1) {
                        params.add(new BasicNameValuePair("beginTime", datearr[0]));
                        params.add(new BasicNameValuePair("endTime", datearr[1]));
                    }
                }

                String wqqd = getIntent().getStringExtra("WQQDisContainSub");
                if(!TextUtils.isEmpty(wqqd)){
                    params.add(new BasicNameValuePair("userType", wqqd));
                    params.add(new BasicNameValuePair("pageNum", "" + pageIndex));
                    params.add(new BasicNameValuePair("pageSize", "" + pageSize));
                }
                String chartUserId = getIntent().getStringExtra("WQQDchartUserId");
                if(!TextUtils.isEmpty(chartUserId)){
                    params.add(new BasicNameValuePair("sendUserId", chartUserId));
                }
            }
        }
        // Added last, so every mode, the forwarded list included, carries isPublic when it is set.
        if(!TextUtils.isEmpty(isPublic)){
            params.add(new BasicNameValuePair("isPublic", isPublic));
        }

        // The callback gets needUpdate, so it knows whether the reply replaces or extends the
        // list.
        NetUtils.postAsync(reqUrl, params, new DataListRequestCallback(this, needUpdate));
    }

    /**
     * Shows the users stored under objectId + "_" + menuKey as items of that menu and opens the
     * menu. For example two saved users give two titles and two ids. Nothing happens when the key
     * is missing or maps to null.
     */
    public void addSelectedMenu(String menuKey, boolean isMultile){
        if(menuSelections != null){
            if(menuSelections.containsKey(objectId + "_" + menuKey)){
                ArrayList<SortOption> list = menuSelections.get(objectId + "_" + menuKey);
                if(list != null){
                    String[] titles = new String[list.size()];
                    String[] ids = new String[list.size()];
                    int index = 0;
                    for(SortOption so : list){
                        titles[index] = so.getName();
                        ids[index] = so.getId()+"";
                        index++;
                    }
                    filterMenu.addMenuItemWithMenuKey(menuKey, titles, ids, isMultile);
                    filterMenu.showMenu();
                }
            }
        }
    }

    /**
     * 根据已选的筛选项生成filters规则
     */
    private JSONObject buildFilterRules() {
        // Builds one rule per chosen field from the chips in ll_show_item and stores the result in
        // filterJson as well as returning it. Tags look like "menuIndex_subIndex" or
        // "menuIndex_range"; a chip with another number of parts is skipped. If anything throws
        // before the rules are put, the object returned has no "rules" key.
        try {
            filterJson = new JSONObject();
            JSONArray rules = new JSONArray();
            Map<String, JSONObject> rulesByKey = new HashMap<>();
            for (int i = 0; i < ll_show_item.getChildCount(); i++) {
                // tag格式："菜单序号_子菜单序号" 或 "菜单序号_range"
                String[] tagParts = ((String) ll_show_item.getChildAt(i).getTag()).split("_");
                if (tagParts.length == 2) {
                    // A range adds a "le" rule only when max is not -1, so -1 means no upper
                    // bound; the "ge" rule for min is always added, after the max rule.
                    if ("range".equals(tagParts[1])) {
                        int menuIndex = Integer.parseInt(tagParts[0]);
                        MutilMenuView.Menu menu = filterMenu.mMenuList.get(menuIndex);
                        String menuKey = menu.menuKey;
                        JSONObject minRule = new JSONObject();
                        minRule.put("field", menuKey);
                        minRule.put("op", "ge");
                        minRule.put("data", menu.min);
                        if (menu.max != -1) {
                            JSONObject maxRule = new JSONObject();
                            maxRule.put("field", menuKey);
                            maxRule.put("op", "le");
                            maxRule.put("data", menu.max);
                            rules.put(maxRule);
                        }
                        rules.put(minRule);
                    } else {
                        int menuIndex = Integer.parseInt(tagParts[0]);
                        MutilMenuView.Menu menu = filterMenu.mMenuList.get(menuIndex);
                        String menuKey = menu.menuKey;
                        int subIndex = Integer.parseInt(tagParts[1]);
                        String value = menu.subMenuValueArray[subIndex];
                        JSONObject filterRule = new JSONObject();
                        // The first chip of a field sets the op, "in" for menus with a linkName
                        // and "eq" otherwise. Later chips only extend data, e.g. values v1 and v3
                        // of the same field give data "v1,v3".
                        if (!rulesByKey.containsKey(menuKey)) {
                            filterRule.put("field", menuKey);
                            if (!TextUtils.isEmpty(menu.linkName)) {
                                filterRule.put("op", "in");
                            } else {
                                filterRule.put("op", "eq");
                            }
                            filterRule.put("data", value);
                        } else { // 同一字段的多个值合并为逗号分隔
                            filterRule = rulesByKey.get(menuKey);
                            filterRule.put("data", filterRule.optString("data") + "," + value);
                        }
                        rulesByKey.put(menuKey, filterRule);
                    }
                }
            }
            // Fields come from a HashMap, so their order in the array is not fixed; range rules
            // are always placed before them.
            for (String key : rulesByKey.keySet()) {
                rules.put(rulesByKey.get(key));
            }
            filterJson.put("rules", rules);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filterJson;
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The modify time of every sub-type of this object is reset and the group sub-menus are
        // cleared before the reload.
        if (requestCode == 500) {
            if (resultCode == RESULT_OK) {
                String[] subTypes = ObjectConfig.getSubTypes(this.objectId);
                if (subTypes != null) {
                    for (int i = 0; i < subTypes.length; i++) {
                        ObjectConfig.resetModifyTime(this.objectId, subTypes[i]);
                    }
                }
                filterMenu.cancelAllSubMenuByMenuKey("MyCustomerGroupId");
                groupChanged = true;
                refreshData();
            }
        }else if(requestCode == 100){ // 选择人员后回传
            if(resultCode == 1){
                ArrayList<ContactBean> selectContacts = (ArrayList<ContactBean>) data.getSerializableExtra("selectContacts");
                ArrayList<SortOption> selectUsers = new ArrayList<SortOption>();
                for(int i=0; i<selectContacts.size(); i++){
                    ContactBean cb = selectContacts.get(i);
                    String userId = cb.getUserId();
                    String userName = cb.getName();
                    SortOption so = new SortOption(this);
                    so.setId(userId);
                    so.setName(userName);
                    selectUsers.add(so);
                }
                menuSelections.put(objectId + "_" + currentMenuKey, selectUsers);
                // 当前要设置的多选条件
                addSelectedMenu(currentMenuKey, true); // 添加

                // menuSelections转化为json字符串进行缓存
                JSONObject joMenuSelections = new JSONObject();
                try {
                    for (String key : menuSelections.keySet()) {
                        ArrayList<SortOption> sol = menuSelections.get(key);
                        JSONArray ja = new JSONArray();
                        for (int i = 0; i < sol.size(); i++) {
                            SortOption so = sol.get(i);
                            JSONObject jo = new JSONObject();
                            jo.put("userId", so.getId());
                            jo.put("name", so.getName());
                            ja.put(jo);
                        }
                        joMenuSelections.put(key, ja);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                PrefStore.saveFiltrateMenuMap(joMenuSelections.toString());
            }
        }else if (requestCode == 200) {
            if (resultCode == RESULT_OK && data != null) {
                Logger.log("--------- receiver set menu filter --------");
                // The picker returns the new menu list and how many menus to show; the filter
                // panel takes both.
                ArrayList newSortList = (ArrayList) data.getSerializableExtra("list");
                int showCount = data.getIntExtra("showCount", 0);
                filterMenu.setMenuListAndShow(newSortList, showCount); // 筛选窗口提供的筛选条件的集合
            }
        } else if (requestCode == 2997) { // 添加关键字或添加联系电话
            // In phone-detail mode the previous phone tip is removed first, whatever the result
            // holds.
            if (currentType == 6) { // 去除tipItem中的电话
                filterMenu.removeTipItem("联系电话");
            }
            if (data != null) {
                extraParams = (HashMap<String, Object>) data.getSerializableExtra("params");
                if (extraParams != null) {
                    // A phone result and a keyword result exclude each other; the old keyword tip
                    // is removed only in the keyword branch.
                    if (extraParams.containsKey("mobile")) {
                        String phone = extraParams.get("mobile").toString();
                        if (!TextUtils.isEmpty(phone)) {
                            SpecialFiltrate filtrate = new SpecialFiltrate();
                            filtrate.title = "联系电话";
                            filtrate.subTitle = phone;
                            filtrate.onClickListener = new PhoneFilterClearListener(this);
                            filtrate.returnListener = new PhoneFilterReturnListener(this);
                            filterMenu.addToSpecList(filtrate);
                            filterMenu.addSpecialTipItem(filtrate);
                        }
                    } else { // 先移除关键字，再放关键字，避免重复
                        filterMenu.removeTipItem("关键字");
                        if (extraParams.containsKey("keyWord")) {
                            String keyWord = extraParams.get("keyWord").toString();
                            if (!TextUtils.isEmpty(keyWord)) {
                                SpecialFiltrate filtrate = new SpecialFiltrate();
                                filtrate.title = "关键字";
                                filtrate.subTitle = keyWord;
                                filtrate.onClickListener = new KeywordFilterClearListener(this);
                                filtrate.returnListener = new SpecialFilterReturnListener(this, filtrate);
                                filterMenu.addToSpecList(filtrate);
                                filterMenu.addSpecialTipItem(filtrate);
                            }
                        } else {
                            // The key is kept with a null value, which loadData skips, so no
                            // keyword is sent.
                            extraParams.put("keyWord", null);
                        }
                    }

                    Object startTime = extraParams.get("beginDate"); // 开始时间
                    Object endTime = extraParams.get("endDate");
                    // Old date tips are always removed before new ones are added, so each date
                    // shows at most one tip.
                    filterMenu.removeTipItem("开始时间");
                    if(startTime != null) {
                        SpecialFiltrate filtrate = new SpecialFiltrate();
                        filtrate.title = "开始时间";
                        filtrate.subTitle = startTime.toString();
                        filtrate.onClickListener = new BeginDateClearListener(this);
                        filtrate.returnListener = new BeginDateReturnListener(this, startTime);
                        filterMenu.addToSpecList(filtrate);
                        filterMenu.addSpecialTipItem(filtrate);
                    }else{
                        extraParams.put("beginDate", null);
                    }

                    filterMenu.removeTipItem("结束时间");
                    if(endTime != null) {
                        SpecialFiltrate filtrate = new SpecialFiltrate();
                        filtrate.title = "结束时间";
                        filtrate.subTitle = endTime.toString();
                        filtrate.onClickListener = new EndDateClearListener(this);
                        filtrate.returnListener = new EndDateReturnListener(this, endTime);
                        filterMenu.addToSpecList(filtrate);
                        filterMenu.addSpecialTipItem(filtrate);
                    }else{
                        extraParams.put("endDate", null);
                    }


                }
                // Bottom refresh may have been turned off at the last page, so it is turned on
                // again before the reload.
                if (!lv_record.isBottomRefresh()) {
                    lv_record.setBottomRefresh(true);
                }
                lv_record.setFastScrollEnabled(false);
                loadData(true);
            }
        } else if (requestCode == 300 && resultCode == RESULT_OK) {
            loadData(true);
            setResult(RESULT_OK);

            if (data != null && data.getBooleanExtra("isPreviousUpdate", false)) {
                setResult(RESULT_OK);
            }
        }else if(requestCode == 400 && resultCode == RESULT_OK) {
            loadData(true);
            setResult(RESULT_OK);
        }
    }

    @Override
    public void handleBroadcast(Context context, Intent intent) {
        super.handleBroadcast(context, intent);
        String action = intent.getAction();
        if ("DATALIST_REFRESH".equals(action)) {
            needRefresh = true;
        }
    }

    @Override
    public IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.refresh");
        intentFilter.addAction("DATALIST_REFRESH");
        return intentFilter;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && ll_popup.getVisibility() == View.VISIBLE) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Preference key of the saved category, built in initList as objectId_isPublic_termsId.
     */
    String termsIdPrefKey;
    String termsId;

    /**
     * True only for objects "1", "2", "-1", "-2" and "-3"; these use the work-row layout in
     * setupLayout.
     */
    public boolean isWorkObject() {
        boolean flag = false;
        if ("1".equals(objectId) || "2".equals(objectId) || "-3".equals(objectId) || "-2".equals(objectId) || "-1".equals(objectId))
            flag = true;
        return flag;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            loadData(true);
        }
    }

    /**
     * Rebuilds the filter from the chips and turns bottom refresh back on. It commits the menu's
     * temporary state and special tips, then reloads page 1. The rules must be built before
     * loadData, which sends the stored filterJson.
     */
    final void refreshData() {
        buildFilterRules();
        if (!lv_record.isBottomRefresh()) {
            lv_record.setBottomRefresh(true);
        }
        lv_record.setFastScrollEnabled(false);
        filterMenu.setTempMenuList();
        filterMenu.refreshSpecList();
        loadData(true);
    }

    /**
     * Each button cycles three states. With no panel open it opens its own panel. With the other
     * panel open it swaps panels without closing the popup. With its own panel open it closes it,
     * and closing the filter panel first undoes unconfirmed choices.
     */
    public void filtrateClick(View v) {
        if (filterEnabled) {
            switch (v.getId()) {
                case R.id.order_by_rel:
                    if (!hasCategory) {
                        CommonUtils.showShortToast(getActivity(), "没有分类筛选");
                        return;
                    }
                    if (ll_popup.getVisibility() == View.GONE) {
                        ll_popup.setVisibility(View.VISIBLE);
                        showSortMenu();
                        showRotateAnimation(sort_img, true);
                    } else if (filterMenu.getVisibility() == View.VISIBLE) {
                        filterMenu.clearAnimation();
                        filterMenu.setVisibility(View.GONE);
                        showRotateAnimation(filtrate_img, false);

                        showSortMenu();
                        showRotateAnimation(sort_img, true);
                        filterMenu.returnBack();
                        filterMenu.returnSpectial();
                    } else {
                        hideSortMenu();
                        showRotateAnimation(sort_img, false);
                    }
                    break;
                case R.id.filtrate_rel:
                    if (ll_popup.getVisibility() == View.GONE) {
                        ll_popup.setVisibility(View.VISIBLE);
                        filterMenu.setVisibility(View.VISIBLE);
                        AnimUtils.animateIn(filterMenu, R.anim.tv_from_top_to_bottom);
                        showRotateAnimation(filtrate_img, true);
                    } else if (ll_sort.getVisibility() == View.VISIBLE) {
                        filterMenu.setVisibility(View.VISIBLE);
                        sort_lv.clearAnimation();
                        sort_lv.setVisibility(View.GONE);
                        sort_lv.setClickable(false);
                        sort_lv.setEnabled(false);
                        ll_sort.setVisibility(View.GONE);
                        showRotateAnimation(sort_img, false);

                        AnimUtils.animateIn(filterMenu, R.anim.tv_from_top_to_bottom);
                        showRotateAnimation(filtrate_img, true);
                    } else {
                        filterMenu.returnBack();
                        filterMenu.returnSpectial();
                        AnimUtils.animateOut(filterMenu, ll_popup, R.anim.tv_from_bottom_to_top, false);
                        showRotateAnimation(filtrate_img, false);
                    }
                    break;
            }
        }
    }

    /**
     * Turns the arrow from 0 to 180 degrees when opening and from 180 to 360 when closing, around
     * the view's centre; for example a 40 px wide arrow has pivotX 20. Closing also scrolls the
     * sort list back to its first item.
     */
    public void showRotateAnimation(View imgView, boolean isUp) {
        if (isUp) {
            imgView.setBackgroundResource(R.drawable.sjx_down_s);
        } else {
            imgView.setBackgroundResource(R.drawable.sjx_down_n);
            sort_lv.setSelection(0);
        }
        float pivotX = imgView.getWidth() / 2f;
        float pivotY = imgView.getHeight() / 2f;
        int from = isUp ? 0 : 180;
        int to = isUp ? 180 : 360;
        RotateAnimation animation = new RotateAnimation(from, to, pivotX, pivotY);
        animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setAnimationListener(new FilterAnimationListener(this));
        imgView.startAnimation(animation);
    }

    @Override
    protected void onDestroy() {
        // Stops the adapter's player before the activity is destroyed so playback does not go on
        // after the screen closes.
        if (listAdapter != null) {
            listAdapter.stopPlayer();
        }
        super.onDestroy();
    }

}
