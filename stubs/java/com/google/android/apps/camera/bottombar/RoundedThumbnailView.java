// Stand-in for the host camera app's thumbnail view: setThumbnail shows the bitmap.
package com.google.android.apps.camera.bottombar;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class RoundedThumbnailView extends ImageView {
    public RoundedThumbnailView(Context context) {
        super(context);
    }

    public void setThumbnail(Bitmap bitmap, int rotation) {
        setImageBitmap(bitmap);
        setRotation(rotation);
    }
}
