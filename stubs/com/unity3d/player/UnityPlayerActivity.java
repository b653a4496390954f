// Stand-in for Unity's UnityPlayerActivity, which Unity ships in its own classes.jar and is not
// rebuilt here: a plain Activity, so that ElementsActivity builds and Android can start it.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
