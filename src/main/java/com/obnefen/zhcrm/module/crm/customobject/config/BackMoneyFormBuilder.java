/*
 * Builds the add and edit forms for a payment-received record as AddLayoutBuilder instances, with
 * amount, date, pay-type option and memo fields plus invoice fields given as one JSON string.
 * build() makes a blank form that posts to the add URL and preselects the first pay type.
 * buildWithValues fills the same fields from saved values, registers the update URL as well, and
 * sets the delete and update flags. Each call creates a new builder and stores it in the builder
 * field, replacing the previous one. A failure while adding fields is printed, and the builder is
 * returned as far as it got.
 */
package com.obnefen.zhcrm.module.crm.customobject.config;

import android.content.Context;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.module.crm.customobject.field.AddLayoutBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

public class BackMoneyFormBuilder {

    /**
     * Holds the builder from the most recent build or buildWithValues call; both methods overwrite
     * it and then return it.
     */
    private AddLayoutBuilder builder;

    /**
     * Pay-type labels read once in the constructor; build() uses this copy, while buildWithValues
     * reads the resource array again.
     */
    private String[] payTypes;

    private Context context;

    public BackMoneyFormBuilder(Context context) {
        this.context = context;
        // Reads the resource eagerly, so the context must already have usable resources when the
        // object is constructed.
        payTypes = context.getResources().getStringArray(R.array.back_money_pay_type);

    }

