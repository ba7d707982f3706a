package com.peltara.zapper;

import android.view.View;

class CogClickListener implements View.OnClickListener {
    
    final RunningAppsAdapter owner;
    
    CogClickListener(final RunningAppsAdapter pOwner) {
        owner = pOwner;
    }
    
    @Override
    public void onClick(final View view) {
        // The cog carries its RunningItem as tag. The locked-app dialog comes first until the user
        // asks not to see it again.
        final RunningItem runningItem = (RunningItem) view.getTag();
        
        if (this.owner.shouldShowLockedConfirmation()) {
            owner.showLockedAppDialog(runningItem);
        } else {
            owner.openAppSettings(runningItem);
        }
    }
}
