/*
 * Drives the camera's thumbnail button while a capture is processed. The constructor disables the
 * view and raises FixMarco.thumbnailing. delayThumbnail then cycles eight frames every 125 ms
 * while FixBSG.sHdr_process is non-zero or DCIM/Camera/.nomedia exists, and FixMarco.mode has not
 * changed. When that ends, delayPortrait and setThumbnail show the newest file in DCIM/Camera. A
 * poll then re-enables the view once sHdr_process is no longer 1.
 */
package com.garnetor.fixes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.FixBSG;
import com.google.android.apps.camera.bottombar.RoundedThumbnailView;
import com.garnetor.FixMarco;

import java.io.File;

public class Thumbnail {

    private final RoundedThumbnailView thumbnailView;

    private Bitmap zero;
    private Bitmap one;
    private Bitmap two;
    private Bitmap three;
    private Bitmap four;
    private Bitmap five;
    private Bitmap six;
    private Bitmap seven;

    /**
     * This is static, so constructing a new Thumbnail resets the frame count of any animation
     * still running.
     */
    public static int counter;
    /**
     * Holds the mode captured at start. If FixMarco.mode later differs, the animation loop ends
     * early.
     */
    private int mode;

    public Thumbnail(RoundedThumbnailView thumbnailView) {
        FixMarco.thumbnailing = true;
        // The view stays disabled and unclickable until the poll in setThumbnail re-enables it.
        thumbnailView.setEnabled(false);
        thumbnailView.setClickable(false);
        this.thumbnailView = thumbnailView;

        delayThumbnail();
    }

    private void delayPortrait() {
        // In mode 7 the final image is shown 250 ms later. In every other mode it is shown at
        // once.
        if (mode != 7) {
            setThumbnail();
        } else {
            final Handler hand = new Handler(Looper.getMainLooper());
            hand.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            setThumbnail();
                        }
                    }, 250);
        }
    }

    private void delayThumbnail() {
        counter = 0;
        mode = FixMarco.mode;
        final Handler hand = new Handler(Looper.getMainLooper());
        hand.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // The frames are decoded only on the first tick and reused for the rest of
                        // the loop.
                        if (counter == 0) {
                            // animation frames shown while processing
                            zero = Fixes.bitmapFromDrawables(2130838297);
                            one = Fixes.bitmapFromDrawables(2130838298);
                            two = Fixes.bitmapFromDrawables(2130838299);
                            three = Fixes.bitmapFromDrawables(2130838300);
                            four = Fixes.bitmapFromDrawables(2130838301);
                            five = Fixes.bitmapFromDrawables(2130838302);
                            six = Fixes.bitmapFromDrawables(2130838303);
                            seven = Fixes.bitmapFromDrawables(2130838304);
                        }
                        // If nothing is processing on the first tick, the final image is shown
                        // with no animation.
                        if (FixBSG.sHdr_process == 0 && Thumbnail.counter == 0) {
                            setThumbnail();
                        } else if ((FixBSG.sHdr_process != 0 || new File(Environment.getExternalStorageDirectory().getPath(), "DCIM/Camera/.nomedia").exists()) && Thumbnail.this.mode == FixMarco.mode) {
                            // counter % 8 loops the frames, so tick 9 shows frame one again.
                            switch (counter % 8) {
                                case 0:
                                    thumbnailView.setThumbnail(zero, 0);
                                    break;
                                case 1:
                                    thumbnailView.setThumbnail(one, 0);
                                    break;
                                case 2:
                                    thumbnailView.setThumbnail(two, 0);
                                    break;
                                case 3:
                                    thumbnailView.setThumbnail(three, 0);
                                    break;
                                case 4:
                                    thumbnailView.setThumbnail(four, 0);
                                    break;
                                case 5:
                                    thumbnailView.setThumbnail(five, 0);
                                    break;
                                case 6:
                                    thumbnailView.setThumbnail(six, 0);
                                    break;
                                case 7:
                                    thumbnailView.setThumbnail(seven, 0);
                                    break;
                            }
                            counter++;
                            // Stops posting after 100 frames, about 12.5 s after the first, and
                            // shows the final image.
                            if (counter < 100) {
                                hand.postDelayed(this, 125);
                            } else {
                                delayPortrait();
                            }
                        } else {
                            // Reached when processing has ended and no .nomedia file exists, or
                            // when the mode has changed.
                            delayPortrait();
                        }
                    }
                }, 200);
    }

    private boolean setThumbnail() {
        FixMarco.thumbnailing = false;
        // The default image is set first, so the last animation frame is replaced even if no file
        // is found or the lookup throws.
        final Bitmap defaultthumb = Fixes.bitmapFromDrawables(2130838296);

        thumbnailView.setThumbnail(defaultthumb, 0);

        Bitmap thumbnail = defaultthumb;

        try {
            File latestfile = null;
            File imgDir = new File(Environment.getExternalStorageDirectory().getPath(), "DCIM/Camera/");

            // The latest file is looked up only when DCIM/Camera is a directory with entries;
            // otherwise the default stays.
            if (imgDir.isDirectory() && imgDir.list().length > 0) {
                latestfile = Fixes.getLatestFilefromDir();
            }

            if (latestfile != null) {
                thumbnail = BitmapFactory.decodeFile("" + latestfile);
            }
            thumbnailView.setThumbnail(thumbnail, 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        final Handler hand = new Handler(Looper.getMainLooper());
        // After 150 ms, this polls every 100 ms while sHdr_process is exactly 1. It re-enables the
        // view as soon as the value is anything else.
        hand.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (FixBSG.sHdr_process == 1) {
                            hand.postDelayed(this, 100);
                        } else {
                            thumbnailView.setEnabled(true);
                            thumbnailView.setClickable(true);
                        }
                    }
                }, 150);

        // Always returns true, and both callers in this file ignore the result.
        return true;
    }

}
