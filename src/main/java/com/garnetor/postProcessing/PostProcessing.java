/*
 * Post-processes a freshly captured JPEG in place. The constructor claims the photo with a marker
 * file, then polls on the main-thread handler until the HDR flag is clear and the file decodes.
 * manipulate then decodes the image into the shared original bitmap, keeps its EXIF tags in
 * memory, and runs the enabled crops and filters in a fixed order, each replacing original. It
 * rewrites the JPEG, saves EXIF and later pushes a rotated thumbnail. Every filter thread is
 * joined at once, so the steps run one after another on the same fields.
 */
package com.garnetor.postProcessing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.renderscript.ScriptIntrinsicConvolve3x3;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import com.FixBSG;
import com.garnetor.FixMarco;
import com.garnetor.fixes.Fixes;
import com.garnetor.strings.MarcosStrings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

/**
 * One instance handles one captured file; its fields carry the bitmap, EXIF data and options from
 * one step to the next.
 */
@SuppressWarnings("deprecation")
public class PostProcessing {
    /**
     * Working image. Each crop or filter replaces it with its own result, and writeFile and
     * flippedThumbnail read whatever it holds at that moment.
     */
    private Bitmap original;
    private File file;
    /**
     * Reset to false in doPostProcessings; when true, each step also writes its own copy with the
     * effect name added to the file name.
     */
    private boolean seperateFile;
    /**
     * Bound to file by readExif and flushed by writeExif once the new image bytes are on disk;
     * stays null if opening the file failed.
     */
    private ExifInterface exifInterface;
    /**
     * Captured when the constructor runs, not when the delayed poll fires, and read later by
     * flippedThumbnail.
     */
    private int orientation;
    /**
     * Poll ticks so far; caps how long the constructor waits for the HDR flag to clear.
     */
    private int counter;
    /**
     * Marker named after the photo under the external storage path; while it exists, a second
     * instance for the same photo returns early.
     */
    private File check;

