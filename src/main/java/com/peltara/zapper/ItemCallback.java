package com.peltara.zapper;

import android.graphics.drawable.Drawable;

/**
 * Listens to the running-apps adapter.
 */
public interface ItemCallback {
    /**
     * Called when an item joins or leaves the selection.
     * 
     * @param runningItem the item
     * @param isSelected whether the item was selected or unselected
     * @param count the size of the selection after the change
     */
    public void onSelectionChanged(RunningItem runningItem, boolean isSelected, int count);
    
    /**
     * Called after items were killed and removed from the list.
     */
    public void onItemsChanged();
    
    /**
     * Shows the killed-app bar with an icon, a text and a scan link.
     * 
     * @param icon the icon
     * @param title the text
     * @param message the scan link's text
     */
    public void showScanAppBar(Drawable icon, CharSequence title, CharSequence message);
}
