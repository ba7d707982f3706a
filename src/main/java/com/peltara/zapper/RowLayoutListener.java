/*
 * When run, widens a row check box's touch target by putting a TouchDelegate on the anchor view
 * that routes touches to the box.
 */
package com.peltara.zapper;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

class RowLayoutListener implements Runnable {
    
    private final ViewHolder viewHolder;
    
    private final View anchorView;
    
    final RunningAppsAdapter owner;
    
    RowLayoutListener(final RunningAppsAdapter pOwner, final ViewHolder pViewHolder, final View pAnchorView) {
        owner = pOwner;
        this.viewHolder = pViewHolder;
        this.anchorView = pAnchorView;
    }
    
    @Override
    public void run() {
        // enlarge the check box's touch area across most of the row
        final Rect hitRect = new Rect();
        // Reads laid-out sizes, so this must run after layout. Example: a hit rect of (0,0,48,48)
        // in a 480-wide row becomes (0,-10,428,58), since right grows by 480 - 100.
        viewHolder.checkBox.getHitRect(hitRect);
        hitRect.top -= 10;
        hitRect.bottom += 10;
        hitRect.right += anchorView.getWidth() - 100;
        final TouchDelegate touchDelegate = new TouchDelegate(hitRect, viewHolder.checkBox);
        anchorView.setTouchDelegate(touchDelegate);
    }
}
