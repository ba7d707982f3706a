/*
 * Save handler for the debug dialog: it stores the typed number under debugGroupByRandom when it
 * is an integer from -1 to 99, then closes the dialog either way.
 */
package com.peltara.zapper.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.peltara.zapper.R;
import com.peltara.zapper.util.NumberUtil;

class RandomDialogSaveListener implements View.OnClickListener {
    RandomDialogSaveListener(final MainActivity activity, final Dialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
      final EditText randomText = (EditText) dialog.findViewById(R.id.edtRandom);
      String randomValue = randomText.getText().toString();

      if (NumberUtil.isInteger(randomValue)) {
        int randomInt = Integer.parseInt(randomValue);
        // Covers the 0–99 bucket values plus -1, which rollout selection reads as no override;
        // input such as 150 or abc is dropped.
        if (randomInt >= -1 && randomInt < 100) {
          activity.prefs.edit()
          .putInt("debugGroupByRandom", randomInt).commit();
        }
      }

      dialog.cancel();
    }
    private final Dialog dialog;
    final MainActivity activity;

  }
