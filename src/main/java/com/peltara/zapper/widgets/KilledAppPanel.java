/*
 * Shows a killed app's text and optional icon, plus an underlined scan link, in a panel that then
 * fades itself out. showKilledApp fills the views, fades the panel in and posts hideTask on a
 * Handler to run six seconds later. hidePanel cancels that pending task, then either hides the
 * view at once or fades it out; when the fade ends, HidePanelAnimatorListener hides the view and
 * clears the stored texts. Tapping the scan bar fades the panel and forwards the request to the
 * ScanListener.
 */
package com.peltara.zapper.widgets;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.peltara.zapper.R;

public class KilledAppPanel
{
  private ViewPropertyAnimator animator;
  CharSequence killedAppText;
  private ImageView killedAppIcon;
  private TextView killedAppLabel;
  CharSequence scanAppText;
  private TextView scanAppLabel;
  ScanListener scanListener;
  View rootView;
  private Handler handler = new Handler();
  private Runnable hideTask = new HidePanelTask(this);

  public KilledAppPanel(View rootView, ScanListener scanListener)
  {
    this.rootView = rootView;
    this.animator = ViewPropertyAnimator.animate(this.rootView);
    this.scanListener = scanListener;
    this.killedAppLabel = (TextView)this.rootView.findViewById(R.id.txtKilledApp);
    this.scanAppLabel = (TextView)this.rootView.findViewById(R.id.txtScanApp);
    this.killedAppIcon = (ImageView)this.rootView.findViewById(R.id.imgKilledApp);
    this.rootView.findViewById(R.id.scanAppBar).setOnClickListener(new ScanBarClickListener(this));
    // The panel starts hidden.
    hidePanel(true);
  }

  // true hides the panel at once; false fades it out and hides it when the animation ends
  public void hidePanel(boolean immediately) {
	    // Dropping the pending auto-hide keeps the timer from firing again after this hide.
	    this.handler.removeCallbacks(this.hideTask);

	    if (immediately) {
      this.rootView.setVisibility(View.GONE);
      killedAppText = null;
      scanAppText = null;
    } else {
      // Cancelling first stops a running fade-in from competing with this fade-out.
      this.animator.cancel();
      this.animator.alpha(0.0F).setDuration(this.rootView.getResources().getInteger(android.R.integer.config_shortAnimTime)).setListener(new HidePanelAnimatorListener(this));
    }
  }

  public void showKilledApp(boolean replace, Drawable killedAppProtectionStateIcon, CharSequence killedAppText, CharSequence scanAppText)
  {
    this.killedAppText = killedAppText;
    this.scanAppText = scanAppText;
    this.killedAppLabel.setText(this.killedAppText);
    this.scanAppLabel.setText(this.scanAppText);

    if (killedAppProtectionStateIcon != null) {
      this.killedAppIcon.setImageDrawable(killedAppProtectionStateIcon);
    }

    // underline the scan link
    this.scanAppLabel.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | this.scanAppLabel.getPaintFlags());

    this.handler.removeCallbacks(this.hideTask);
    // Removing before posting restarts the 6000 ms countdown, so repeated calls leave only one
    // pending hide.
    this.handler.postDelayed(this.hideTask, 6000L);

    this.rootView.setVisibility(View.VISIBLE);

    this.animator.cancel();
    // A null listener replaces any earlier fade-out listener, so that listener cannot hide the
    // view when this fade-in ends.
    this.animator.alpha(1.0F).setDuration(this.rootView.getResources().getInteger(android.R.integer.config_shortAnimTime)).setListener(null);
  }
}
