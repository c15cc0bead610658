/*
 * Turns server-sent JSON field descriptions into three kinds of UI pieces for a CRM form module:
 * filter menus for a multi-menu filter view, editable form fields, and read-only display rows
 * added to a LinearLayout. buildFormFields walks the field array once and creates one FormField
 * per supported filedType. It holds back FiledUser rows, merges them into a single user-selection
 * field appended at the end, then calls linkRelatedFields so relation pickers pass the codes of
 * their preselected records to the pickers they point at. fillDataViews works on a detail payload,
 * builds a DisplayFormItem for each shown value and attaches click actions through numbered action
 * types; joinValuesByKeys and showStatisticText serve it. Every member is static and no state is
 * kept between calls.
 */
package com.obnefen.zhcrm.utils.form;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.crm.customobject.field.AttachmentField;
import com.obnefen.zhcrm.module.crm.customobject.field.CheckField;
import com.obnefen.zhcrm.module.crm.customobject.field.DisplayFormItem;
import com.obnefen.zhcrm.module.crm.customobject.field.FormField;
import com.obnefen.zhcrm.module.crm.customobject.field.InputItem;
import com.obnefen.zhcrm.module.crm.customobject.field.MultiLineInputField;
import com.obnefen.zhcrm.module.crm.customobject.field.PhotoItem;
import com.obnefen.zhcrm.module.crm.customobject.field.SelectFormItem;
import com.obnefen.zhcrm.module.crm.customobject.field.SelectItem;
import com.obnefen.zhcrm.module.crm.customobject.field.StatisticsPanel;
import com.obnefen.zhcrm.module.crm.customobject.field.TitleField;
import com.obnefen.zhcrm.module.crm.customobject.field.UserSelectItem;
import com.obnefen.zhcrm.module.crm.customobject.model.CustomField;
import com.obnefen.zhcrm.widget.filtrate.MutilMenuView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormHelper {

    /**
     * Builds one filter menu from a field description, or returns null when itemInfo is null or
     * any step throws. selectedKeys are option ids that start out ticked, and a match also unticks
     * slot 0. The menu shape depends on filedType: checkbox types allow several choices and radio
     * one. User types replace the default-all entry with an add button. Number types return a
     * fixed range menu before the option list is read.
     */
    public static MutilMenuView.Menu buildFilterMenu(JSONObject itemInfo, String[] selectedKeys) {
        if (itemInfo == null) {
            return null;
        }

        MutilMenuView.Menu menu = null;
        try {
            menu = new MutilMenuView.Menu();
            menu.menu = itemInfo.optString("filedLableName");
            menu.menuKey = itemInfo.optString("filedName");
            menu.linkName = itemInfo.optString("linkName");
            menu.filedType = itemInfo.optString("filedType");
            // Defaults to true, so every type except the two user types gets a leading 不限 entry in
            // slot 0.
            menu.hasDefaultAll = true;

            // Both capitalisations of the checkbox type are accepted.
            if ("FiledCheckbox".equals(menu.filedType) || "FiledCheckBox".equals(menu.filedType)) {
                menu.isMutiChoice = true;
            } else if ("FiledRadio".equals(menu.filedType)) {
                menu.isMutiChoice = false;
            } else if ("FiledUser".equals(menu.filedType)) {
                menu.isMutiChoice = true;
                // User menus get an add button labelled from the menu title and no default-all
                // entry.
                menu.addSubMenuBtnName = "选择" + menu.menu;
                menu.hasDefaultAll = false;
            } else if ("FiledChartUser".equals(menu.filedType)) {
                menu.isMutiChoice = false;
                menu.addSubMenuBtnName = "选择" + menu.menu;
                menu.hasDefaultAll = false;
            } else if ("FiledFloat".equals(menu.filedType) || "FiledInt".equals(menu.filedType)) {
                // Number fields are rewritten to the RANGE type and return early, so any option
                // array in itemInfo is ignored for them.
                menu.filedType = MutilMenuView.RANGE;
                ArrayList<String> rangeList = new ArrayList<>();
                rangeList.add("个级");
                rangeList.add("十级");
                rangeList.add("百级");
                rangeList.add("千级");
                rangeList.add("万级");
                rangeList.add("十万级");
                rangeList.add("百万级");
                rangeList.add("千万级");
                ArrayList<String> rangeValueList = new ArrayList<>();
                rangeValueList.add("0");
                rangeValueList.add("1");
                rangeValueList.add("3");
                rangeValueList.add("5");
                rangeValueList.add("7");
                rangeValueList.add("9");
                rangeValueList.add("不限");
                // The five-slot argument is too small for the eight labels, so toArray allocates a
                // new eight-element array; the labels, not rangeValueList, become the sub-menu
                // values.
                menu.subMenuValueArray = rangeList.toArray(new String[5]);
                menu.minIndex = 0;
                // With seven entries in rangeValueList this sets maxIndex to 6, and the selection
                // starts at index 0.
                menu.maxIndex = rangeValueList.size() - 1;
                menu.subPosition = 0;
                return menu;
            }

            // Slot count is the option length, plus one for the default-all entry, minus one. For
            // four options with default-all this gives 4 slots; without it, 3.
            JSONArray option = itemInfo.optJSONArray("option");
            int count = option == null ? 0 : option.length();
            if (menu.hasDefaultAll) {
                count += 1;
            }

            if (count > 0) {
                count--;
            }

            // Reached when the computed count is zero, for example with a null option array, or
            // with a single option on a menu without the default entry. Such menus are returned
            // with no sub-menu arrays.
            if (count == 0) {
                return menu;
            }

            int index = 0;
            menu.subMenuArray = new String[count];
            menu.subMenuValueArray = new String[count];
            menu.subMenuStatus = new boolean[count];
            menu.subMenuLinkArray = new String[count];
            // The default entry has value 0 and starts ticked; any later match against
            // selectedKeys unticks it.
            if (menu.hasDefaultAll) {
                menu.subMenuArray[index] = "不限";
                menu.subMenuValueArray[index] = "0";
                menu.subMenuStatus[index] = true;
                index++;
            }

            // Shifting index down by one pairs with the loop starting at i = 1, so option i lands
            // in slot i + index. With default-all, index becomes 0 and options 1..n-1 fill slots
            // 1..n-1. Without it, index becomes -1 and they fill slots 0..n-2. Option 0 is never
            // copied.
            index--;

            if (option != null) {
                for (int i = 1; i < option.length(); i++) {
                    JSONObject object = option.getJSONObject(i);
                    menu.subMenuArray[i + index] = object.getString("name");
                    menu.subMenuValueArray[i + index] = object.getString("id");
                    // Link ids are stored only when the menu has a linkName; otherwise those slots
                    // stay null.
                    if(!TextUtils.isEmpty(menu.linkName)){
                        menu.subMenuLinkArray[i + index] = object.optString("typeId");
                    }

                    // A slot is ticked when its id equals any selected key. The inner loop stops
                    // at the first match, so an earlier mismatch cannot overwrite it.
                    if (selectedKeys != null && selectedKeys.length > 0) {
                        for (String key : selectedKeys) {
                            if (key.equals(menu.subMenuValueArray[i + index])) {
                                menu.subMenuStatus[i + index] = true;
                                // Clears slot 0, which holds 不限 when the default entry exists, so
                                // the menu does not show both 不限 and a specific choice.
                                menu.subMenuStatus[0] = false;
                                break;
                            } else {
                                menu.subMenuStatus[i + index] = false;
                            }
                        }
                    } else {
                        menu.subMenuStatus[i + index] = false;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a missing name or id in an option, discards the half-built
            // menu.
            menu = null;
        }
        return menu;
    }

    /**
     * Maps comma-separated option keys to their display values and joins them with commas in
     * optionList order, not keys order. For example, options [{key 1, value A}, {key 2, value B}]
     * with keys "2,1" give "A,B", and keys "1,1" give "A,A". Returns null for empty input or when
     * no key matches. Comparison is exact string equality, so a space after a comma prevents a
     * match.
     */
    public static String joinValuesByKeys(JSONArray optionList, String keys) {
        if (optionList == null || optionList.length() == 0 || TextUtils.isEmpty(keys)) {
            return null;
        }

        String value = null;
        try {
            String[] keyList = keys.split(",");
            for (int j = 0; j < optionList.length(); j++) {
                JSONObject object = optionList.getJSONObject(j);
                String key = object.getString("key");
                for (String itemKey : keyList) {
                    if (itemKey.equals(key)) {
                        if (value == null) {
                            value = object.getString("value");
                        } else {
                            value += "," + object.getString("value");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // On a malformed option the values collected before it are still returned.
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Builds the editable form fields from the field array, in input order. formType is passed to
     * most field constructors. selectedValueMap supplies preset values keyed by field name for
     * input fields, by related object id for relation fields, or by defaultChooseUserIds for user
     * selection. addressArrays and addressKey go unchanged to the address picker. Returns null for
     * an empty array or when a required key is missing, because getInt and getString throw
     * JSONException and the whole list is discarded. Types not handled below add nothing.
     */
    public static ArrayList<FormField> buildFormFields(String fromObjectId, String dataId, int formType,
                                                       JSONArray array,
                                                       HashMap<String, ArrayList<CustomField>> selectedValueMap,
                                                       ArrayList<String> addressArrays, String addressKey) {
        if (array == null || array.length() == 0) {
            return null;
        }

        ArrayList<FormField> formFields = null;
        try {
            // User-selection state is gathered across the loop. FiledUser rows with userType 0
            // fill the *1 variables and other userType values fill the *2 variables; one combined
            // field is built after the loop. A later row of the same userType overwrites an
            // earlier one.
            String userLable1 = null;
            String userLable2 = null;
            int userSelectType1 = 1;
            int userSelectType2 = 1;
            int userPickMode1 = 0;
            int userPickMode2 = 0;
            boolean userSelected = false;
            formFields = new ArrayList<>();
            FormField mField = null;
            int size = array.length();
            for (int i = 0; i < size; i++) {
                mField = null;
                JSONObject jsonObject = array.getJSONObject(i);
                String fieldName = jsonObject.optString("filedName");
                String fieldLableName = jsonObject.optString("filedLableName");
                String filedType = jsonObject.optString("filedType");
                String value;
                // Numeric values are reformatted with up to six decimals and no trailing zeros:
                // 12.50 becomes 12.5, 3.0 becomes 3 and 1.23456789 becomes 1.234568.
                if (("FiledInt".equals(filedType) || "FiledFloat".equals(filedType)) &&
                        !TextUtils.isEmpty(jsonObject.optString("value"))) {
                    DecimalFormat mFormat = new DecimalFormat("#.######");
                    value = mFormat.format(jsonObject.optDouble("value"));
                } else {
                    value = jsonObject.optString("value");
                }

                boolean isFill = jsonObject.optInt("isFill") == 1;
                boolean isCommon = jsonObject.optInt("isCommon") == 1;
                // isEdit and isCanEdit default to 1 when absent, so fields are editable and
                // enabled unless the server says otherwise; isFill and isCommon default to off.
                boolean isEdit = jsonObject.optInt("isEdit", 1) == 1;
                boolean isCanEdit = jsonObject.optInt("isCanEdit", 1) == 1;
                int isMoney = jsonObject.optInt("isMoney");
                if ("FiledArea".equals(filedType)) {
                    // getInt throws when textSize is missing, which aborts the whole build.
                    int textSize = jsonObject.getInt("textSize");
                    // Form type 1 uses the multi-line field, whose id combines field name, source
                    // object id and data id; other form types use a plain input.
                    if (formType == 1) {
                        boolean isFaceImg = false;
                        if (jsonObject.has("isFaceImg")) {
                            if (jsonObject.getInt("isFaceImg") == 1)
                                isFaceImg = true;
                        }
                        String id = fieldName + "_" + fromObjectId + "_" + dataId;
                        mField = new MultiLineInputField(fieldLableName, fieldName, textSize, isFill, isCommon,
                                true, true, id);
                    } else {
                        mField = new InputItem(fieldLableName, fieldName, textSize, isFill, isCommon);
                    }
                } else if ("FiledInput".equals(filedType) || "FiledAutoNum".equals(filedType)
                        || "FiledPhone".equals(filedType)) {
                    int textSize = jsonObject.optInt("textSize");
                    int type = 0;
                    // Phone fields use input type 2 and a fixed text size of 20 regardless of the
                    // JSON.
                    if ("FiledPhone".equals(filedType)) {
                        type = 2;
                        textSize = 20;
                    }
                    String hint = "";
                    // Only the DataName field of object 6 gets this entry hint.
                    if ("6".equals(fromObjectId) && "DataName".equals(fieldName)) {
                        hint = "推荐按\"产品+数量\"格式填写";
                    }
                    mField = new InputItem(fieldLableName, fieldName, type, formType, textSize,
                            isFill, isCommon, "FiledPhone".equals(filedType), hint);
                    // A preset list under this field name replaces the JSON value with the name of
                    // its first entry, so a list that is present must hold at least one entry.
                    if (selectedValueMap != null) {
                        ArrayList<CustomField> customList = selectedValueMap.get(fieldName);
                        if (customList != null) {
                            value = customList.get(0).getName();
                        }
                    }
                    // customId and clueId default to 0 when absent.
                    int customId = jsonObject.optInt("customId");
                    int clueId = jsonObject.optInt("clueId");

                    ((InputItem) mField).setCustomId(customId);
                    ((InputItem) mField).setClueId(clueId);
                    ((InputItem) mField).setContactName(jsonObject.optString("contactName"));
                } else if ("FiledInt".equals(filedType)) {
                    int textSize = jsonObject.optInt("textSize");
                    // Integers use input type 1; isPercent selects the display type and isMoney
                    // the amount mode.
                    mField = new InputItem(fieldLableName, fieldName, 1,
                            formType, textSize, isFill, isCommon);
                    int isPercent = jsonObject.optInt("isPercent");
                    ((InputItem) mField).setDisplayType(isPercent);
                    ((InputItem) mField).setAmountMode(isMoney);
                } else if ("FiledFloat".equals(filedType)) {
                    int textSize = jsonObject.optInt("textSize");
                    int digit = jsonObject.optInt("digit");

                    mField = new InputItem(fieldLableName, fieldName, 2,
                            formType, textSize, isFill, isCommon, digit);
                    String moneyUnit = jsonObject.optString("moneyUnit");
                    String moneyType = jsonObject.optString("moneyType");
                    // A currency unit takes precedence over percent display. The literal string
                    // null, in any case, counts as no unit.
                    if (!TextUtils.isEmpty(moneyUnit) && !"null".equalsIgnoreCase(moneyUnit)) {
                        ((InputItem) mField).setUnit(moneyUnit, moneyType);
                    } else {
                        int isPercent = jsonObject.optInt("isPercent");
                        ((InputItem) mField).setDisplayType(isPercent);
                    }
                    ((InputItem) mField).setAmountMode(isMoney);
                } else if ("FiledLocation".equals(filedType)) {
                    // Text size defaults to 1000. The JSON yaxis is passed as x and xaxis as y,
                    // and missing coordinates become -1.
                    int textSize = jsonObject.optInt("textSize", 1000);
                    double x = jsonObject.optDouble("yaxis", -1);
                    double y = jsonObject.optDouble("xaxis", -1);
                    String isMapStr = jsonObject.optString("isMap");
                    boolean isMap = true;
                    // Only the string 0 turns the map off; a missing isMap leaves it on.
                    if ("0".equals(isMapStr)) {
                        isMap = false;
                    }
                    mField = new InputItem(formType, fieldLableName, fieldName, textSize, isFill,
                            isCommon, x, y, isMap);
                } else if ("FiledRadio".equals(filedType)) {
                    JSONArray optionList = jsonObject.optJSONArray("optionList");
                    mField = new SelectItem(fieldLableName, fieldName, formType, optionList, false,
                            isFill, isCommon);
                } else if ("FiledCheckBox".equals(filedType)) {
                    JSONArray optionList = jsonObject.optJSONArray("optionList");
                    mField = new SelectItem(fieldLableName, fieldName, formType, optionList, true,
                            isFill, isCommon);
                } else if ("FiledDate".equals(filedType)) {
                    // Date format index 1 is the default; dateType 1 switches to index 0.
                    String format = SelectItem.DATE_FORMATS[1];
                    int dateType = jsonObject.optInt("dateType");
                    if (dateType == 1) {
                        format = SelectItem.DATE_FORMATS[0];
                    }
                    mField = new SelectItem(fieldLableName, fieldName, formType, format, null,
                            isFill, isCommon);
                } else if ("FiledRelation".equals(filedType)) {
                    String relationDataId = jsonObject.optString("objectId");
                    // A single-choice relation allows one pick. isMore 1 raises the limit to 1000
                    // * 1000 * 1000, which still fits in an int.
                    int count = 1;
                    int isMore = jsonObject.optInt("isMore");
                    if (isMore == 1) {
                        count = 1000 * 1000 * 1000;
                    }
                    ArrayList<CustomField> temp = null;
                    // A positive linkDataId preselects one record whose id is that number and
                    // whose name is the field's value. This takes priority over selectedValueMap.
                    int linkDataId = jsonObject.optInt("linkDataId", -1);
                    if (linkDataId > 0) {
                        temp = new ArrayList<>();
                        CustomField field1 = new CustomField("" + linkDataId, value);
                        temp.add(field1);
                    }
                    // Otherwise preselections come from selectedValueMap under the related object
                    // id, and a non-empty list also marks the field as required.
                    if (selectedValueMap != null && !selectedValueMap.isEmpty() && temp == null) {
                        temp = selectedValueMap.get(relationDataId);
                        if (temp != null && !temp.isEmpty()) {
                            isFill = true;
                        }
                    }

                    // Maps each sub-object's linkObjectId to its linkFiledName. linkRelatedFields
                    // later uses this map to push this field's selected codes to other relation
                    // fields. A repeated linkObjectId keeps the last name.
                    HashMap<String, String> extraParams = new HashMap<>();
                    JSONArray subObjectArray = jsonObject.optJSONArray("subObjectJson");
                    if (subObjectArray != null) {
                        for (int k = 0; k < subObjectArray.length(); k++) {
                            JSONObject object = subObjectArray.optJSONObject(k);
                            extraParams.put(object.optString("linkObjectId"), object.optString("linkFiledName"));
                        }
                    }

                    mField = new SelectFormItem(fieldLableName, fieldName, temp, formType,
                            relationDataId, count, isFill, isCommon);
                    ((SelectFormItem) mField).setExtraParams(extraParams);

                    // fromObjectId must be non-null here because it is dereferenced.
                    if (fromObjectId.equals("8")) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("fromObjectId", "8");
                        ((SelectFormItem) mField).addParams(params);
                    }
                } else if ("FiledAddress".equals(filedType)) {

                    mField = new SelectFormItem(fieldLableName, fieldName, addressArrays, addressKey);
                } else if ("FiledImage".equals(filedType)) {
                    // 图片
                    int maxCount = jsonObject.getInt("maxCount");
                    // Images attach to object type 103, or to 101 when the form belongs to object
                    // -3. The label is fixed and the field name is empty; maxCount is required.
                    int objectTypeId = 103;
                    if ("-3".equals(fromObjectId)) {
                        objectTypeId = 101;
                    }
                    mField = new PhotoItem("图片", "", maxCount, objectTypeId, false, true);
                } else if ("FiledFile".equals(filedType)) {
                    // 附件
                    int maxCount = jsonObject.getInt("maxCount");
                    // Attachments likewise get a fixed label and an empty field name, and maxCount
                    // is required.
                    mField = new AttachmentField("附件", "", formType, maxCount, false, true);
                } else if ("FiledWorkWarn".equals(filedType)) {
                    // 是否提醒
                    boolean isWarn = jsonObject.getInt("isWarn") == 1;
                    // isWarn is required, and the value 1 sets the initial checked state.
                    mField = new CheckField(fieldLableName, fieldName, isWarn, isFill, isCommon);
                } else if ("FiledPerson".equals(filedType)) {
                    ArrayList<ContactBean> temp = null;
                    // Person ids are looked up as contacts through DownloadDao; with no ids the
                    // field starts empty.
                    if (!TextUtils.isEmpty(jsonObject.optString("personIds"))) {
                        String[] strs = jsonObject.getString("personIds").split(",");
                        temp = (ArrayList<ContactBean>) DownloadDao.getInstance().getContactsByIds(strs);
                    }
                    mField = new SelectFormItem(formType, fieldLableName, fieldName, isFill, isCommon,
                            jsonObject.optInt("isMore"), temp);
                } else if ("FiledUser".equals(filedType)) {
                    // 配合选择
                    int user_type = jsonObject.getInt("userType");
                    // userType 0 records the primary user selector, including its required flag.
                    // Any other userType records the secondary one and skips the shared tail, so
                    // no field is added for it here.
                    if (user_type == 0) {
                        userPickMode1 = jsonObject.optInt("isMore");
                        userSelectType1 = jsonObject.getInt("selectType");
                    } else {
                        userPickMode2 = jsonObject.optInt("isMore");
                        userSelectType2 = jsonObject.getInt("selectType");
                        userLable2 = fieldLableName;
                        continue;
                    }
                    userLable1 = fieldLableName;
                    userSelected = isFill;
                } else if ("FiledLine".equals(filedType)) {
                    // 栏目
                    mField = new TitleField(fieldLableName);
                }

                // In the common tail, orderIndex is the field's position in the result,
                // description carries the formatted value, and the edit flags from the JSON are
                // applied.
                if (mField != null) {
                    mField.setParamType(filedType);
                    mField.setOrderIndex(formFields.size());
                    mField.description = value;
                    mField.editable = isEdit;
                    mField.enabled = isCanEdit;
                    formFields.add(mField);
                    mField = null;
                }
            }

            // 检测是否存在配合选择
            if (userLable1 != null && userLable2 != null) {
                // When both user rows are present, one combined item gets both labels. Approval
                // mode applies when the form belongs to object -2, and default user ids are
                // applied.
                boolean isApproval = fromObjectId.equals("-2");
                FormField field = new UserSelectItem(userLable1, userSelectType1, userLable2,
                        userSelectType2, userSelected, true, userPickMode1, isApproval);
                setDefaultUser(field, selectedValueMap);
                mField = field;
            } else if (userLable1 != null && userLable2 == null) {
                // Only the primary row gives a single selector in mode 1, with approval when the
                // object is -2 and default user ids applied.
                boolean isApproval = fromObjectId.equals("-2");
                FormField field = new UserSelectItem(userLable1, userSelectType1,
                        userSelected, true, 1, userPickMode1, isApproval);
                setDefaultUser(field, selectedValueMap);
                mField = field;
            } else if (userLable1 == null && userLable2 != null) {
                // Only the secondary row gives mode 2, never approval, and no default user ids.
                // userSelected stays false because only userType 0 rows set it.
                mField = new UserSelectItem(userLable2, userSelectType2, userSelected, true, 2, userPickMode2, false);
            }

            if (mField != null) {
                // The user selector is appended after all other fields, whatever its position in
                // the JSON, and is forced editable and enabled.
                mField.setOrderIndex(formFields.size());
                mField.editable = true;
                mField.enabled = true;
                formFields.add(mField);
            }


            //  这里要关联一下 筛选条件 一个页面上 多个选择窗口之间的关联
            linkRelatedFields(formFields);

        } catch (JSONException ex) {
            ex.printStackTrace();
            // Any JSONException discards every field built so far.
            formFields = null;
        }

        return formFields;
    }

    /**
     * Adds read-only rows for a detail payload's dataList to rootView. Skipped rows are FiledLine,
     * empty values other than FiledUser, numeric zeros, zero attachment counts, and radio or
     * checkbox values that match no option. objectId and templeId are forwarded as objectId and
     * workId in click-action parameters, and dataInfo's status picks the colour of approval user
     * rows. A failure in one row is logged and the loop continues with the next.
     */
    public static void fillDataViews(LinearLayout rootView, Activity activity, JSONObject dataInfo, String objectId, String templeId) {
        if (dataInfo == null) {
            return;
        }
        JSONArray array = null;
        try {
            array = dataInfo.getJSONArray("dataList");
        } catch (JSONException e1) {
            e1.printStackTrace();
            return;
        }
        int size = array.length();
        DisplayFormItem displayItem = null;
        // officeIds is kept across iterations: the last non-empty officeIds seen so far is handed
        // to every later FiledUser row.
        String[] officeIds = null;
        JSONObject object;
        for (int i = 0; i < size; i++) {
            try {
                object = array.getJSONObject(i);
                if (object.has("officeIds")) {
                    if (!TextUtils.isEmpty(object.getString("officeIds"))) {
                        officeIds = object.getString("officeIds").split(",");
                    }
                }

                String filedLableName = object.optString("filedLableName");
                String filedType = object.optString("filedType");
                String value;
                if (("FiledInt".equals(filedType) || "FiledFloat".equals(filedType)) &&
                        !TextUtils.isEmpty(object.optString("value"))) {
                    DecimalFormat mFormat = new DecimalFormat("#.######");
                    value = mFormat.format(object.optDouble("value"));
                } else {
                    value = object.optString("value");
                }

                if ("FiledLine".equals(filedType)) { // 分栏
                    continue;
                } else {
                    // FiledUser rows pass even when empty, because a count key can still supply
                    // the user number.
                    if (TextUtils.isEmpty(value) && !"FiledUser".equals(filedType)) {
                        continue;
                    }
                }

                if ("FiledPerson".equals(filedType)) {
                    // personIds is required here, and the ids are resolved to contacts through
                    // DownloadDao.
                    String[] strs = object.getString("personIds").split(",");
                    ArrayList<ContactBean> objects = (ArrayList<ContactBean>) DownloadDao.getInstance().getContactsByIds(strs);
                    displayItem = new DisplayFormItem(filedLableName, value, true, false, objects);
                } else if ("FiledArea".equals(filedType)) {
                    displayItem = new DisplayFormItem(filedLableName, value, false, true);
                } else if ("FiledInput".equals(filedType) || "FiledAutoNum".equals(filedType)
                        || "FiledPhone".equals(filedType)) {
                    displayItem = new DisplayFormItem(filedLableName, value, false, false, "FiledPhone".equals(filedType));
                } else if ("FiledInt".equals(filedType)) {
                    // The value was already reformatted, so a zero integer arrives as the string 0
                    // and is hidden.
                    if ("0".equals(value)) {
                        continue;
                    } else {
                        displayItem = new DisplayFormItem(filedLableName, value, false, false, object.optString("moneyUnit"), object.optString("moneyType"));
                        displayItem.setPercent(object.optInt("isPercent") == 1);
                    }
                } else if ("FiledFloat".equals(filedType)) {
                    // A float zero is hidden too; an unparsable value is logged and shows nothing.
                    float itemvalue = 0;
                    try {
                        itemvalue = Float.parseFloat(value);
                        if (itemvalue != 0) {
                            displayItem = new DisplayFormItem(filedLableName, value, false, false, object.optString("moneyUnit"), object.optString("moneyType"));
                            displayItem.setPercent(object.optInt("isPercent") == 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("FiledRadio".equals(filedType)
                        || "FiledCheckBox".equals(filedType)) {
                    // Stored keys are turned into option labels, and with no optionList the raw
                    // value is shown. Keys that match nothing leave value null, so no row is
                    // added.
                    JSONArray optionList = object.optJSONArray("optionList");
                    if (optionList != null) {
                        value = joinValuesByKeys(optionList, value);
                    }
                    if (value != null) {
                        displayItem = new DisplayFormItem(filedLableName, value,
                                false, false);
                    }
                } else if ("FiledDate".equals(filedType)) {
                    displayItem = new DisplayFormItem(filedLableName, value, false, false);
                } else if ("FiledImage".equals(filedType)) {
                    displayItem = new DisplayFormItem(filedLableName, value);
                } else if ("FiledRelation".equals(filedType)) {
                    // 关联的业务
                    String relatedObjectId = object.getString("objectId");
                    // Action type 1 opens related data; dataIds and isJumpToDetail decide between
                    // a single record and a list.
                    HashMap params1 = new HashMap();
                    params1.put("objectId", relatedObjectId);
                    try {
                        JSONArray relationList = object.optJSONArray("relationList");
                        StringBuffer buffer = new StringBuffer();
                        if (relationList != null) {
                            // Joins businessDataId values with commas, so ids 7 and 9 give 7,9.
                            for (int j = 0; j < relationList.length(); j++) {
                                buffer.append(relationList.getJSONObject(j).getString("businessDataId"));
                                if (j != relationList.length() - 1) {
                                    buffer.append(",");
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(buffer)) {
                            params1.put("dataIds", buffer.toString());
                        }
                        // Exactly one related record jumps straight to its detail. A missing
                        // relationList makes this length call throw, so the catch branch builds
                        // the same parameters from linkDataId instead.
                        if (relationList.length() == 1) {
                            params1.put("isJumpToDetail", true);
                        } else {
                            params1.put("isJumpToDetail", false);
                        }
                        displayItem = new DisplayFormItem(filedLableName, value, true, false);
                    } catch (Exception e) {
                        params1.put("dataIds", object.getString("linkDataId"));
                        // linkDataId counts as a single record when it is non-empty after trimming
                        // and splitting on commas yields one part. For example, 5 jumps to the
                        // detail while 5,6 shows a list.
                        if (TextUtils.isEmpty(object.getString("linkDataId").trim()) || object.getString("linkDataId").split(",").length != 1) {
                            params1.put("isJumpToDetail", false);
                        } else {
                            params1.put("isJumpToDetail", true);
                        }
                        displayItem = new DisplayFormItem(filedLableName, value, true, false);
                        e.printStackTrace();
                    }
                    displayItem.setAction(1, params1);
                } else if ("statisticText".equals(filedType)) {

                    // Statistic rows add their own panel and are excluded from the common add step
                    // below.
                    showStatisticText(rootView, filedLableName, activity, value);
                } else if ("FiledUser".equals(filedType)) {
                    String[] ids = null;
                    String userText;
                    // With approvalType the value is shown as is. Otherwise it is a
                    // comma-separated id list shown as a head count, so 3,5 gives 2人. A count key
                    // overrides either text.
                    if (object.has("approvalType")) {
                        userText = value;
                    } else {
                        ids = value.trim().split(",");
                        userText = ids.length + "人";
                    }
                    int userCount = 0;
                    if (object.has("count")) {
                        userCount = object.optInt("count");
                        userText = userCount + "人";
                    }
                    // Skipped only when there is neither a value nor a non-zero count.
                    if (TextUtils.isEmpty(value) && userCount == 0) {
                        continue;
                    }
                    HashMap params2 = new HashMap();
                    int type = 3;
                    // With a processList the row uses action type 5. Its colour comes from
                    // dataInfo status, with separate colour resources for status 0, status 1 or 2,
                    // status 3, and any other value.
                    if (object.has("processList")) {
                        params2.put("processList", object.getJSONArray("processList").toString());
                        int color = 0;
                        if (dataInfo.optInt("status") == 0) {
                            color = R.color.color_10;
                        } else if (dataInfo.optInt("status") == 2 || dataInfo.optInt("status") == 1) {
                            color = R.color.approval_green;
                        } else if (dataInfo.optInt("status") == 3) {
                            color = R.color.color_21;
                        } else {
                            color = R.color.color_4;
                        }
                        displayItem = new DisplayFormItem("" + filedLableName, userText, true, false, color);
                        type = 5;

                    } else {
                        displayItem = new DisplayFormItem("" + filedLableName, userText, true, false);
                    }
                    // userIds is null for approval rows, and officeIds may come from an earlier
                    // row.
                    params2.put("userIds", ids);
                    params2.put("officeIds", officeIds);
                    params2.put("objectId", objectId);
                    params2.put("workId", templeId);
                    params2.put("filedLableName", filedLableName);
                    displayItem.setAction(type, params2);
                } else if ("FiledFile".equals(filedType)) {
                    // value holds the attachment count: 0 is hidden, and other counts get a unit
                    // suffix, so 2 becomes 2个.
                    if ("0".equals(value)) {
                        continue;
                    }
                    value = value + "个";
                    displayItem = new DisplayFormItem(filedLableName, value, true, false);
                    HashMap params3 = new HashMap();
                    params3.put("objectId", objectId);
                    params3.put("workId", templeId);
                    displayItem.setAction(2, params3);
                } else if ("FiledAddress".equals(filedType)) {
                    displayItem = new DisplayFormItem(filedLableName, value, true, false);
                    HashMap params6 = new HashMap();
                    // Address rows need index_x and index_y; a missing key throws and drops the
                    // row.
                    params6.put("index_x", object.getString("index_x"));
                    params6.put("index_y", object.getString("index_y"));
                    params6.put("address", value);
                    displayItem.setAction(4, params6);
                } else if ("FiledLocation".equals(filedType)) {
                    // yaxis goes to index_x and xaxis to index_y, the same swap as in
                    // buildFormFields. A 0,0 location is shown as plain text without a map action.
                    double x = object.optDouble("yaxis", 0);
                    double y = object.optDouble("xaxis", 0);
                    if (x == 0 && y == 0) {
                        displayItem = new DisplayFormItem(filedLableName, value, false, false);
                    } else {
                        HashMap params4 = new HashMap();
                        params4.put("index_x", x + "");
                        params4.put("index_y", y + "");
                        params4.put("address", value);
                        displayItem = new DisplayFormItem(filedLableName, value, true, false);
                        displayItem.setAction(4, params4);
                    }
                } else if ("FiledStatus".equals(filedType)) {
                    displayItem = new DisplayFormItem(filedLableName, value, true, false);
                    HashMap params5 = new HashMap();
                    params5.put("objectId", objectId);
                    params5.put("workId", templeId);
                    displayItem.setAction(1, params5);
                }

                // Each built item is added once and then cleared, so a later row that builds
                // nothing cannot add it again.
                if (displayItem != null && !"statisticText".equals(filedType)) {
                    displayItem.addToLayout(rootView, activity);
                    displayItem = null;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // displayItem is cleared after every add, so this runs only when the most recently built
        // item was never added, for example because a later step in its iteration threw.
        if (displayItem != null) {
            displayItem.onResume();
        }
    }



    /**
     * Parses value as a JSON object and adds a StatisticsPanel with the given title. A value that
     * is not a JSON object is logged and nothing is added.
     */
    public static void showStatisticText(LinearLayout rootView, String title, Activity activity, String value) {
        JSONObject object = null;
        try {
            object = new JSONObject(value);
            StatisticsPanel summaryPanel = new StatisticsPanel(title, object);
            summaryPanel.addToLayout(rootView, activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the name of the first entry under defaultChooseUserIds as the user-id text of a
     * UserSelectItem. Does nothing for a null or empty map, another field type, or a missing key.
     */
    private static void setDefaultUser(FormField field, HashMap<String, ArrayList<CustomField>> selectedValueMap) {
        if (selectedValueMap != null && !selectedValueMap.isEmpty()) {
            if (field instanceof UserSelectItem) {
                ArrayList<CustomField> temp = selectedValueMap.get("defaultChooseUserIds");

                if (temp != null) {
                    // 将默认值给设置进去
                    ((UserSelectItem) field).setUserIdsText(temp.get(0).getName());
                }
            }
        }
    }



    /**
     * For each relation field that has both extra params and selected objects, finds every
     * SelectFormItem whose object id equals a linkObjectId key and adds params to it. dataId is
     * the selected records' codes joined by commas, and linkFiledName is the mapped field name.
     * For example, selected codes 11 and 12 mapped to field X give dataId 11,12 and linkFiledName
     * X. With an empty selection list the target still receives an empty parameter map.
     */
    private static void linkRelatedFields(List<FormField> formFields) {
        // 查询关联的固定选项
        for (FormField formField: formFields) {
            if (formField instanceof SelectFormItem) {
                Map<String, String> paramsMap = ((SelectFormItem) formField).getExtraParams();
                if (paramsMap == null) {
                    continue;
                } else if (((SelectFormItem) formField).getSelectedObjects() == null) {
                    continue;
                }
                Set<Map.Entry<String, String>> allValues = paramsMap.entrySet();

                for (Map.Entry<String, String> mapEntry: allValues) {
                    String extraJson = mapEntry.getValue();
                    // 填充相关的结果集
                    for (int i = 0; i < formFields.size(); i++) {
                        if (formFields.get(i) instanceof SelectFormItem) {
                            HashMap<String, String> param = new HashMap<>();
                            SelectFormItem findItem = (SelectFormItem) formFields.get(i);
                            if (findItem.getObjectId().equals(mapEntry.getKey())) {
                                ArrayList<CustomField> customFields = ((SelectFormItem) formField).getSelectedObjects();
                                if (customFields != null && customFields.size() > 0) {
                                    StringBuilder codeBuilder = new StringBuilder();
                                    for (CustomField customField: customFields) {
                                        codeBuilder.append(customField.getCode());
                                        codeBuilder.append(",");
                                    }
                                    if (codeBuilder.length() == 0) {
                                        return;
                                    } else {
                                        // Removes the trailing comma appended after the last code.
                                        codeBuilder.delete(codeBuilder.length() -1, codeBuilder.length());
                                    }
                                    param.put("dataId", codeBuilder.toString());
                                    param.put("linkFiledName", extraJson);
                                }
                                findItem.addParams(param);
                            }
                        }
                    }
                }
            }
        }
    }
}
