/*
 * Runs one Android form page that adds an object record or shows its details and switches to
 * editing, all driven by an AddLayoutBuilder passed in the intent. onCreate reads the builder, the
 * invoice flag and optional business-card values, then setupForm either requests the layout
 * remotely or calls renderItems, which places the main fields in ll_container and keeps optional
 * ones in moreItems for the "more" link. For object type "5" it adds contact and sales-chance
 * headers; otherwise it may add an invoice header. Each group's fields are stored in groupMap
 * under "objectId_counter", and submitForm and collectAndSubmit walk that map to build request
 * parameters. onActivityResult routes picker results back to fields by their index in items.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.module.crm.customobject.config.ObjectConfig;
import com.obnefen.zhcrm.module.crm.customobject.field.AddLayoutBuilder;
import com.obnefen.zhcrm.module.crm.customobject.field.FormField;
import com.obnefen.zhcrm.module.crm.customobject.field.InputItem;
import com.obnefen.zhcrm.module.crm.customobject.field.SelectFormItem;
import com.obnefen.zhcrm.module.crm.customobject.model.ExtendedFormValues;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.dialog.LoadingDialog;
import com.obnefen.zhcrm.utils.form.FormHelper;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一的表单页(添加、编辑与详情进行整合)
 */
public class AddObjectActivity extends JYActivity {


	/**
	 * The annotation names delete as its click method. The button is shown only inside
	 * enterEditMode, and only when the builder allows deleting.
	 */
	@InjectView(click = "delete", id = R.id.btn_delete)
	private Button btn_delete;
	@InjectView(id = R.id.ll_add_info)//联系人、销售机会和开票区域
	private LinearLayout ll_add_info;
	@InjectView(id = R.id.ll_container)//整个页面的线性布局
	private LinearLayout ll_container;
	
	/**
	 * Clicking it runs addMore. It is hidden in detail mode and when moreItems is empty.
	 */
	@InjectView(click = "addMore", id = R.id.tv_more)//更多按钮
	private TextView tv_more;
	TitleFragment_Login titleFragment;

	/**
	 * Invoice header made by createInvoiceButton. It is removed and rebuilt when edit mode starts
	 * or ends for layout type 2, so the header reflects the current editMode.
	 */
	private View addButtonView;

	LoadingDialog loadingDialog;

	AddLayoutBuilder layoutBuilder;
	
	/**
	 * Main object's fields from the builder. Indexes sent back in activity results refer to
	 * positions in this list.
	 */
	ArrayList<FormField> items;
	/**
	 * Optional fields not yet placed in ll_container. addMore places all of them and empties the
	 * list, and removeHiddenItem drops single entries.
	 */
	ArrayList<FormField> moreItems;
	
	/**
	 * Stays 0 unless the builder gives a positive value. With 0, renderItems in add mode places
	 * only required fields and section fields, and every optional field waits in moreItems.
	 */
	private int maxCount = 0;           // 最大显示数量,默认为0
	String objectType = null;			// 对象类型（5：客户）
	String customerTypeId = null;		// 客户类别
	
	/**销售机会标题栏*/
	View contactHeaderView;
	
	/**各表单组的字段，键为“对象ID_序号”*/
	HashMap<String, ArrayList<FormField>> groupMap;
	/**
	 * Set when a chance type is picked. collectAndSubmit sends empty strings while these are null.
	 */
	String chanceTypeId;
	String chanceTypeName;
	
	/**名片扫描自动映射字段*/
	private Map<String, String> cardMap;
	private ExtendedFormValues businessCard;
	
	/**
	 * True only between enterEditMode and exitEditMode. addInvoiceGroup and handleBack read it.
	 */
	boolean editMode = false;
	/**
	 * Suffix that keeps groupMap keys distinct. addInvoiceGroup reads it without advancing it.
	 */
	private int groupCounter = 0;
	   
