// Stand-in for Unity's UnityPlayer, which is not rebuilt here: there is no scene to deliver to,
// so each message is logged under the tag "Unity", where a run can see what the game would get.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + "." + method + ": " + message);
	}
}
