package com.peltara.zapper;

/**
 * The kind of a running item.
 */
public enum ItemType {
    
    /**
     * RunningItem.toString prints this, and items built without a type print null.
     */
    APPLICATION, SERVICE;
}