    /**
     * Scheduling starts only when the name is long enough, no marker exists yet, and the
     * portfix/mode check does not skip the file; otherwise nothing is queued.
     */
    public PostProcessing(final File f) {
        Fixes.fix12mp();
        // Names shorter than 20 characters are ignored: no marker is created and file stays null.
        if (f.getName().length() < 20) return;
        check = new File(Environment.getExternalStorageDirectory().getPath(), (MarcosStrings.xmlPath + "/" + f.getName()));
        if(check.exists()) return;
        try {
            // A failed create is only logged, and processing goes on without the claim.
            check.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A menu value of 0 together with mode 6 releases the claim and skips this photo.
        if(FixBSG.MenuValue("pref_category_portfix") == 0 && FixMarco.mode == 6){
            check.delete();
            return;
        }

        file = f;
        orientation = FixMarco.orientation;
        counter = 0;
        final Handler handler = new Handler(Looper.getMainLooper());
        // The first tick runs after 150 ms. While HDR is busy it re-posts every 100 ms. counter++
        // <= 150 lets ticks 0 to 150 pass, so the wait ends about 150 + 151 * 100 = 15250 ms in,
        // when the marker is dropped.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(counter++ <= 150) {
                    if (FixBSG.sHdr_process != 0) { //hdr
                        handler.postDelayed(this, 100); //nochmal
                    } else {
                        // A trial full decode checks that the file is readable. The bitmap is
                        // recycled at once, and manipulate decodes the file again.
                        Bitmap bitmap = BitmapFactory.decodeFile(f + "");
                        if(bitmap != null) {
                            bitmap.recycle();
                            manipulate();
                        }else{
                            // An unreadable file is not retried; only the HDR branch schedules
                            // another tick.
                            check.delete();
                        }
                    }
                }else{
                    check.delete();
                }
            }
        }, 150);
    }

    /**
     * Runs on the main thread. Work happens when post-processing is on or the file-size value is
     * below 10, in which case the file is only re-encoded. The marker is deleted in both cases.
     */
    private void manipulate(){
        if (Fixes.isPostProcessingOn() || FixBSG.MenuValue("pref_filesize_key") < 10) {
            original = BitmapFactory.decodeFile("" + file);
            readExif();
            // doPostProcessings reads EXIF again and deletes the file before filtering; the file
            // is recreated by the write below.
            if (Fixes.isPostProcessingOn())
                doPostProcessings();
            // With seperateFile false, the empty effect writes back to the original path.
            writeFile("");
            // The thumbnail is built 250 ms later from original, which by then holds the final
            // processed image.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    FixMarco.thumbnail.setThumbnail(flippedThumbnail(), 0);
                }
            }, 250);
        }
        check.delete();
    }

    /**
     * Rotation follows the captured orientation. At 0 it turns 270 degrees for the front camera
     * and 90 otherwise, at 3 it turns 180, and any other value leaves the image unrotated. The
     * rotated image is returned as a new filtered bitmap.
     */
    private Bitmap flippedThumbnail() {
        // createa matrix for the manipulation
        Matrix matrix = new Matrix();
        // rotate the Bitmap
        if(orientation==0){
            if(FixMarco.isFrontEnabled)
                matrix.postRotate(270);
            else
                matrix.postRotate(90);
        }else{
            if(orientation==3)
                matrix.postRotate(180);
            else
                matrix.postRotate(0);
        }

        return Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
    }

    /**
     * Loads the tags of the file as it is now and sets each one to its own value, so they are held
     * in the ExifInterface. The re-encoded JPEG from Bitmap.compress carries none of them;
     * saveAttributes in writeExif writes them back. The camera model is replaced with Build.MODEL.
     * This must run before the file is deleted or overwritten.
     */
    private void readExif() {
        exifInterface = null;
        try {
            exifInterface = new ExifInterface(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exifInterface == null) return;

        exifInterface.setAttribute(ExifInterface.TAG_MAKE, exifInterface.getAttribute(ExifInterface.TAG_MAKE));
        exifInterface.setAttribute(ExifInterface.TAG_DATETIME, exifInterface.getAttribute(ExifInterface.TAG_DATETIME));
        exifInterface.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, exifInterface.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL));
        exifInterface.setAttribute(ExifInterface.TAG_DATETIME_DIGITIZED, exifInterface.getAttribute(ExifInterface.TAG_DATETIME_DIGITIZED));

        exifInterface.setAttribute(ExifInterface.TAG_SUBSEC_TIME, exifInterface.getAttribute(ExifInterface.TAG_SUBSEC_TIME));
        exifInterface.setAttribute(ExifInterface.TAG_SUBSEC_TIME_ORIGINAL, exifInterface.getAttribute(ExifInterface.TAG_SUBSEC_TIME_ORIGINAL));
        exifInterface.setAttribute(ExifInterface.TAG_SUBSEC_TIME_DIGITIZED, exifInterface.getAttribute(ExifInterface.TAG_SUBSEC_TIME_DIGITIZED));

        exifInterface.setAttribute(ExifInterface.TAG_OFFSET_TIME, exifInterface.getAttribute(ExifInterface.TAG_OFFSET_TIME));
        exifInterface.setAttribute(ExifInterface.TAG_OFFSET_TIME_ORIGINAL, exifInterface.getAttribute(ExifInterface.TAG_OFFSET_TIME_ORIGINAL));
        exifInterface.setAttribute(ExifInterface.TAG_OFFSET_TIME_DIGITIZED, exifInterface.getAttribute(ExifInterface.TAG_OFFSET_TIME_DIGITIZED));

        exifInterface.setAttribute(ExifInterface.TAG_MODEL, Build.MODEL);

        exifInterface.setAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD, exifInterface.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD));
        exifInterface.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF, exifInterface.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF));
        exifInterface.setAttribute(ExifInterface.TAG_GPS_LATITUDE, exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE));
        exifInterface.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF));
        exifInterface.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE));
        exifInterface.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF));
        exifInterface.setAttribute(ExifInterface.TAG_GPS_DATESTAMP, exifInterface.getAttribute(ExifInterface.TAG_GPS_DATESTAMP));
        exifInterface.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP, exifInterface.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP));
        exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION));
    }

    /**
     * Decodes only the bounds of the image now at file's path and stores that width and height, so
     * the tags match a cropped result, then saves all held tags into that file.
     */
    private void writeExif() {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file + "", opt);
        exifInterface.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, opt.outWidth + "");
        exifInterface.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, opt.outHeight + "");
        try {
            exifInterface.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the target path, then encodes original there. A non-empty effect inserts "-effect"
     * before ".jpg", e.g. IMG_1.jpg with sepia becomes IMG_1-sepia.jpg. An empty effect uses
     * "-processed" when seperateFile is set and the plain path otherwise. String.replace changes
     * every match in the path.
     */
    private boolean writeFile(String effect) {
        String filePath = file.getAbsolutePath();
        if (!effect.isEmpty())
            filePath = file.getAbsolutePath().replace(".jpg", "-" + effect + ".jpg");
        else if (seperateFile)
            filePath = file.getAbsolutePath().replace(".jpg", "-processed.jpg");

        try {
            FileOutputStream fos;
            // The round result goes to a PNG so its transparent corners survive, e.g.
            // IMG_1-round.jpg becomes IMG_1-round.png.
            if (effect.equals("round")) {
                filePath = filePath.replace("jpg", "png");
                File savedfile = new File(filePath);
                savedfile.createNewFile();
                fos = new FileOutputStream(savedfile);
                // PNG is lossless, so the quality argument has no effect here.
                original.compress(Bitmap.CompressFormat.PNG, (FixBSG.sJPGQuality), fos);
            } else {
                File savedfile = new File(filePath);
                savedfile.createNewFile();
                fos = new FileOutputStream(savedfile);
                // Quality is 100 when the file-size value is 10, and sJPGQuality when it is 100.
                // Any other value takes the search below.
                int quality = 100;
                if (FixBSG.MenuValue("pref_filesize_key") == 100) {
                    quality = FixBSG.sJPGQuality;
                } else if (FixBSG.MenuValue("pref_filesize_key") != 10) {
                    // Starting at 101 means the first pass, after the decrement, tries 100. The
                    // cap is (value + 10) * 1000 in the loop's units of stream bytes / 1050. With
                    // value 0 the cap is 10000, so the starting 10001 enters the loop. A
                    // 12,600,000-byte encode gives 12000 and moves on to 99, stopping once the
                    // estimate fits or quality reaches 0.
                    quality = 101;
                    int filesize = 10001; //kb
                    int fileSizeMax = (FixBSG.MenuValue("pref_filesize_key") + 10) * 1000;
                    while (filesize > fileSizeMax && quality > 0) {
                        Log.v("quality", "" + (quality));
                        quality -= 1;
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        original.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                        filesize = stream.size() / 1050;
                    }
                }
                // One final encode straight to the file at the chosen quality.
                original.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            }
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // EXIF is saved only after the stream is closed, so it lands in the finished file. The
        // method returns true even if writing failed.
        writeExif();
        return true;
    }

    /**
     * Order matters because each step works on the previous result. Crops run first and stack,
     * e.g. 16:9 then 1:1 then 21:9. Pixel filters follow, then vignette and round; round writes
     * its PNG immediately. sharpen2 and tonecurve run last, and manipulate then writes the final
     * JPEG.
     */
    private void doPostProcessings() {
        // With this false, per-step copies are skipped; only round still writes its own file.
        seperateFile = false;
        readExif();

        // Safe to delete here because the pixels are in original and the tags were just read into
        // exifInterface.
        file.delete();
        if (FixBSG.MenuValue("pref_category_16by9")==1) sixteenbynine();
        if (FixBSG.MenuValue("pref_onebyone_key") == 1) onebyone();
        if (FixBSG.MenuValue("pref_twentyonebynine_key") == 1) twentyonebynine();

        if (FixBSG.MenuValue("pref_category_sharpen") > 0) sharpen();
        if (FixBSG.MenuValue("pref_category_smoothen") > 0) smoothen();
        if (FixBSG.MenuValue("pref_category_saturation") != 0) saturation();
        if (FixBSG.MenuValue("pref_category_sepia") > 0) sepia();
        if (FixBSG.MenuValue("pref_category_brightness") != 0) brightness();
        if (FixBSG.MenuValue("pref_blur_key") > 0) blur();
        if (FixBSG.MenuValue("pref_hist_key") > 0) hist();
        if (FixBSG.MenuValue("pref_invert_key") == 1) invert();

        if (FixBSG.MenuValue("pref_vignette_key") == 1) vignette();
        if (FixBSG.MenuValue("pref_round_key") == 1) round();

        if (FixBSG.MenuValue("pref_category_sharpen2") > 0) sharpen2();
        if (FixBSG.MenuValue("pref_category_tonecurveactive") == 1) tonecurve();
    }

    /**
     * Each helper like this runs its Runnable on a new thread and joins it at once, so the calling
     * main thread blocks until original has been replaced. An interrupt is only logged.
     */
    private boolean hist() {
        try {
            Thread t = new Thread(runHist());
            t.start();
            t.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return true;
    }

    private boolean invert() {
        try {
            Thread t = new Thread(runInvert());
            t.start();
            t.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return true;
    }

    private boolean blur() {
        // Radius comes straight from the menu value. The RenderScript blur intrinsic takes radii
        // above 0 up to 25, and this step is called only for values above 0.
        Thread t = new Thread(runBlur(FixBSG.MenuValue("pref_blur_key")));
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return true;
    }

    private boolean sharpen() {
        Thread t = new Thread(runSharpen(FixBSG.MenuValue("pref_category_sharpen")));
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return true;
    }

    private boolean sharpen2() {
        Thread t = new Thread(runSharpen2(FixBSG.MenuValue("pref_category_sharpen2")));
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return true;
    }

    private boolean smoothen() {
        try {
            Thread t = new Thread(runSmoothen(FixBSG.MenuValue("pref_category_smoothen")));
            t.start();
            t.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return true;
    }

    private boolean vignette() {
        Thread t = new Thread(runVignette(FixBSG.MenuValue("pref_vignette_size_key")));
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Center-crops to a square, e.g. 4000x3000 takes x from 500 and keeps 3000x3000. It then draws
     * an opaque circle of radius side/2 and paints the photo with SRC_IN, so only pixels inside
     * the circle stay and the corners are transparent.
     */
    private boolean round() {
        int imageWidth = original.getWidth();
        int imageHeight = original.getHeight();

        if (imageWidth > imageHeight)
            original = Bitmap.createBitmap(original, (imageWidth - imageHeight) / 2, 0, imageHeight, imageHeight);
        else {
            original = Bitmap.createBitmap(original, 0, (imageHeight - imageWidth) / 2, imageWidth, imageWidth);
        }

        Bitmap output = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, original.getWidth(), original.getHeight());

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawCircle(original.getWidth() / 2, original.getHeight() / 2, original.getWidth() / 2, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(original, rect, rect, paint);
        // Later steps and the final JPEG write work on this circular image.
        original = output; //for writing...
        return writeFile("round");
    }

    /**
     * Only called for non-zero values.
     */
    private boolean saturation() {
        int saturation = FixBSG.MenuValue("pref_category_saturation");
        Thread t = new Thread(runSaturation(saturation));
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return true;
    }

    private boolean sepia() {
        int sepia = FixBSG.MenuValue("pref_category_sepia");
        Thread t = new Thread(runSepia(sepia));
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return true;
    }

    private boolean brightness() {
        final int brightness = FixBSG.MenuValue("pref_category_brightness");
        Thread t = new Thread(runBrightness(brightness));
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return true;
    }

    private boolean tonecurve() {
        Thread t = new Thread(runTonecurve());
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Keeps the full long side and centers the short side. 4000x3000 becomes 4000x2250 starting at
     * y 375; 3000x4000 becomes 2250x4000 starting at x 375. A square counts as portrait and is
     * narrowed. The short side must be at least long side * 9 / 16, or the offset is negative and
     * createBitmap throws.
     */
    private boolean sixteenbynine() {
        int imageWidth = original.getWidth();
        int imageHeight = original.getHeight();
        if (imageWidth > imageHeight)
            original = Bitmap.createBitmap(original, 0, (imageHeight - (imageWidth * 9 / 16)) / 2, imageWidth, imageWidth * 9 / 16);
        else
            original = Bitmap.createBitmap(original, (imageWidth - (imageHeight * 9 / 16)) / 2, 0, imageHeight * 9 / 16, imageHeight);
        if (seperateFile)
            return writeFile("16by9");
        return true;
    }

    /**
     * Same centering as the 16:9 crop with a 9/21 ratio: 4000x3000 keeps a height of 4000 * 9 / 21
     * = 1714, starting at y (3000 - 1714) / 2 = 643.
     */
    private boolean twentyonebynine() {
        int imageWidth = original.getWidth();
        int imageHeight = original.getHeight();
        if (imageWidth > imageHeight)
            original = Bitmap.createBitmap(original, 0, (imageHeight - (imageWidth * 9 / 21)) / 2, imageWidth, imageWidth * 9 / 21);
        else
            original = Bitmap.createBitmap(original, (imageWidth - (imageHeight * 9 / 21)) / 2, 0, imageHeight * 9 / 21, imageHeight);
        if (seperateFile)
            return writeFile("21by9");
        return true;
    }

    /**
     * Square center crop on the shorter side, e.g. 3000x4000 keeps 3000x3000 starting at y 500.
     */
    private boolean onebyone() {
        int imageWidth = original.getWidth();
        int imageHeight = original.getHeight();
        if (imageWidth > imageHeight)
            original = Bitmap.createBitmap(original, (imageWidth - imageHeight) / 2, 0, imageHeight, imageHeight);
        else
            original = Bitmap.createBitmap(original, 0, (imageHeight - imageWidth) / 2, imageWidth, imageWidth);
        if (seperateFile)
            return writeFile("1by1");
        return true;
    }

    private Runnable runSepia(final int value) {
        return new Runnable() {
            @Override
            public void run() {
                GPUImage mGPUImage = new GPUImage(FixMarco.staticContext);
                // The menu value is a percentage, so 50 gives an intensity of 0.5.
                GPUImageSepiaToneFilter filter = new GPUImageSepiaToneFilter(value / 100f);
                mGPUImage.setFilter(filter);
                original = mGPUImage.getBitmapWithFilterApplied(original);
                if (seperateFile)
                    writeFile("sepia");
            }
        };
    }

    private Runnable runBrightness(final int value) {
        return new Runnable() {
            @Override
            public void run() {
                GPUImage mGPUImage = new GPUImage(FixMarco.staticContext);
                // Divides by 50, so -25 gives -0.5 and 0 is neutral.
                GPUImageBrightnessFilter filter = new GPUImageBrightnessFilter(value / 50f);
                mGPUImage.setFilter(filter);
                original = mGPUImage.getBitmapWithFilterApplied(original);
                if (seperateFile)
                    writeFile("brightness");
            }
        };
    }

    private Runnable runSaturation(final int value) {
        return new Runnable() {
            @Override
            public void run() {
                // Maps the menu value onto the filter scale, where 1.0 leaves colors unchanged:
                // -10 gives 0, 5 gives 1.5 and 10 gives 2.0.
                float mSaturationValue = (value + 10) / 10f;
                GPUImage mGPUImage = new GPUImage(FixMarco.staticContext);
                GPUImageSaturationFilter filter = new GPUImageSaturationFilter(mSaturationValue);
                mGPUImage.setFilter(filter);
                original = mGPUImage.getBitmapWithFilterApplied(original);
                if (seperateFile)
                    writeFile("saturated");
            }
        };
    }

    private Runnable runSharpen(final int value) {
        return new Runnable() {
            @Override
            public void run() {

                // Builds a 3x3 kernel in row order, with corners a, edge neighbours b = 0.2a and
                // center e = 1 - 4a - 4b, so the weights sum to 1 and overall brightness is kept.
                // Value 10 gives a = -0.25, b = -0.05 and e = 2.2; check: -1 - 0.2 + 2.2 = 1.
                float a = value * -0.025f;
                float b = 0.2f * a;
                float c = a;
                float d = b;
                float e = -(a * 4f + 4f * b) + 1;
                float f = b;
                float g = c;
                float h = b;
                float i = c;
                float[] blurArray = new float[]{a, b, c, d, e, f, g, h, i};
                // The convolution writes into a fresh bitmap so the source is never read and
                // written at once. All RenderScript objects are destroyed before original is
                // swapped.
                Bitmap bmp = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
                RenderScript rs = RenderScript.create(FixMarco.staticContext);
                ScriptIntrinsicConvolve3x3 convolve = ScriptIntrinsicConvolve3x3.create(rs, Element.U8_4(rs));
                Allocation tmpIn = Allocation.createFromBitmap(rs, original);
                Allocation tmpOut = Allocation.createFromBitmap(rs, bmp);
                convolve.setInput(tmpIn);
                convolve.setCoefficients(blurArray);
                convolve.forEach(tmpOut);
                tmpOut.copyTo(bmp);
                tmpIn.destroy();
                tmpOut.destroy();
                convolve.destroy();
                rs.destroy();
                original = bmp;
                if (seperateFile)
                    writeFile("sharpen");
            }
        };
    }

    private Runnable runSharpen2(final int value) {
        return new Runnable() {
            @Override
            public void run() {
                // The menu value is divided by 10 for the filter, so 5 gives 0.5.
                float sharpeness = value / 10f;
                GPUImage mGPUImage = new GPUImage(FixMarco.staticContext);
                GPUImageSharpenFilter filter = new GPUImageSharpenFilter(sharpeness);
                mGPUImage.setFilter(filter);
                original = mGPUImage.getBitmapWithFilterApplied(original);
                if (seperateFile)
                    writeFile("sharpen2");
            }
        };
    }

    private Runnable runInvert() {
        return new Runnable() {
            @Override
            public void run() {
                // Works on a mutable copy. The kernel reads the first allocation and writes the
                // second, and the second is copied back into that copy.
                Bitmap myInvertBitmap = original.copy(original.getConfig(), true);

                RenderScript rs = RenderScript.create(FixMarco.staticContext);
                Allocation allocationRgb = Allocation.createFromBitmap(rs, myInvertBitmap);
                Allocation allocationRgb2 = Allocation.createTyped(rs, allocationRgb.getType());
                ScriptC_invert invertIntrinsic = new ScriptC_invert(rs);

                invertIntrinsic.forEach_invert(allocationRgb, allocationRgb2);

                allocationRgb2.copyTo(myInvertBitmap);

                allocationRgb.destroy();
                allocationRgb2.destroy();
                invertIntrinsic.destroy();
                rs.destroy();

                original = myInvertBitmap;
                if (seperateFile)
                    writeFile("invert");
            }
        };
    }

    private Runnable runHist() {
        return new Runnable() {
            @Override
            public void run() {

                // set_size receives the pixel count, e.g. 4000x3000 gives 12,000,000.
                final int width = original.getWidth();
                final int height = original.getHeight();

                Bitmap myEqualizedBitmap = original.copy(original.getConfig(), true);
                RenderScript rs = RenderScript.create(FixMarco.staticContext);

                Allocation allocationRgb = Allocation.createFromBitmap(rs, myEqualizedBitmap);
                Allocation allocationRgb2 = Allocation.createTyped(rs, allocationRgb.getType());

                ScriptC_histEq equalizeIntrinsic = new ScriptC_histEq(rs);
                equalizeIntrinsic.set_size(width * height);
                // Order is required: root fills allocationRgb2 from the input, the remap array is
                // built in between, and remaptoRGB reads allocationRgb2 back into allocationRgb,
                // which holds the result copied out below.
                equalizeIntrinsic.forEach_root(allocationRgb, allocationRgb2);
                equalizeIntrinsic.invoke_createRemapArray();
                equalizeIntrinsic.forEach_remaptoRGB(allocationRgb2, allocationRgb);

                allocationRgb.copyTo(myEqualizedBitmap);

                allocationRgb.destroy();
                allocationRgb2.destroy();
                equalizeIntrinsic.destroy();
                rs.destroy();

                original = myEqualizedBitmap;
                if (seperateFile)
                    writeFile("hist");
            }
        };
    }

    private Runnable runBlur(final int value) {
        return new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = original.copy(original.getConfig(), true);
                final RenderScript rs = RenderScript.create(FixMarco.staticContext);
                final Allocation input = Allocation.createFromBitmap(rs, bitmap);
                final Allocation output = Allocation.createTyped(rs, input.getType());
                final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                script.setRadius(value);
                script.setInput(input);
                script.forEach(output);
                output.copyTo(bitmap);

                input.destroy();
                output.destroy();
                script.destroy();
                rs.destroy();
                original = bitmap;
                if (seperateFile)
                    writeFile("blur");
            }
        };
    }

    private Runnable runSmoothen(final int value) {
        return new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = original.copy(original.getConfig(), true);
                RenderScript rs = RenderScript.create(FixMarco.staticContext);
                Allocation tmpIn = Allocation.createFromBitmap(rs, bitmap);
                Allocation tmpOut = Allocation.createTyped(rs, tmpIn.getType());
                ScriptC_median medianScript = new ScriptC_median(rs);
                // Strength is the menu value as a fraction, e.g. 50 gives 0.5. The input
                // allocation and its size are also passed as globals so the kernel can reach
                // neighbouring pixels.
                medianScript.set_strength(value / 100f);
                medianScript.set_input(tmpIn);
                medianScript.set_width(original.getWidth());
                medianScript.set_height(original.getHeight());
                medianScript.forEach_median3(tmpIn, tmpOut);
                tmpOut.copyTo(bitmap);
                tmpIn.destroy();
                tmpOut.destroy();
                medianScript.destroy();
                rs.destroy();
                original = bitmap;
                if (seperateFile)
                    writeFile("smoothen");
            }
        };
    }

    private Runnable runVignette(final int size) {
        return new Runnable() {
            @Override
            public void run() {
                int size1 = size;
                // Size 0 is treated as 1.
                if (size1 == 0) size1 = 1;
                Bitmap outputBitmap = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(outputBitmap);
                Paint paint = new Paint();
                canvas.drawBitmap(original, 0, 0, paint);

                int rad;
                // The gradient radius shrinks with size from the longer side L: rad = L - (L * 2 /
                // 100) * size / 3 in integer steps. For L = 4000 and size 9: 80 * 9 / 3 = 240, so
                // rad = 3760.
                if (original.getWidth() < original.getHeight()) {
                    rad = original.getHeight() * 2 / 100;
                    rad = original.getHeight() - (rad * size1 / 3);
                } else {
                    rad = original.getWidth() * 2 / 100;
                    rad = original.getWidth() - (rad * size1 / 3);
                }
                Rect rec = new Rect(0, 0, original.getWidth(), original.getHeight());
                RectF recF = new RectF(rec);
                int colors[] = new int[3];
                // Fully transparent out to 10% of rad, then fading to opaque black at rad. CLAMP
                // keeps everything beyond rad black.
                colors[0] = 0x00000000;
                colors[1] = 0x00000000;
                colors[2] = 0xff000000;
                float positions[] = new float[3];
                positions[0] = 0.0f;
                positions[1] = 0.1f;
                positions[2] = 1.0f;
                RadialGradient r = new RadialGradient(rec.centerX(), rec.centerY(), rad, colors, positions,
                        Shader.TileMode.CLAMP);
                paint = new Paint();
                paint.setShader(r);
                paint.setAntiAlias(true);
                paint.setDither(true);
                // Strength p sets the overlay alpha 255 / (100 / p) with integer division: 50
                // gives 127, 30 gives 85 and 100 gives 255. A stored 0 becomes 1, giving 2.
                int alphaPercentage = 1;
                if (FixBSG.MenuValue("pref_vignette_strengh_key") != 0) {
                    alphaPercentage = FixBSG.MenuValue("pref_vignette_strengh_key");
                }
                paint.setAlpha(255 / (100 / alphaPercentage));

                canvas.drawRect(recF, paint);
                original = outputBitmap;
                if (seperateFile)
                    writeFile("vignette");
            }
        };
    }

    private Runnable runTonecurve() {
        return new Runnable() {
            @Override
            public void run() {
                GPUImage mGPUImage = new GPUImage(FixMarco.staticContext);
                GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
                // The composite curve and each color channel get their own control points, built
                // from the menu values for that curve.
                filter.setRgbCompositeControlPoints(createPointsForCurve("rgb"));
                filter.setRedControlPoints(createPointsForCurve("r"));
                filter.setGreenControlPoints(createPointsForCurve("g"));
                filter.setBlueControlPoints(createPointsForCurve("b"));
                mGPUImage.setFilter(filter);
                original = mGPUImage.getBitmapWithFilterApplied(original);
                if (seperateFile)
                    writeFile("tonecurve");
            }
        };
    }

    /**
     * An inactive curve returns the identity points (0,0), (0.5,0.5), (1,1). Otherwise seven
     * points are built at x = 0, 0.17, 0.33, 0.5, 0.66, 0.83 and 1. The y of each interior point
     * is its x plus value/100; for the 0.17 point y never drops below 0, and for the 0.83 point it
     * never rises above 1. An interior value of exactly 100 leaves that point out.
     */
    private PointF[] createPointsForCurve(String aktuelleKurve) {
        if (FixBSG.MenuValue("pref_category_" + aktuelleKurve + "active") == 0)
            return new PointF[]{
                    new PointF(0, 0),
                    new PointF(.5f, .5f),
                    new PointF(1, 1)
            };
        String seekbarkey = "pref_" + aktuelleKurve + "_";
        List<PointF> liste = new LinkedList<PointF>();

        // A positive a lifts black output, e.g. 20 gives (0, 0.2). A zero or negative a moves the
        // start right instead, e.g. -20 gives (0.2, 0).
        liste.add(liste.size(), FixBSG.MenuValue(seekbarkey + "a") > 0 ?
                new PointF(0, FixBSG.MenuValue(seekbarkey + "a") / 100f) :
                new PointF(FixBSG.MenuValue(seekbarkey + "a") / -100f, 0));
        liste.add(liste.size(), FixBSG.MenuValue(seekbarkey + "b") == 100 ?
                null :
                new PointF((0.17f), 0.17f + Math.max(FixBSG.MenuValue(seekbarkey + "b") / 100f, -0.17f)));
        liste.add(liste.size(), FixBSG.MenuValue(seekbarkey + "c") == 100 ?
                null :
                new PointF(0.33f, 0.33f + FixBSG.MenuValue(seekbarkey + "c") / 100f));
        liste.add(liste.size(), FixBSG.MenuValue(seekbarkey + "d") == 100 ?
                null :
                new PointF(0.50f, 0.50f + FixBSG.MenuValue(seekbarkey + "d") / 100f));
        liste.add(liste.size(), FixBSG.MenuValue(seekbarkey + "e") == 100 ?
                null :
                new PointF(0.66f, 0.66f + FixBSG.MenuValue(seekbarkey + "e") / 100f));
        liste.add(liste.size(), FixBSG.MenuValue(seekbarkey + "f") == 100 ?
                null :
                new PointF((0.83f), (0.83f) + Math.min((FixBSG.MenuValue(seekbarkey + "f") / 100f), 0.17f)));

        // A positive g pulls the end left at full output, e.g. 30 gives (0.7, 1). A zero or
        // negative g lowers white output, e.g. -30 gives (1, 0.7).
        liste.add(liste.size(), FixBSG.MenuValue(seekbarkey + "g") > 0 ?
                new PointF(1.0f - (FixBSG.MenuValue(seekbarkey + "g") / 100f), 1.0f) :
                new PointF(1.0f, 1.0f - (FixBSG.MenuValue(seekbarkey + "g") / -100f)));

        int historie = liste.size();
        // Each remove call drops one null and returns true while any remain, so the loop empties
        // out every skipped point.
        while (liste.remove(null)) {
        } //Maximale Anzahl mal bis null nicht mehr getroffen wird

        Log.e("ToneCurve", "vorher" + historie + " nachher" + liste.size());
        Log.e("ToneCurve", "list: " + liste.toString());
        PointF[] c = new PointF[liste.size()];
        for (int i = 0; i < liste.size(); i++) {
            // The first and last entries always come from a and g. Their x is pushed to 0.16 or
            // 0.84 if it would pass the nearest interior x. For example, a = -50 gives (0.5, 0),
            // which becomes (0.16, 0).
            if (i == 0 && liste.get(i).x > 0.17f) {
                liste.get(i).set(0.16f, liste.get(i).y);
            }
            if (i == liste.size() - 1 && liste.get(i).x < 0.83f) {
                liste.get(i).set(0.84f, liste.get(i).y);
            }
            c[i] = liste.get(i);
        }
        Log.e("ToneCurve", "finish: " + c.toString());
        return c;
    }
}
