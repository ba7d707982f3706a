package com.peltara.zapper;

import android.graphics.drawable.Drawable;

/**
 * Shows the list of running items.
 */
public interface RunningListView {
    /**
     * Passes an item to the list.
     * 
     * @param runningItem the item
     * @param broadcastNotification a flag passed along with the item
     * @param index the item's position
     */
    public void updateItem(RunningItem runningItem, boolean broadcastNotification, int index);
    
    /**
     * Clears the list.
     */
    public void clearItems();
    
    /**
     * Shows a message with an icon, a title and a text.
     * 
     * @param icon the icon
     * @param title the title
     * @param message the text
     */
    public void showInfo(Drawable icon, CharSequence title, CharSequence message);
}
