// Stand-in for the host camera app's settings activity, which the mod opens on a settings page.
package com.google.android.apps.camera.legacy.app.settings;

import android.app.Activity;

public class CameraSettingsActivity extends Activity {
}
