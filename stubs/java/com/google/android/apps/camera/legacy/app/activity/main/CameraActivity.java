// Stand-in for the host camera app's main activity, which loads this mod; only what the mod uses.
package com.google.android.apps.camera.legacy.app.activity.main;

import android.app.Activity;

public class CameraActivity extends Activity {
}
