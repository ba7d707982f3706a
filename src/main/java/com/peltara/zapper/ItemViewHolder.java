package com.peltara.zapper;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one list row.
 */
class ItemViewHolder {
    
    /**
     * The fields are package-private so the adapter and helpers in this package, such as
     * TouchDelegateRunnable, read them directly.
     */
    ViewGroup container;
    CheckBox checkBox;
    ImageView icon;
    TextView nameLabel;
    TextView packageLabel;
    TextView typeLabel;
    TextView cpuLabel;
    ImageButton infoButton;
    ImageButton stopButton;
    ImageButton killButton;
}