    public AddLayoutBuilder build() {
        // The three-argument form has only the add URL, so this builder can only create records.
        builder = AddLayoutBuilder.newForm("新增回款记录", 12, ApiUrls.BACK_MONEY_ADD);

        try {
            builder.addField("回款金额", "backMoney", "", 2, 12, true, true, true, true);
            builder.addField("回款日期", "backDate", "", 0, true, true, true, true);
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < payTypes.length; i++) {
                String payType = payTypes[i];
                JSONObject jsonObject = new JSONObject();
                // The first label gets status 1 and the rest get 0, so the first pay type starts
                // selected; with three labels the statuses are 1,0,0 and the keys are the indexes
                // 0,1,2.
                if (i == 0) {
                    jsonObject.put("status", 1);
                } else {
                    jsonObject.put("status", 0);
                }
                jsonObject.put("key", i);
                jsonObject.put("value", payType);
                jsonArray.put(jsonObject);
            }
            builder.addOptionField("回款方式", "payType", "", jsonArray, false, true, true, true, true);
            builder.addTextField("备注", "backMemo", "", 3000, false, true, true, true, true, true);
            // The invoice fields are supplied as raw JSON text rather than through addField; here
            // no field has a value and the invoiceType radio preselects its first option.
            builder.setInvoiceJson("[{\"objectId\":-6,\"filedName\":\"invoiceDate\",\"filedType\":\"FiledDate\",\"isFill\":1,\"filedLableName\":\"开票时间\"},{\"isMoney\":1,\"textSize\":14,\"objectId\":-6,\"filedName\":\"invoiceMoney\",\"filedType\":\"FiledFloat\",\"isFill\":1,\"filedLableName\":\"开票金额\"},{\"isMoney\":1,\"textSize\":3000,\"objectId\":-5,\"filedName\":\"invoiceType\",\"filedType\":\"FiledRadio\",\"optionList\":[{\"value\":\"增值税\",\"key\":1,\"status\":1},{\"value\":\"普通国税\",\"key\":2,\"status\":0},{\"value\":\"普通地税\",\"key\":3,\"status\":0}],\"isFill\":1,\"filedLableName\":\"开票类型\"},{\"isMoney\":0,\"textSize\":9,\"objectId\":-5,\"filedName\":\"invoiceNum\",\"filedType\":\"FiledInt\",\"isFill\":1,\"filedLableName\":\"发票号码\"},{\"filedName\":\"invoiceMemo\",\"value\":\"\",\"filedType\":\"FiledArea\",\"isFill\":0,\"filedLableName\":\"开票备注\",\"textSize\":3000}]");
        } catch( Exception e) {
            // A JSONException from put or an error inside the builder ends up here, and the method
            // still returns the partly filled builder.
            e.printStackTrace();
        }
        return builder;
    }

    public AddLayoutBuilder buildWithValues(String backMoney, String backDate, String payType, String memo, String invoiceDate, String invoiceMoney, String invoiceType, String invoiceNum, String invoiceMemo, boolean canDelete, boolean canUpdate) {
        // This overload also passes the update URL, so the same form can save changes to an
        // existing record.
        builder = AddLayoutBuilder.newForm("新增回款记录", 12, ApiUrls.BACK_MONEY_ADD, ApiUrls.BACK_MONEY_UPDATE);
        try {
            builder.addField("回款金额", "backMoney", backMoney, 2, 12, true, true, true, true);
            builder.addField("回款日期", "backDate", backDate, 0, true, true, true, true);
            String[] payType_ary = context.getResources().getStringArray(R.array.back_money_pay_type);
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < payType_ary.length; i++) {
                String payTypeItem = payType_ary[i];
                JSONObject jsonObject = new JSONObject();
                // The selection is matched on label text: if payType equals the second of three
                // labels, the statuses are 0,1,0; a null or unmatched payType leaves every option
                // at 0.
                if (payTypeItem.equals(payType)) {
                    jsonObject.put("status", 1);
                } else {
                    jsonObject.put("status", 0);
                }
                jsonObject.put("key", i);
                jsonObject.put("value", payTypeItem);
                jsonArray.put(jsonObject);
            }
            builder.addOptionField("回款方式", "payType", "", jsonArray, false, true, true, true, true);
            builder.addTextField("备注", "backMemo", memo, 3000, false, true, true, true, true, true);
            // The flags are written straight to the builder's fields after the form fields have
            // been added.
            builder.deletable = canDelete;
            builder.updatable = canUpdate;

            // Arguments fill invoiceDate, invoiceMoney and invoiceNum in that order, then the
            // invoiceType object, whose text starts with its own comma, and then the memo object
            // after the literal comma. This puts invoiceNum before invoiceType, the reverse of
            // build(). invoiceType "1" gives statuses 1,0,0, "2" gives 0,1,0, and any other value,
            // null included, gives 0,0,1. Values pass through escapeJson, so quotes or backslashes
            // in user text cannot end the JSON string early.
            String fieldsJson = String.format("[{\"objectId\":-6,\"filedName\":\"invoiceDate\",\"value\":\"%s\",\"filedType\":\"FiledDate\",\"isFill\":1,\"filedLableName\":\"开票时间\"},{\"isMoney\":1,\"value\":\"%s\",\"textSize\":14,\"objectId\":-6,\"filedName\":\"invoiceMoney\",\"filedType\":\"FiledFloat\",\"isFill\":1,\"filedLableName\":\"开票金额\"},{\"isMoney\":0,\"value\":\"%s\",\"textSize\":9,\"objectId\":-5,\"filedName\":\"invoiceNum\",\"filedType\":\"FiledInt\",\"isFill\":1,\"filedLableName\":\"发票号码\"}%s,%s]", escapeJson(invoiceDate), escapeJson(invoiceMoney), escapeJson(invoiceNum),
                    "1".equals(invoiceType) ? String.format(",{\"isMoney\":1,\"textSize\":3000,\"objectId\":-5,\"filedName\":\"invoiceType\",\"filedType\":\"FiledRadio\",\"optionList\":[{\"value\":\"增值税\",\"key\":1,\"status\":%s},{\"value\":\"普通国税\",\"key\":2,\"status\":%s},{\"value\":\"普通地税\",\"key\":3,\"status\":%s}],\"isFill\":1,\"filedLableName\":\"开票类型\"}", 1, 0, 0)
                    : "2".equals(invoiceType) ? String.format(",{\"isMoney\":1,\"textSize\":3000,\"objectId\":-5,\"filedName\":\"invoiceType\",\"filedType\":\"FiledRadio\",\"optionList\":[{\"value\":\"增值税\",\"key\":1,\"status\":%s},{\"value\":\"普通国税\",\"key\":2,\"status\":%s},{\"value\":\"普通地税\",\"key\":3,\"status\":%s}],\"isFill\":1,\"filedLableName\":\"开票类型\"}", 0, 1, 0)
                    : String.format(",{\"isMoney\":1,\"textSize\":3000,\"objectId\":-5,\"filedName\":\"invoiceType\",\"filedType\":\"FiledRadio\",\"optionList\":[{\"value\":\"增值税\",\"key\":1,\"status\":%s},{\"value\":\"普通国税\",\"key\":2,\"status\":%s},{\"value\":\"普通地税\",\"key\":3,\"status\":%s}],\"isFill\":1,\"filedLableName\":\"开票类型\"}", 0, 0, 1)
                    , String.format("{\"filedName\":\"invoiceMemo\",\"value\":\"%s\",\"filedType\":\"FiledArea\",\"isFill\":0,\"filedLableName\":\"开票备注\",\"textSize\":3000}", escapeJson(invoiceMemo)));

            System.out.print(fieldsJson);
            builder.setInvoiceJson(fieldsJson);
        } catch( Exception e) {
            e.printStackTrace();
        }
        return builder;
    }

    // 转义后可放入JSON字符串的双引号之间
    private static String escapeJson(String value) {
        // A null value is returned as is, and String.format then writes it as the text null
        // between the quotes.
        if (value == null) {
            return null;
        }
        // quote wraps the value in double quotes and escapes it, and the substring removes the
        // outer quotes again; for a"b, quote gives "a\"b" and the result is a\"b.
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }
}
