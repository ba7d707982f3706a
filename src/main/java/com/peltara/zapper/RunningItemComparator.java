/*
 * Sorts RunningItems with higher rank first and, within the same rank, higher cpu usage first;
 * compare casts its raw Object arguments and passes them to compareItems.
 */
package com.peltara.zapper;

import java.util.Comparator;

public class RunningItemComparator implements Comparator {
    
    public RunningItemComparator() {
        super();
    }
    
    /**
     * Orders items by descending rank, then by descending cpu usage.
     */
    public int compareItems(final RunningItem item1, final RunningItem item2) {
        int result = 0;
        
        // The same reference, even two nulls, gives 0 without reading any field; if only one item
        // is null, a NullPointerException is thrown.
        if (item1 != item2) {
            if (item1.rank < item2.getRank()) {
                result = 1;
            }
            else if (item1.rank > item2.getRank()) {
                result = -1;
            }
            // If ranks are equal, we also take into account its cpu usage.
            else if (item1.rank == item2.getRank()) {
                // Equal rank and equal cpu give 0. Example: ranks 2 and 2 with cpu 40 and 10
                // return -1, so the first item sorts ahead.
                if (item1.cpuUsage != item2.getCpuUsage()) {
                    if (item1.cpuUsage < item2.getCpuUsage()) {
                        result = 1;
                    }
                    else if (item1.cpuUsage > item2.getCpuUsage()) {
                        result = -1;
                    }
                }
            }
        }
        
        return result;
    }
    
    @Override
    public int compare(Object itemObject1, Object itemObject2) {
        return this.compareItems((RunningItem) itemObject1, (RunningItem) itemObject2);
    }
}
