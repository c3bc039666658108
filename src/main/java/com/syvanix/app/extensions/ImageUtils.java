package com.syvanix.app.extensions;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.syvanix.app.App;
import com.syvanix.app.R;

import org.joda.time.DateTimeConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ImageUtils {

    private static final String TAG = ImageUtils.class.getSimpleName();

    /**
     *  Save {@link Bitmap} as a PNG file in external storage and return the file.
     *  Can return null if file not saved.
     *
     * @param bitmap Image to save
     * @param filename Image file name
     * @return Saved file
     */
    public static File saveToExternalStorage(Bitmap bitmap, String filename) {

        File resultFile = null;

        try {
            // The folder is named after the package at the root of external storage. mkdir creates
            // only this one level.
            File mediaFolder = new File(Environment.getExternalStorageDirectory()
                    + File.separator + App.getInstance().getPackageName());
            if (mediaFolder.exists() || mediaFolder.mkdir()) {
                File imageFile = new File(mediaFolder.getAbsoluteFile() + File.separator + filename + ".png");

                // An existing file is deleted first so that createNewFile succeeds. If the delete
                // fails, the method returns null.
                if (imageFile.exists()) {
                    if (!imageFile.delete()) return null;
                }

                // If createNewFile returns false, resultFile stays null and null is returned.
                if (imageFile.createNewFile()) {
                    resultFile = imageFile;
                    FileOutputStream fos = new FileOutputStream(resultFile);
                    // PNG is lossless, so the quality value 75 is ignored.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 75, fos);
                    fos.close();
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "Error: can't save user image to external storage");
            return null;
        }

        return resultFile;
    }

    /**
     * Scale a {@link Bitmap} so that its longer side matches the given dimension
     *
     * @param bitmap {@link Bitmap} to scale
     * @param dimension Image dimension
     * @return Scaled {@link Bitmap}
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int dimension){
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // scale is the longer side divided by dimension. A 4000x3000 bitmap with dimension 1000
        // gives scale 4 and a 1000x750 result. Smaller bitmaps are scaled up.
        float scale = w > h ? w : h;
        scale /= dimension;
        if (scale != 0) bitmap = Bitmap.createScaledBitmap(bitmap, (int)(w/scale), (int)(h/scale), true);
        return bitmap;
    }

    /**
     * Calculate rational size for the image
     */
    private static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Returns a power of 2 that keeps both sides at or above the request. A 4000x3000 image
        // with a 1000x1000 request gives halves of 2000x1500, stopping at 2, so it decodes to
        // 2000x1500.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Decode {@link Bitmap} from {@link Uri} to {@link Bitmap}
     *
     * @param resolver {@link ContentResolver}
     * @param imageUri Image {@link Uri}
     * @param reqSize Maximum image size
     * @return {@link Bitmap}
     * @throws IOException File reading error
     */
    public static Bitmap decodeSampledBitmap(ContentResolver resolver, Uri imageUri, int reqSize)
            throws IOException {

        // The stream is opened twice because the bounds pass consumes it.
        InputStream thumbInputStream = resolver.openInputStream(imageUri);

        // first decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(thumbInputStream, null, options);
        thumbInputStream.close();

        // calculate inSampleSize
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        options.inSampleSize = calculateInSampleSize(options, reqSize, reqSize);

        // decode bitmap with inSampleSize set
        thumbInputStream = resolver.openInputStream(imageUri);
        // Returns null if the stream cannot be decoded.
        Bitmap bitmap = BitmapFactory.decodeStream(thumbInputStream, null, options);
        thumbInputStream.close();

        return bitmap;
    }

    /**
     * Milliseconds are truncated to whole seconds, and negative values use their magnitude.
     * Seconds are shown only under one hour. 125000 ms gives 2 minutes 5 seconds, while 3725000 ms
     * gives 1 hour 2 minutes. Returns null if a plural resource is missing.
     */
    public static String formatDuration(long duration, Context context) {

        Resources res = context.getResources();
        StringBuilder sb = new StringBuilder();
        int s = (int) (duration / DateTimeConstants.MILLIS_PER_SECOND);
        if (s < 0) s = -s;

        int h, m;
        if (s >= DateTimeConstants.SECONDS_PER_HOUR) {
            h = s / DateTimeConstants.SECONDS_PER_HOUR;
            s = s - h * DateTimeConstants.SECONDS_PER_HOUR;
        } else h = 0;

        if (s >= DateTimeConstants.SECONDS_PER_MINUTE) {
            m = s / DateTimeConstants.SECONDS_PER_MINUTE;
            s = s - m * DateTimeConstants.SECONDS_PER_MINUTE;
        } else m = 0;

        try {
            if (h > 0) sb.append(res.getQuantityString(R.plurals.hours, h, h));
            if (m > 0) {
                if (sb.length() > 0) sb.append(' ');
                sb.append(res.getQuantityString(R.plurals.minutes, m, m));
            }
            if (sb.length() > 0 && s > 0 && h == 0) sb.append(' ');
            if (s > 0 && h == 0) sb.append(res.getQuantityString(R.plurals.seconds, s, s));
        } catch (Resources.NotFoundException e) {
            return null;
        }

        return sb.toString();
    }

    /**
     * Round decimal part of field
     * @param field field to be formatted
     * @return formatted field
     */
    public static String formatDecimal(double field) {

        // Locale.US fixes '.' as the separator whatever the device locale.
        DecimalFormat decimalFormat = new DecimalFormat("0.00",
                DecimalFormatSymbols.getInstance(Locale.US));
        // UP rounds away from zero: 1.231 gives "1.24" and -1.231 gives "-1.24".
        decimalFormat.setRoundingMode(RoundingMode.UP);

        return decimalFormat.format(field);
    }

    /**
     * Image orientation from the media store
     * @param context {@link Context}
     * @param imageUri Image uri
     * @return Orientation or -1 if orientation data missing
     */
    public static int getImageOrientation(Context context, Uri imageUri){
        int angle = -1;
        String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
        Cursor cur = context.getContentResolver()
                .query(imageUri, orientationColumn, null, null, null);
        // Anything other than exactly one row leaves the result at -1.
        if (cur != null && cur.getCount() == 1) {
            try {
                cur.moveToFirst();
                angle = cur.getInt(0);
            } finally {
                cur.close();
            }
        } else if (cur != null) {
            cur.close();
        }
        return angle;
    }
}
