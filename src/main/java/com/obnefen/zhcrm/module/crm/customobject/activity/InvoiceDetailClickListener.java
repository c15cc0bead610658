/*
 * Opens one payment and invoice record of a deal for viewing or editing in AddObjectActivity. It
 * reads the record's JSON, trims dates, blanks invoice fields when isInvoice is 0, and builds a
 * prefilled form with the user's Update and Delete permissions, passing dealId and the record id
 * as parameters.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.obnefen.zhcrm.module.crm.customobject.config.BackMoneyFormBuilder;
import com.obnefen.zhcrm.module.crm.customobject.field.AddLayoutBuilder;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Click listener that opens a back money and invoice record in AddObjectActivity.
 */
class InvoiceDetailClickListener implements View.OnClickListener {
    final DealDetailActivity activity;
    final JSONObject invoiceData;

    InvoiceDetailClickListener(DealDetailActivity activity, JSONObject invoiceData) {
        this.activity = activity;
        this.invoiceData = invoiceData;
    }

    @Override
    public void onClick(View v) {
        BackMoneyFormBuilder builder = new BackMoneyFormBuilder(activity.getActivity());
        String invoiceDate = "";
        // optString yields an empty string for a missing key, so the split is skipped then;
        // otherwise only the text before the first space is kept, so a value "day time" becomes
        // "day".
        if (!TextUtils.isEmpty(invoiceData.optString("invoiceDate"))) {
            invoiceDate = invoiceData.optString("invoiceDate").split(" ")[0];
        }
        String invoiceMoney = invoiceData.optString("invoiceMoney");
        // An isInvoice of 0 clears the invoice date and amount even when the JSON holds them;
        // other invoice fields such as type and number are still passed.
        if (invoiceData.optInt("isInvoice") == 0) {
            invoiceDate = "";
            invoiceMoney = "";
        }
        boolean canUpdate = DealDetailActivity.hasPermission(activity, "Update");
        boolean canDelete = DealDetailActivity.hasPermission(activity, "Delete");
        String backDate = "";
        if (!TextUtils.isEmpty(invoiceData.optString("backDate"))) {
            backDate = invoiceData.optString("backDate").split(" ")[0];
        }
        AddLayoutBuilder layoutBuilder = builder.buildWithValues(
                invoiceData.optString("backMoney"),
                backDate,
                invoiceData.optString("payTypeName"),
                invoiceData.optString("backMemo"),
                invoiceDate,
                invoiceMoney,
                invoiceData.optString("invoiceType"),
                invoiceData.optString("invoiceNum"),
                invoiceData.optString("invoiceMemo"),
                canDelete, canUpdate);
        Intent intent = new Intent(activity.getActivity(), AddObjectActivity.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("dealId", activity.dealId);
        params.put("recordId", invoiceData.optString("id"));
        layoutBuilder.setParams(params);
        // isInvoice also goes out as an int extra next to the builder, separately from the form
        // values.
        intent.putExtra("isInvoice", invoiceData.optInt("isInvoice"));
        intent.putExtra("AddLayoutBuilder", layoutBuilder);
        activity.startActivityForResult(intent, 1);
    }
}
