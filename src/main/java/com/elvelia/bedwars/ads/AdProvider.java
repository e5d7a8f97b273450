/*
 * Base for network adapters, which build banners, load and show interstitials, and report events
 * to the listener the activity assigns.
 */
package com.elvelia.bedwars.ads;

import android.app.Activity;
import android.view.View;

import com.elvelia.bedwars.model.AdUnit;

public abstract class AdProvider {

    public AdListener2 listener = null;

    public abstract View createBanner(Activity context, String id);

    public abstract void loadInterstitial(Activity context, AdUnit unit);

    public abstract void showInterstitial(AdUnit unit);

}