	/**
	 * Read from the intent extra "isInvoice", defaulting to 0.
	 */
	private int invoiceMode ;  //  1开票，0未开票
	/**
	 * Builds a collapsible group for objectId and typeId from cached config, stores its fields in
	 * groupMap, and appends it to the ll_add_group view inside additionalView. It returns the
	 * inflated group, or null when no config is cached.
	 */
	LinearLayout addGroup(View additionalView, String objectId,
			String typeId) {
		LinearLayout lys_group = (LinearLayout) additionalView
				.findViewById(R.id.ll_add_group);
		String json = ObjectConfig.getData(objectId, typeId);
		// With no cached config, a chance type is chosen (possibly loading it remotely), and this
		// call adds no group.
		if (TextUtils.isEmpty(json)) {
			chooseChanceType();
			return null;
		}


		ArrayList<FormField> items = null;
		List<FormField> moreItemsList = new ArrayList<FormField>();
		String key = null;
		try {
			items = FormHelper.buildFormFields(objectId, typeId, 0,
					new JSONArray(json), null, null, null);
			// Post-increment, so with groupCounter at 0 the key is "6_0" for a chance group, and
			// the next group gets suffix 1.
			key = objectId + "_"+ groupCounter++;
			groupMap.put(key, items);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		LinearLayout addInfo = (LinearLayout) View.inflate(getActivity(),
				R.layout.add_info, null);
		LinearLayout lys_addInfo = (LinearLayout) addInfo
				.findViewById(R.id.ll_add_info);


		// Removing at i shifts the next field into slot i, so i-- makes the loop check that slot
		// again. A dropped FiledRelation1 field is also gone from groupMap, so it is neither shown
		// nor submitted.
		for (int i = 0; i < items.size(); i++) {
			FormField item = items.get(i);
			if ("FiledRelation1".equals(item.paramName)) {
				items.remove(i);
				i--;
				continue;
			}
			// Required fields are shown at once. Others wait in the group's own list for its
			// "more", as in a contact group.
			if (item.required)
				(item).addToLayout(lys_addInfo, getActivity());
			else
				moreItemsList.add(item);
		}

		View ll_basic = addInfo.findViewById(R.id.ll_basic);
		// 点击折叠效果
		TextView tv_new_chance = (TextView) addInfo
				.findViewById(R.id.basic_info);
		tv_new_chance.setText("新增销售机会");
		final ImageView iv_unlink = (ImageView) addInfo
				.findViewById(R.id.iv_edit);
		iv_unlink.setImageResource(R.drawable.icon_delete_link);
		// The listener receives the groupMap key and both containers for this group.
		ll_basic.setOnClickListener(new GroupClickListener(this, objectId,lys_group, addInfo, key, additionalView));

		TextView more = (TextView) addInfo.findViewById(R.id.tv_more);
		more.setOnClickListener(new ContactMoreListener(this,moreItemsList,lys_addInfo,addInfo, more));

		lys_group.addView(addInfo);
		return addInfo;
	}

	/**
	 * 新增开票组
	 * @param lys_button
	 * @param group
	 * @param iv_unlink
	 */
	void addInvoiceGroup(final LinearLayout lys_button,View group,final ImageView iv_unlink){
		// Without invoice layout JSON, no group is added and the button row stays visible.
		if(TextUtils.isEmpty(layoutBuilder.getInvoiceJson())){
			return;
		}
		// Hides the "add invoice" row while the invoice group is present.
		lys_button.setVisibility(View.GONE);
		
		LinearLayout lys_group= (LinearLayout) group.findViewById(R.id.ll_add_group);
		String key = null;
		ArrayList<FormField>  items = null;
		try {
			items = FormHelper.buildFormFields("temp", "", 
					0,new JSONArray(layoutBuilder.getInvoiceJson()), null,null, null);
			// Keyed with the "temp" prefix, so collectAndSubmit, which only sends prefixes 5, 6
			// and 7, leaves these fields out, while submitForm includes them.
			key="temp"+"_"+groupCounter;
			groupMap.put(key, items);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LinearLayout addInfo = (LinearLayout) View.inflate(getActivity(),
				R.layout.add_info, null);      //开票标题
		TextView tv_new_chance = (TextView)addInfo.findViewById(R.id.basic_info);
		LinearLayout ll_info = (LinearLayout) addInfo
				.findViewById(R.id.ll_add_info);//开票栏
		final ImageView iv_edit1 = (ImageView)addInfo.findViewById(R.id.iv_edit);
		iv_edit1.setImageResource(R.drawable.icon_delete_link);
		tv_new_chance.setText("新增开票");

		LinearLayout ll_basic = (LinearLayout)addInfo.findViewById(R.id.ll_basic);

		// Every invoice field is placed at once. This group has no deferred "more" list.
		for(int  i=0;i<items.size();i++){
			FormField item = items.get(i);
			(item).addToLayout(ll_info, getActivity());
			// onHide is used while the form is being filled (add mode, or detail mode in edit),
			// and onRelease when details are only viewed.
			if((layoutBuilder.getMode()==1&&editMode)||layoutBuilder.getMode()==0){
				item.onHide();
			}else{
				item.onRelease();
			}
		}
		
		final TextView tv_more=(TextView)addInfo.findViewById(R.id.tv_more);
		if(editMode){
			tv_more.setVisibility(View.GONE);
		}
		// In read-only detail with invoiceMode 1, the group has no delete icon, no "more" link and
		// no header click listener. Every other case wires InvoiceClickListener.
		if(invoiceMode == 1 && layoutBuilder.getMode()==1&&!editMode){
			iv_edit1.setVisibility(View.GONE);
			tv_more.setVisibility(View.GONE);
		}else{

			iv_unlink.setVisibility(View.VISIBLE);
			ll_basic.setOnClickListener(new InvoiceClickListener(this, lys_group, addInfo, lys_button, iv_unlink, key));
		}

		lys_group.addView(addInfo);
	}
	/**
	 * 新增联系人
	 * @param lys_group
	 */
	void addContactGroup(LinearLayout lys_group, boolean map){
		// Object "7" holds the contact layout. An empty cached value triggers a remote request
		// through addContactSection instead of building a group.
		String json = ObjectConfig.getData("7", null);
		List<FormField> moreItemsList;
		if (TextUtils.isEmpty(json)) {
			addContactSection();
		} else {
			moreItemsList= new ArrayList<FormField>();
			ArrayList<FormField> items = null;
			String key = null;
			try {
				items = FormHelper.buildFormFields("7", null, 0,
						new JSONArray(json), null, null, null);
				// A null field list ends the call without a group or a groupMap entry.
				if (items == null) {
					return;
				}
				key="7"+"_"+groupCounter++;
				groupMap.put(key, items);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			LinearLayout addInfo = (LinearLayout) View.inflate(getActivity(),
					R.layout.add_info, null);      //联系人标题
			TextView tv_new_chance = (TextView)addInfo.findViewById(R.id.basic_info);
			final ImageView iv_edit1 = (ImageView)addInfo.findViewById(R.id.iv_edit);
			LinearLayout ll_basic= (LinearLayout) addInfo.findViewById(R.id.ll_basic);
			iv_edit1.setImageResource(R.drawable.icon_delete_link);
			tv_new_chance.setText("联系人");
			ll_basic.setOnClickListener(new ContactClickListener(this, lys_group,addInfo, key));

			
			LinearLayout lys_addInfo = (LinearLayout) addInfo
					.findViewById(R.id.ll_add_info);
			
			for (int i = 0; i < items.size(); i++) {
				FormField item = items.get(i);
				
				// Both relation fields are removed the same way as in addGroup, with i--
				// re-checking the shifted slot.
				if ("FiledRelation1".equals(item.paramName) ) {
					items.remove(i);
					i--;
					continue;
				}
				if ("FiledRelation2".equals(item.paramName) ) {
					items.remove(i);
					i--;
					continue;
				}
				// When true, values from cardMap are copied into matching contact fields before
				// they are placed. Callers pass true only when cardMap is non-null.
				if(map){
					applyCardMapping(item,"7");
				}
				if (item.required)
					(item).addToLayout(lys_addInfo, getActivity());
				else
					moreItemsList.add(item);
			}
		
			TextView more = (TextView) addInfo.findViewById(R.id.tv_more);
			more.setOnClickListener(new ContactMoreListener(this,moreItemsList,lys_addInfo,addInfo, more));

			lys_group.addView(addInfo);
		}

	}
	
	private SharedPreferences prefs;
	/**
	 * Reads the JSON stored under objectId+"_cardMap"; each key is a cardMap key and each value a
	 * paramName. For example, an entry "Name":"p1" with item.paramName "p1" sets item.description
	 * to cardMap.get("Name"). It requires prefs to be set and cardMap to be non-null.
	 */
	private void applyCardMapping(FormField item,String objectId) { 
		 
		String cardMappingKey = objectId+ "_cardMap";
		String cardMapping = prefs.getString(cardMappingKey, "");
		if (!TextUtils.isEmpty(cardMapping)) {
			JSONObject mapObject = null;
			try {
				mapObject = new JSONObject(cardMapping);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (mapObject != null) {
				Iterator<?> keys = mapObject.keys();
				while (keys.hasNext()) {
					String key = keys.next().toString();
					String value = mapObject.optString(key);
					if (item.paramName.equals(value)) {
						item.description = cardMap.get(key);
					}

				}
			}
		}
    }

	/** 显示销售机会 */
	void showChanceGroup(String typeId) {

		// Hides the chance header's own clickable row, so the chance group replaces it.
		View ll_basic = contactHeaderView.findViewById(R.id.ll_basic);
		ll_basic.setVisibility(View.GONE);
		addGroup(contactHeaderView, "6", typeId);
	}

	/**
	 * A modify time of -1 means no config is cached for that object and type.
	 */
	boolean isObjectAvailable(String objectId, String typeId) {
		long objectTime = ObjectConfig.getModifyTime(objectId, typeId);
		if (objectTime == -1)
			return false;
		return true;
	}
	
	/**从更多列表中删除*/
	private void removeHiddenItem(int selectedIndex){
		if(moreItems==null||moreItems.isEmpty())
			return;
		for(int i=0;i<moreItems.size();i++){
			FormField item = moreItems.get(i);
			if(item.orderIndex==selectedIndex){
				moreItems.remove(i);
				break;
			}
		}
	}
	/**
	 * 加载机会表单
	 * @param objectName
	 * @param typeId
	 */
	final void loadChanceForm(String objectName, String typeId) {
		String mUrl=ApiUrls.FORM_LAYOUT_URL;

		String mdevice = "1";
		String objectId = "6";

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("device", mdevice));
		params.add(new BasicNameValuePair("objectId", objectId));
		params.add(new BasicNameValuePair("objectName", objectName));
		params.add(new BasicNameValuePair("typeId", typeId));
		// Replaces any previous dialog reference without dismissing it.
		loadingDialog = LoadingDialog.show("请稍等", "加载中");
		NetUtils.postAsyncSilent(mUrl, params, new ChanceLoadListener(this, typeId));
	}
	
	/**
	 * 初始化表单
	 */
	private void setupForm() {


		final int pageMode = layoutBuilder.getMode();
		objectType = layoutBuilder.getActionType();
		customerTypeId = layoutBuilder.getActionSubtype();

		if (layoutBuilder.getMaxShownItems() > 0)
			maxCount = layoutBuilder.getMaxShownItems();
		final String title = layoutBuilder.getTitle();
		titleFragment.setTitle(title);
		titleFragment.setBackClickListener(new QueryClickListener(this));
		String rightButton = getString(R.string.btn_positive);
		if (pageMode == 1) {
			if(!TextUtils.isEmpty(title))
				titleFragment.setTitle(title);
			else
				titleFragment.setTitle("详细信息");
			rightButton = "编辑";
			tv_more.setVisibility(View.GONE);
		}else if(pageMode==0){
			tv_more.setVisibility(View.VISIBLE);
		}
		// The right button is only set when adding or when the builder allows editing.
		if ((pageMode == 0) || layoutBuilder.canEdit()) {
			titleFragment.setRightButton(rightButton, new SaveClickListener(this));
		}

		// Requests the contact layout when it is not cached. Both paths below depend on that
		// cache.
		if (!isObjectAvailable("7", null)) {
			addContactSection();
		}       
		// 如果本地已存在联系人数据，则直接加载表单
		if (!layoutBuilder.hasFields())
			loadFormData();
		else if (isObjectAvailable("7",null)) {
			// With fields present but no cached contact config, this method renders nothing.
			renderItems();
		}
	}
	
	/**提交表单*/
	final void submitForm(){

		List<NameValuePair> values = new ArrayList<NameValuePair>();
		JSONArray array = new JSONArray();
		for (String key : groupMap.keySet()) {
			ArrayList<FormField> items = groupMap.get(key);

			try {
				for (int i = 0; i < items.size(); i++) {
					FormField item = items.get(i);
					// A single field that fails putValues ends the submit before any request is
					// made. Groups come from a HashMap, so their parameter order is not fixed.
					if (item.childIndex > -1 && !item.putValues(array)) {
						return;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}


		}

		// The builder's extra parameters are appended only when at least one field value was
		// collected.
		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				values.add(new BasicNameValuePair(object.optString("paramName"), object.optString("paramValue")));
			}

			if(layoutBuilder.getExtraParams().size() > 0){
				Map<String, String> p = layoutBuilder.getExtraParams();
				for (Map.Entry<String,String> entry : p.entrySet()) {
					String key = entry.getKey();
					String value = entry.getValue();
					// 循环添加的参数键值对
					values.add(new BasicNameValuePair(key, value));
				};
			}

		}
		

		loadingDialog = LoadingDialog.show("请稍等","提交中");
		NetUtils.postAsyncSilent(layoutBuilder.getSaveUrl(), values,new CollectResponseHandler(this));

	}

	/**加载联系人表单*/
	private void addContactSection() {
		String mUrl=ApiUrls.FORM_LAYOUT_URL;
		
		String mdevice = "1";
		String objectId = "7";
		String objectName = "新增联系人";

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("device", mdevice));
		params.add(new BasicNameValuePair("objectId", objectId));
		params.add(new BasicNameValuePair("objectName", objectName));
		loadingDialog = LoadingDialog.show("请稍等","加载中");
		NetUtils.postAsyncSilent(mUrl, params, new ContactLoadListener(this));
	}
	
	/**
	 * Lays out the main fields in sections that are closed by each field of type 11 or by the last
	 * field. Required fields are always placed in add mode, and optional ones up to maxCount per
	 * section. Fields that are not placed stay in moreItems.
	 */
	final void renderItems() {
		items = layoutBuilder.getFields();
		String key = objectType+"_"+groupCounter++;
		// The fields are stored in groupMap before the empty check below.
		groupMap.put(key, items);


		if (items == null || items.isEmpty()) {
			CommonUtils.showShortToast(getActivity(), "数据错误！");
			this.finish();
			return;
		}        
		if (items == null||items.isEmpty()) {
			CommonUtils.showShortToast(getActivity(), "数据错误！");
			this.finish();
			return;
		}
		LinearLayout addInfo = (LinearLayout)  View.inflate(getActivity(), R.layout.add_title, null);
		View content = addInfo.findViewById(R.id.ll_basic);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		p.setMargins(0,0,0,0);
		content.setLayoutParams(p);
		ll_container.addView(addInfo);
		moreItems = new ArrayList<FormField>();
		// Builds cardMap only once, so a map that already exists is not rebuilt from the intent
		// values.
		if (businessCard != null && cardMap == null) {
			setCardValues(businessCard);
		}
		// index is the position of the last section field handled. space counts fields shown in
		// the current section, starting with its required ones. fixed counts required fields, and
		// inner counts optional showInList fields.
		int index = -1;
		int space = 0;
		int inner = 0;
		int fixed = 0;
		for (int i = 0; i < items.size(); i++) {

			FormField item = items.get(i);
			if (cardMap != null)
				applyCardMapping(item,objectType);

			if (item.required) {
				space += 1;
				fixed += 1;
			} else if (item.showInList) {
				inner += 1;
				moreItems.add(item);
			} else {
				if (item.fieldType != 11)
					moreItems.add(item);
				else {
					// A type-11 field with no required field before it in its section is placed at
					// once when first, or skipped when it directly follows the previous one. In
					// both cases it becomes the new index.
					if (space == 0) {
						if (i == 0) {
							item.addToLayout(ll_container, getActivity());
							index = i;
							continue;
						} else {
							if (i == index + 1) {
								index = i;
								continue;
							}
						}
					}

				}

			}

			// 组编辑
			if (item.fieldType == 11 || i == items.size() - 1) {
				for (int j = index + 1; j <= i; j++) {

					final FormField headerItem = items.get(j);
					// In detail mode, a field with a value is shown even if it is not editable.
					boolean show = headerItem.editable || (layoutBuilder.getMode() == 1 && headerItem.hasValue());
					if (show) {
						// Optional fields are added while space stays below maxCount; the rest
						// stay in moreItems.

						// 详情显示：显示有值的字段
						if (layoutBuilder.getMode() == 1
								&& headerItem.hasValue()) {
							headerItem.addToLayout(ll_container, getActivity());
							headerItem.onRelease();
							removeHiddenItem(j);
							space += 1;
						}
						// 添加
						else if (layoutBuilder.getMode() == 0) {
							if (headerItem.required)
								headerItem.addToLayout(ll_container, getActivity());
							else if (space < maxCount
									&& headerItem.showInList) {
								headerItem.addToLayout(ll_container, getActivity());
								removeHiddenItem(j);
								space += 1;
							} else if (space < maxCount
									&& (fixed + inner) < maxCount) {
								if (headerItem.fieldType != 11) {
									headerItem.addToLayout(ll_container, getActivity());
									removeHiddenItem(j);
									space += 1;
								}
							}
						}
					} else {
						// A hidden showInList field no longer counts toward inner, and it is taken
						// out of moreItems, so "more" never offers it.
						if (headerItem.showInList)
							--inner;
						removeHiddenItem(j);
					}
				}
				// Counters reset after every span. A type-11 field that ends the span is placed as
				// the next section's field and becomes index.
				if (i != items.size() - 1) {
					final FormField obj = items.get(i);
					if (obj.fieldType == 11) {
						obj.addToLayout(ll_container, getActivity());
						space = 0;
						inner = 0;
						fixed = 0;
						index = i;
					} else {
						space = 0;
						inner = 0;
						fixed = 0;
					}
				} else {
					space = 0;
					inner = 0;
					fixed = 0;
				}

			}

		}
		// Runs after all placements because it reads each field's childIndex.
		updateFieldSpacing();
		

		// 接着处理销售机会模块
		// 客户表单添加联系人和销售机会
		if ("5".equals(objectType)) {
			addContactHeader();
			contactHeaderView = View.inflate(getActivity(),
					R.layout.add_title, null);

			TextView addChance = (TextView) contactHeaderView
					.findViewById(R.id.basic_info);
			addChance.setText("新增销售机会");

			ImageView iv_link = (ImageView) contactHeaderView
					.findViewById(R.id.iv_edit);
			iv_link.setImageResource(R.drawable.icon_add_link);

			LinearLayout ll_basic = (LinearLayout) contactHeaderView
					.findViewById(R.id.ll_basic);
			// 新增销售机会页面
			ll_basic.setOnClickListener(new AddContactClickListener(this));
			ll_add_info.addView(contactHeaderView);
		}else{
			// && binds tighter than ||, so layout type 2 is required only in add mode. Detail mode
			// with invoiceMode 1 gets the invoice header whatever the layout type.
			if((invoiceMode==1 && layoutBuilder.getMode()==1) ||(layoutBuilder.getMode()==0) &&( layoutBuilder.getLayoutType() == 2)){
				addButtonView = createInvoiceButton();
				ll_add_info.addView(addButtonView);
			}

		}
	}

	

	
	/**
	 * Builds the "add invoice" header. In detail mode with invoiceMode 1, it opens the invoice
	 * group at once, which hides this row when invoice JSON exists.
	 */
	private View createInvoiceButton() {
		View add_title = View.inflate(getActivity(), R.layout.add_title,
				null);

		TextView addChance = (TextView) add_title
				.findViewById(R.id.basic_info);

		ImageView iv_link = (ImageView) add_title
				.findViewById(R.id.iv_edit);
		addChance.setText("新增开票");
		iv_link.setImageResource(R.drawable.icon_add_link);

		final LinearLayout ll_basic = (LinearLayout) add_title
				.findViewById(R.id.ll_basic);
		ll_basic.setOnClickListener(new InvoiceButtonListener(this, ll_basic, add_title, iv_link));

		if (invoiceMode == 1 && layoutBuilder.getMode() == 1) {
			addInvoiceGroup(ll_basic, add_title, iv_link);
		}

		return add_title;
	}

	/**选择销售机会类型*/
	final void chooseChanceType(){

		String chanceType = "请选择" + ObjectConfig.getTitle("6") + "类型";

		String[] ids = ObjectConfig.getSubTypes("6");
		String[] titles = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			titles[i] = ObjectConfig.getTitle("6", ids[i]);
		}
		if (titles.length == 1) {
			chanceTypeId = ids[0];
			chanceTypeName = titles[0];
			if (!isObjectAvailable("6", ids[0]))
				loadChanceForm(chanceTypeName, ids[0]);
			else
				showChanceGroup(ids[0]);
		} else{

			CommonUtils.createListDialog(
					JYApplication.getInstance().currentContext,
					chanceType,titles, new ObjectTypeDialogListener(this, ids, titles))
					.show();
		}
	
	}
	


	/**新增联系人*/
	private void addContactHeader() {
		
		View add_contact_title = View.inflate(getActivity(),
				R.layout.add_title, null);
		
		final LinearLayout lys_group= (LinearLayout) add_contact_title.findViewById(R.id.ll_add_group);;
		
		TextView addContact = (TextView) add_contact_title
				.findViewById(R.id.basic_info);
		addContact.setText("新增联系人");
		
		ImageView iv_link = (ImageView) add_contact_title
				.findViewById(R.id.iv_edit);
		iv_link.setImageResource(R.drawable.icon_add_link);
		
		LinearLayout ll_basic = (LinearLayout) add_contact_title
				.findViewById(R.id.ll_basic);
		ll_basic.setOnClickListener(new AddContactSectionListener(this, lys_group));
		ll_add_info.addView(add_contact_title);
		
		//名片扫描自动映射联系人数据
		if(cardMap!=null){
		//获取联系人表单项，自动映射表单项
			addContactGroup(lys_group, true); 
		}
	}
	
	
	/**
	 * 进入编辑模式 
	 */
	final void enterEditMode() {
		if(items!=null){
			if(moreItems!=null&&moreItems.isEmpty()){
				hideView(tv_more);
			}else
				showView(tv_more);
			editMode = true;
			for (FormField item : items) {
				if (item.editable){
					if (item.childIndex != -1) {
						item.setVisibility2(View.VISIBLE);
						item.onHide();
					}

				}else{
					item.setVisibility2(View.GONE);
				}
			}
			if (layoutBuilder.canDelete())
				btn_delete.setVisibility(View.VISIBLE);
			else
				btn_delete.setVisibility(View.GONE);
			if(layoutBuilder.getLayoutType() == 2){
				ll_add_info.removeView(addButtonView);	
				addButtonView = createInvoiceButton();
				ll_add_info.addView(addButtonView);	
			}

		}
	}

	
	/** 退出编辑模式 */
	private void exitEditMode() {

		if(items!=null){
			editMode = false;
			tv_more.setVisibility(View.GONE);
		
			for (FormField item : items) {
				if (item.childIndex != -1) {
					item.onRelease();
					// Fields inserted from a single-field edit (addedLater) are hidden again when
					// leaving edit mode.
					item.setVisibility2(item.addedLater?View.GONE:View.VISIBLE);
				}
			}
			
			if(layoutBuilder.getLayoutType() == 2){
				ll_add_info.removeView(addButtonView);	
				if ((invoiceMode == 1 && layoutBuilder.getMode() == 1)) {
					addButtonView = createInvoiceButton();
					ll_add_info.addView(addButtonView);	
				}
			}
			btn_delete.setVisibility(View.GONE);
		}
		
	}
	
	
	
	

	/**扫描添加提交*/
	final void collectAndSubmit(){


		List<NameValuePair> values = new ArrayList<NameValuePair>();

		JSONArray array = new JSONArray();
		JSONArray customerdata = null;
		String objectId = null;
		for(final String k :groupMap.keySet()){
			customerdata = new JSONArray();

			ArrayList<FormField> items = groupMap.get(k);
			try {
				
				for (int i = 0; i < items.size(); i++) {

					FormField item = items.get(i);
					// Only fields placed in a view (childIndex > -1) are collected. One failing
					// field ends the whole submit without a request.
					if (item.childIndex > -1 && !item.putValues(customerdata)) {
						return;
					}
				}

				objectId =  k.split("_")[0];
				if("5".equals(objectId) ){
					JSONObject jj = new JSONObject();
					jj.put("customer", customerdata);
					values.add(new BasicNameValuePair("customerJson", jj.toString()));
				}
				if("7".equals(objectId) ){
					array.put(customerdata);
				}
				if("6".equals(objectId) ){
					JSONObject jj = new JSONObject();
					jj.put("chance", customerdata);
					values.add(new BasicNameValuePair("chanceJson", jj.toString()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//扫描提交时，将联系人Json转换成字符串添加到values参数列表中
		if (array.length() > 0) {
			values.add(new BasicNameValuePair("contactsJson", array.toString()));
		}
		//在提交参数列表中添加客户类型ID
		String customerTypeNm = ObjectConfig.getTitle(objectType, customerTypeId);
		// A missing customer type is sent as "-1" and a missing type name as an empty string.
		values.add(new BasicNameValuePair("customerTypeId", customerTypeId == null ? "-1": customerTypeId));
		values.add(new BasicNameValuePair("customerTypeName", customerTypeNm == null ? ""
				: customerTypeNm));

		values.add(new BasicNameValuePair("chanceTypeId", chanceTypeId == null ? "" : chanceTypeId));
		values.add(new BasicNameValuePair("chanceTypeName",
				chanceTypeName == null ? "" : chanceTypeName));

		String mUrl = ApiUrls.ADD_CUSTOMER_URL;
		if("5".equals(objectType)){
			mUrl = ApiUrls.ADD_CUSTOMER_URL;
		}

		loadingDialog = LoadingDialog.show("请稍等","提交中");
		NetUtils.postAsyncSilent(mUrl, values, new CollectResponseHandler(this));

		
	
	}
	/**加载添加表单*/
	private void loadFormData() {
		List<NameValuePair> params = layoutBuilder.getLoadParams();
		String mUrl = layoutBuilder.getLoadUrl();

		String mdevice = "1";

		params.add(new BasicNameValuePair("device", mdevice));
		// Reuses a dialog still showing, for example one opened by addContactSection just before
		// in setupForm, instead of stacking a second one.
		if (loadingDialog == null || !loadingDialog.isShowing())
			loadingDialog = LoadingDialog.show("请稍等", "加载中");

		NetUtils.postAsyncSilent(mUrl, params, new ConfigLoadListener(this));

	}
	

	/**
	 * Hides the soft keyboard first. In detail edit mode it restores the title and button, leaves
	 * edit mode and returns true. Otherwise it finishes with a transition and returns false.
	 */
	final boolean handleBack() {

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null&&getCurrentFocus()!=null && getCurrentFocus().getApplicationWindowToken() != null)
			imm.hideSoftInputFromWindow(getCurrentFocus()
					.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

		boolean backPressed = false;
		if (layoutBuilder.getMode() == 1 && editMode) {
			titleFragment.setRightButtonText("编辑");
			titleFragment.setTitle("详细信息");

			exitEditMode();
			backPressed = true;
		} else
		{
			finish();
			overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
			backPressed = false;
		}

		return backPressed;
	}

	/**
	 * The keys match those that applyCardMapping looks up from the stored mapping JSON, so they
	 * must stay in step with it.
	 */
	public void setCardValues(ExtendedFormValues values) {
		cardMap = new HashMap<String, String>();
		cardMap.put("CompanyName", values.getCompanyName());
		cardMap.put("Address", values.getAddress());
		cardMap.put("Website", values.getWebsite());
		cardMap.put("Name", values.getName());
		cardMap.put("Phone", values.getPhone());
		cardMap.put("Landline", values.getLandline());
		cardMap.put("Vacancy", values.getVacancy());
		cardMap.put("Sex", values.getSex());
		cardMap.put("Email", values.getEmail());
		cardMap.put("QQ", values.getQq());
		cardMap.put("WeChat", values.getWeChat());
		cardMap.put("Fax", values.getFax());


	}
	

	

	// 更多显示更多
	public void addMore(final View view) {
		// With nothing deferred, only a message is shown and the link stays visible.
		if (moreItems == null || moreItems.isEmpty()) {
			CommonUtils.showInfoMessage("没有更多条目！");
			return;
		}
		
		// Appends the deferred fields in list order, after everything already in ll_container.
		for (int i = 0; i < moreItems.size(); i++) {
				FormField item = moreItems.get(i);
			item.addToLayout(ll_container, getActivity());
		}
		moreItems.clear();
		view.setVisibility(View.GONE);
	}
	// 删除按钮
	public void delete(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("是否删除这条记录？");
		builder.setTitle("提示");
		// Confirm sits in the negative button slot and cancel in the positive one.
		// ObjectDeleteListener runs on confirm.
		builder.setNegativeButton("确定",new ObjectDeleteListener(this));
		builder.setPositiveButton("取消", null);
		builder.create().show();

	}
	
	
	/**
	 * Only fields with a view are considered. childIndex is used as the child position in
	 * ll_container.
	 */
	public void updateFieldSpacing() {
		// 将最后条目的分割线隐藏
		if (moreItems != null && moreItems.isEmpty())
			hideView(tv_more);
		// Local list of placed fields that hides the field of the same name, so positions here
		// skip fields without a view.
		ArrayList<FormField> items= new ArrayList<FormField>();
		for(int i=0;i<this.items.size();i++){
			FormField item=this.items.get(i);
			if(item.childIndex!=-1)
				items.add(item);
		}
		// A type-2 field directly followed by a type 2, 9 or 11 field has its bottom padding view
		// hidden. The view is found at its childIndex in ll_container.
		for (int i = 0; i < items.size(); i++) {
			FormField item = items.get(i);
			if (item.fieldType == 2) {
				if (i + 1 < items.size()) {
					FormField subItem = items.get(i + 1);
					if (subItem.fieldType == 2 || subItem.fieldType == 9
							|| subItem.fieldType == 11) { 
						View v=ll_container.getChildAt(item.childIndex);
						if(v!=null)
							hideView(v.findViewById(R.id.paddingBottomView));
					}
				}
			}
		}
	}

	
	
	
    @Override
	public ClassLoader getClassLoader() {
		return super.getClassLoader();
	}
	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		super.onActivityResult(reqCode, resCode, data);
		if (reqCode == 10001 && resCode == Activity.RESULT_OK) {
			setResult(RESULT_OK);
			finish();
			return;
		}else if(reqCode==105 && data != null){
			// itemIndex is a position in items. -1 means no field.
			int index = data.getIntExtra("itemIndex", -1);
			if(index!=-1){
				FormField obj=items.get(index);
				if (obj instanceof SelectFormItem) {
					ArrayList options = (ArrayList)data.getSerializableExtra("selectContacts");
					((SelectFormItem) obj).setSelectedContacts(options);
				}
			}
			return;
		}
		
		if (resCode != Activity.RESULT_OK ||data == null)
			return;
		
		// Code 1 delivers chosen options ("dataSet") and code 104 a place name. Both apply only to
		// SelectFormItem fields.
		if (reqCode == 1||reqCode==104) {//选择选项或选择联系人选项时
			int index = data.getIntExtra("itemIndex", -1);
			Logger.log("------- index = "+index);
			if(index>-1){
				FormField obj=items.get(index);
				if (obj instanceof SelectFormItem) {
					if(reqCode==1){
						ArrayList options = (ArrayList)data.getSerializableExtra("dataSet");
						((SelectFormItem) obj).setSelectedObjects(options);
					}else if(reqCode==104){
						String name = data.getStringExtra("name");
						((SelectFormItem) obj).setLocationText(name);
					}
				}
			}

		} else if (reqCode == 2) {//详情单个字段编辑
			@SuppressWarnings("unchecked")
			ArrayList<FieldEntry> indexArray = (ArrayList<FieldEntry>) data.getSerializableExtra("indexs");
			Logger.log("------- indexArray = "+indexArray);
			if (indexArray != null && indexArray.size() > 0) {

				for (FieldEntry indexItem : indexArray) {
					int index = indexItem.index;
					// 真实的容器中的序列
					 int realIndex=0;
					for(int i=0;i<index;i++){
						FormField item=items.get(i);
						if(item.childIndex!=-1)
							realIndex++;
					}
					final FormField obj = items.get(index);
					// Marks the field so exitEditMode hides it again.
					obj.addedLater = true;
					
					obj.addViewAt(ll_container, getActivity(), realIndex);
					removeHiddenItem(index);
				}

				updateFieldSpacing();
			}

		}
		// A separate if, reached only after the RESULT_OK and data checks. Its code differs from
		// the branches above, so only one branch runs.
		if (reqCode == 200) {
			String address = data.getStringExtra("address");
			double longitude = data.getDoubleExtra("longitude", -1);
		    double latitude = data.getDoubleExtra("latitude", -1);
			int index = data.getIntExtra("index", -1);
			if (index != -1&&index<items.size()) {
				// Assumes the field at index is an InputItem.
				final InputItem obj = (InputItem) items.get(index);

				// When the field already has text, a dialog asks before replacing it. Confirm sits
				// in the negative slot and uses ConfirmPickListener, and cancel uses
				// CurrentLocationListener, which gets the coordinates without the address.
				if (!TextUtils.isEmpty(obj.getInputText())) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setMessage("重新定位客户坐标，是否用定位地址覆盖详细地址？");
					builder.setTitle("提示");
					builder.setNegativeButton("确定",new ConfirmPickListener(this, obj, address,latitude, longitude));
					builder.setPositiveButton("取消", new CurrentLocationListener(this, obj, latitude, longitude));
					builder.create().show();
				} else{
					obj.setLocation(address, latitude, longitude);
				}

			}

		}
	
	}
	
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add);
		titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("添加"); 
		
		// groupMap and prefs must exist before setupForm, because rendering writes to groupMap and
		// applyCardMapping reads prefs.
		groupMap = new HashMap<String, ArrayList<FormField>>();
		invoiceMode= getIntent().getIntExtra("isInvoice", 0);
		layoutBuilder = (AddLayoutBuilder) getIntent().getSerializableExtra("AddLayoutBuilder");
		// Without a builder the page shows an error toast and finishes before any setup.
		if (layoutBuilder == null) {
			CommonUtils.showShortToast(getActivity(), "数据错误！");
			this.finish();
			return;
		}
		
		prefs = PrefStore.getPreferences();
		
		this.businessCard = (ExtendedFormValues) getIntent().getSerializableExtra("businessCard");
		
		setupForm();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(items!=null&&!items.isEmpty()){
			for(FormField item:items){
				item.onDestroy();
			}
			items.clear();
		}

		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is handled by handleBack, and its return value is passed back as the
		// result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return handleBack();
		}
		return super.onKeyDown(keyCode, event);
	}
}
