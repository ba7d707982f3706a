package com.peltara.zapper;

import android.view.View;

class ZapClickListener implements View.OnClickListener {
    
    final RunningItemAdapter owner;
    
    ZapClickListener(final RunningItemAdapter pOwner) {
        owner = pOwner;
    }
    
    @Override
    public void onClick(final View view) {
        this.owner.tracker.track(this.owner.context.getString(R.string.mixpanel_track_click_zap));
        
        // Each row's button carries its RunningItem as tag. With confirmation enabled the user is
        // asked first, otherwise the item is zapped at once.
        final RunningItem runningItem = (RunningItem) view.getTag();
        
        if (this.owner.isConfirmationEnabled()) {
            owner.confirmZap(runningItem);
        } else {
            owner.zap(runningItem);
        }
    }
}
