/*
 * Opens a store listing by appending id=package&referrer=campaign to a base URL from resources, so
 * package p and campaign c give the base plus id=p&referrer=c; with no handling app, startActivity
 * throws ActivityNotFoundException.
 */
package com.peltara.zapper.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.peltara.zapper.R;

public class StoreLauncher
{

  public static void openPlayStore(Context context, String lookoutPackage, String campaign)
  {
    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.play_store_url) + "id=" + lookoutPackage + "&referrer=" + campaign)));
  }

  public static void openMarket(Context context, String lookoutPackage, String campaign)
  {
    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.market_url) + "id=" + lookoutPackage + "&referrer=" + campaign)));
  }
}
