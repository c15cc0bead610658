/*
 * Limits how many digits a decimal field takes after the point, using the host's decimalPlaces.
 * Android calls filter for each edit. Returning null keeps the input as typed, an empty string
 * rejects it, and a shorter sequence keeps only that part.
 */
package com.obnefen.zhcrm.module.crm.customobject.field;

import android.text.InputFilter;
import android.text.Spanned;

class DecimalInputFilter implements InputFilter {
	final InputItem host;

	DecimalInputFilter(InputItem item) {
		host = item;
	}
	
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence result = null;
        if (!"".equals(source.toString())) {
            String oldText = dest.toString();
            // 小数点插入位置之后的位数超出限制
            if (".".equals(source) && dstart < oldText.length() - host.decimalPlaces) {
                result = source.subSequence(start, end - 1);
                return result;
            }
            String[] ss = oldText.split("\\.");
            if (ss.length > 1) {
                // 输入整数时不进行处理
                String decimals = ss[1];
                // 在小数点后输入
                if (dstart > oldText.indexOf(".")) {
                    // 超出位数
                    int differCount = decimals.length() + (end - start) - host.decimalPlaces;
                    // Example with decimalPlaces 2: with "3.45" already there, any digit typed
                    // after the point is rejected. With "3.4" and "56" pasted after the point,
                    // differCount is 1+2-2 = 1, so only "5" is kept.
                    if (decimals.length() >= host.decimalPlaces) {
                        result = "";
                    } else if (differCount > 0 && end - differCount >= 0) {
                        // 出去超出部分
                        result = source.subSequence(start, end - differCount);
                    }
                }
            }
        }
        return result;
    }
}
