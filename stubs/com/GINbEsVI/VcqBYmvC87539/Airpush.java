// Stand-in for the Airpush ad SDK, which no registry here serves: it logs what it is asked and
// shows no ad.
package com.GINbEsVI.VcqBYmvC87539;

import android.content.Context;
import android.util.Log;

public class Airpush {
	public Airpush(Context context) {
		Log.i("Airpush", "stand-in created");
	}

	public void startSmartWallAd() {
		Log.i("Airpush", "startSmartWallAd: no ad shown");
	}
}
