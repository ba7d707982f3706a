/*
 * Click handler for the legal dialog's close button; it cancels the dialog it was built with and
 * does nothing else.
 */
package com.peltara.zapper.ui;

import android.app.Dialog;
import android.view.View;

class LegalDialogCancelListener implements View.OnClickListener {
    LegalDialogCancelListener(final MainActivity activity, final Dialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
      dialog.cancel();
    }

    final MainActivity activity;
    private final Dialog dialog;
  }
