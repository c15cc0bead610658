/*
 * Caches one fax file row's name, size, icon and two button views; FaxFilesAdapter fills it once
 * per inflated row and reads it back from the view tag.
 */
package com.obnefen.zhcrm.module.more.fax.files;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class FaxFileViewHolder {
    
    final FaxFilesAdapter adapter;
    TextView name;
    TextView size;
    ImageView icon;
    Button removeButton;
    Button previewButton;
    
    FaxFileViewHolder(FaxFilesAdapter adapter) {
        this.adapter = adapter;
    }
}
