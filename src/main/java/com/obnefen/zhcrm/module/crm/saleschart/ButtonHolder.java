/*
 * Caches the Button found in one time-picker row, so TimeButtonAdapter can reuse it without
 * looking it up again.
 */
package com.obnefen.zhcrm.module.crm.saleschart;

import android.widget.Button;

public class ButtonHolder {
    Button button;
}
