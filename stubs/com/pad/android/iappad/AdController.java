// Stand-in for the Leadbolt banner SDK, which no registry here serves: it logs what it is asked
// and shows no ad.
package com.pad.android.iappad;

import android.app.Activity;
import android.util.Log;

public class AdController {
	private final String sectionId;

	public AdController(Activity activity, String sectionId) {
		this.sectionId = sectionId;
	}

	public void setAsynchTask(boolean asynch) {
		Log.i("AdController", "setAsynchTask " + asynch);
	}

	public void loadAd() {
		Log.i("AdController", "loadAd " + sectionId + ": no ad shown");
	}
}
