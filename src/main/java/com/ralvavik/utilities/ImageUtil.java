/*
 * Downscales image files and corrects their orientation. compressImage decodes the source through
 * decodeSampledBitmapFromFile and writes the result to destinationPath in the given format and
 * quality. decodeSampledBitmapFromFile first reads only the bounds, then picks a power-of-two
 * sample size with calculateInSampleSize, decodes at that size, and rotates the bitmap according
 * to the EXIF orientation tag.
 */
package com.ralvavik.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image Utility.
 */
public class ImageUtil
{
    private ImageUtil()
    {

    }

    /**
     * Creates any missing parent folders, overwrites any file at destinationPath, and returns a
     * File for that path; the stream is flushed and closed even when decoding or compressing
     * throws.
     */
    static File compressImage(File file, int reqWidth, int reqHeight,
                              Bitmap.CompressFormat compressFormat, int quality,
                              String destinationPath) throws IOException
    {
        File parentFolder = new File(destinationPath).getParentFile();
        if (!parentFolder.exists())
        {
            parentFolder.mkdirs();
        }
        FileOutputStream fileOutputStream = null;
        try
        {
            fileOutputStream = new FileOutputStream(destinationPath);
            decodeSampledBitmapFromFile(file, reqWidth, reqHeight).compress(
                    compressFormat, quality,
                    fileOutputStream);
        } finally
        {
            if (fileOutputStream != null)
            {
                fileOutputStream.flush();
                fileOutputStream.close();
            }
        }
        return new File(destinationPath);
    }

    static Bitmap decodeSampledBitmapFromFile(File imageFile, int reqWidth,
                                              int reqHeight) throws IOException
    {
        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode allocates no pixels and returns null, but fills outWidth and
        // outHeight for the size calculation.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);


        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        Bitmap scaledBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);


        // The orientation is read from the original file, because the decoded bitmap carries no
        // EXIF data.
        ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

        Matrix matrix = new Matrix();
        // Only the 90, 180 and 270 degree tags rotate the image; any other value, including
        // mirrored orientations, leaves the identity matrix.
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
        {
            matrix.postRotate(90);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
        {
            matrix.postRotate(180);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
        {
            matrix.postRotate(270);
        }
        // With an identity matrix and the full size, createBitmap may return the source bitmap
        // itself rather than a copy.
        scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true); // rotating bitmap
        return scaledBitmap;

    }

    /**
     * Example: a 4000x3000 image with a 1000x750 request has halves of 2000x1500. Size 1 passes
     * the test and becomes 2. At size 2, 1000>=1000 and 750>=750, so it becomes 4. At size 4, 500
     * is less than 1000, so the loop stops. The result is 4, which decodes to 1000x750.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight)
    {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image that already fits in both dimensions keeps size 1. Otherwise the loop only
        // doubles while the halved size still meets the request, so the decoded image never falls
        // below the request in either dimension.
        if (height > reqHeight || width > reqWidth)
        {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth)
            {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
