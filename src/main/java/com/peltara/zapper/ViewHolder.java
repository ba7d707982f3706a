package com.peltara.zapper;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one list row.
 */
class ViewHolder {
    
    /**
     * The fields are package-private so the adapter and helpers in this package, such as
     * RowLayoutListener, read them directly.
     */
    ViewGroup info;
    CheckBox checkBox;
    ImageView icon;
    TextView packageName;
    TextView memUsed;
    TextView cpuUsed;
    TextView processes;
    ImageButton killButton;
    ImageButton lockButton;
    ImageButton cogButton;
}
