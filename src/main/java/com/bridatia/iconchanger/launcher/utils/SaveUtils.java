/*
 * Writes bitmaps and raw image, video and audio bytes into shared public storage, and copies data
 * from content URIs or files into local files. Each save method branches on the Android version.
 * From Android 10 (Q) it inserts a MediaStore row holding a display name, MIME type and relative
 * path under DCIM or Music, streams the data into the returned URI, and deletes the row if an
 * IOException is thrown. On older versions it builds a path under a public directory, creates the
 * folder and file, and writes with a FileOutputStream; most of these methods then ask the media
 * scanner to index the file. The class keeps no state, so its methods can be called in any order.
 */
package com.bridatia.iconchanger.launcher.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SaveUtils {

    public static Uri saveBitmap(Context context, Bitmap bitmap, Bitmap.CompressFormat format, String mimeType, String dir_path, String displayName) throws IOException {
        OutputStream fos = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            // The relative path is DCIM plus the caller's subfolder, so dir_path "Icons" gives
            // DCIM/Icons.
            String relativeLocation = Environment.DIRECTORY_DCIM;

            if (!dir_path.isEmpty()) {
                relativeLocation += File.separator + dir_path;
            }

            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);

            Uri imageUri = null;
            try {
                // insert creates the row first and returns its URI; a null result is turned into
                // an IOException so callers see a single failure type.
                imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                if (imageUri == null) {
                    throw new IOException("Failed to create new MediaStore record.");
                }
                fos = resolver.openOutputStream(imageUri);
                if (fos == null) {
                    throw new IOException("Failed to get output stream.");
                }
                // Quality 95 only affects lossy formats such as JPEG, and PNG ignores it. A false
                // return from compress becomes an IOException so the catch below removes the empty
                // row.
                if (!bitmap.compress(format, 95, fos)) {
                    throw new IOException("Failed to save bitmap.");
                }
            } catch (IOException e) {
                // Drop the incomplete MediaStore entry
                if (imageUri != null) {
                    resolver.delete(imageUri, null, null);
                }
                // The original error is rethrown after cleanup, and the finally block still closes
                // the stream.
                throw e;
            } finally {
                if (fos != null) {
                    // The stream is closed on both success and failure, and an exception from
                    // close propagates even after a good write.
                    fos.close();
                }
            }
            return imageUri;
        } else {
            // Before Q the file is written by path under the public Pictures directory.
            String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();

            if (!dir_path.isEmpty()) {
                dir += File.separator + dir_path;
            }

            File directory = new File(dir);
            if (!directory.exists()) {
                directory.mkdirs();
            }

            String extension;
            // Only PNG maps to .png and every other format gets .jpg, so displayName "icon" with
            // JPEG yields icon.jpg.
            if (format == Bitmap.CompressFormat.PNG) {
                extension = ".png";
            } else {
                extension = ".jpg";
            }

            String fileName = displayName + extension;
            File file = new File(dir, fileName);
            // createNewFile leaves an existing file in place and the non-append stream opened next
            // truncates it, so saving under the same name overwrites the earlier image.
            file.createNewFile();
            fos = new FileOutputStream(file);

            bitmap.compress(format, 95, fos);
            fos.close();

            // Registers the file with the media scanner so gallery apps can list it; the scan is
            // asynchronous and no completion callback is passed.
            MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);

            return Uri.fromFile(file);
        }
    }

    /**
     * Follows the same steps as saveBitmap but returns a String: the content URI text on Q and
     * later, or the file path before Q. Its legacy branch writes under DCIM rather than Pictures
     * and does not call the media scanner.
     */
    public static String saveBitmapStr(Context context, Bitmap bitmap, Bitmap.CompressFormat format, String mimeType, String dir_path, String displayName) throws IOException {
        OutputStream fos = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            String relativeLocation = Environment.DIRECTORY_DCIM;

            if (!dir_path.isEmpty()) {
                relativeLocation += File.separator + dir_path;
            }

            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);

            Uri imageUri = null;
            try {
                imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                if (imageUri == null) {
                    throw new IOException("Failed to create new MediaStore record.");
                }
                fos = resolver.openOutputStream(imageUri);
                if (fos == null) {
                    throw new IOException("Failed to get output stream.");
                }
                if (!bitmap.compress(format, 95, fos)) {
                    throw new IOException("Failed to save bitmap.");
                }
            } catch (IOException e) {
                if (imageUri != null) {
                    resolver.delete(imageUri, null, null);
                }
                throw e;
            } finally {
                if (fos != null) {
                    fos.close();
                }
            }
            // imageUri is non-null here because a null insert result has already thrown.
            return imageUri.toString();
        } else {
            String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();

            if (!dir_path.isEmpty()) {
                dir += File.separator + dir_path;
            }

            File directory = new File(dir);
            if (!directory.exists()) {
                directory.mkdirs();
            }

            String extension;
            if (format == Bitmap.CompressFormat.PNG) {
                extension = ".png";
            } else {
                extension = ".jpg";
            }

            String fileName = displayName + extension;
            File file = new File(dir, fileName);
            file.createNewFile();
            fos = new FileOutputStream(file);

            bitmap.compress(format, 95, fos);
            fos.close();

            // For dir_path "Icons" and PNG format this ends in DCIM/Icons/<displayName>.png.
            return file.getPath();
        }
    }

    /**
     * Stores already-encoded bytes without decoding them. fileType is both the MIME subtype and,
     * before Q, the extension, so "png" gives image/png and name.png. On Q the display name gets
     * no extension.
     */
    public static Uri saveImage(Context context, byte[] imageByteArray, String folderName, String fileName, String fileType) throws IOException {
        OutputStream fos = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            String relativeLocation = Environment.DIRECTORY_DCIM;

            if (!folderName.isEmpty()) {
                relativeLocation += File.separator + folderName;
            }

            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/" + fileType);
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);

            Uri imageUri = null;
            try {
                imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                if (imageUri == null) {
                    throw new IOException("Failed to create new MediaStore record.");
                }
                fos = resolver.openOutputStream(imageUri);
                if (fos == null) {
                    throw new IOException("Failed to get output stream.");
                }
                // The whole array is written in one call; an IOException here makes the catch
                // below delete the half-written row.
                fos.write(imageByteArray);
            } catch (IOException e) {
                if (imageUri != null) {
                    resolver.delete(imageUri, null, null);
                }
                throw e;
            } finally {
                if (fos != null) {
                    fos.close();
                }
            }
            return imageUri;
        } else {
            String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();

            if (!folderName.isEmpty()) {
                dir += File.separator + folderName;
            }

            File directory = new File(dir);
            if (!directory.exists()) {
                directory.mkdirs();
            }

            // The extension is joined with a dot, so fileName "a" and fileType "jpeg" give a.jpeg.
            File file = new File(dir, fileName + "." + fileType);
            file.createNewFile();
            fos = new FileOutputStream(file);

            fos.write(imageByteArray);
            fos.close();

            MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);

            return Uri.fromFile(file);
        }
    }

    /**
     * Mirrors saveImage with a video/ MIME type and the MediaStore video collection; its legacy
     * branch still targets the public Pictures directory.
     */
    public static Uri saveVideo(Context context, byte[] videoByteArray, String folderName, String fileName, String fileType) throws IOException {
        OutputStream fos = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            String relativeLocation = Environment.DIRECTORY_DCIM;

            if (!folderName.isEmpty()) {
                relativeLocation += File.separator + folderName;
            }

            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/" + fileType);
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);

            Uri videoUri = null;
            try {
                // Inserting into the video collection indexes the row as a video rather than an
                // image.
                videoUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                if (videoUri == null) {
                    throw new IOException("Failed to create new MediaStore record.");
                }
                fos = resolver.openOutputStream(videoUri);
                if (fos == null) {
                    throw new IOException("Failed to get output stream.");
                }
                fos.write(videoByteArray);
            } catch (IOException e) {
                if (videoUri != null) {
                    resolver.delete(videoUri, null, null);
                }
                throw e;
            } finally {
                if (fos != null) {
                    fos.close();
                }
            }
            return videoUri;
        } else {
            String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();

            if (!folderName.isEmpty()) {
                dir += File.separator + folderName;
            }

            File directory = new File(dir);
            if (!directory.exists()) {
                directory.mkdirs();
            }

            File file = new File(dir, fileName + "." + fileType);
            file.createNewFile();
            fos = new FileOutputStream(file);

            fos.write(videoByteArray);
            fos.close();

            MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);

            return Uri.fromFile(file);
        }
    }

    /**
     * There is no folder argument, so the file always lands directly in Music. Unlike the image
     * and video methods, the extension is added to the display name on Q too: fileName "tone" with
     * fileType "mp3" becomes tone.mp3 labelled audio/mp3.
     */
    public static Uri saveSound(Context context, byte[] soundByteArray, String fileName, String fileType) throws IOException {
        OutputStream fos = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            String relativeLocation = Environment.DIRECTORY_MUSIC;

            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName + "." + fileType);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/" + fileType);
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);

            Uri contentUri = null;
            try {
                // The audio collection is used so the row is indexed as audio.
                contentUri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);
                if (contentUri == null) {
                    throw new IOException("Failed to create new MediaStore record.");
                }
                fos = resolver.openOutputStream(contentUri);
                if (fos == null) {
                    throw new IOException("Failed to get output stream.");
                }
                fos.write(soundByteArray);
            } catch (IOException e) {
                if (contentUri != null) {
                    resolver.delete(contentUri, null, null);
                }
                throw e;
            } finally {
                if (fos != null) {
                    fos.close();
                }
            }
            return contentUri;
        } else {
            String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).toString();

            File directory = new File(dir);
            if (!directory.exists()) {
                directory.mkdirs();
            }

            File file = new File(dir, fileName + "." + fileType);
            file.createNewFile();
            fos = new FileOutputStream(file);

            fos.write(soundByteArray);
            fos.close();

            MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);

            return Uri.fromFile(file);
        }
    }

    /**
     * Returns null for a null URI, for a stream that cannot be opened, or on an IOException.
     * Otherwise it passes on whatever decodeStream returns, which is null for data it cannot
     * decode.
     */
    public static Bitmap getBmContentUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            InputStream image_stream = context.getContentResolver().openInputStream(uri);
            if (image_stream == null) {
                return null;
            }
            try {
                return BitmapFactory.decodeStream(image_stream);
            } finally {
                image_stream.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Replaces the content of file with the bytes behind dataUri. Returns false for null
     * arguments, an unopenable stream or any exception during the copy, and true otherwise.
     */
    public static boolean writeToFileFromContentUri(Context context, File file, Uri dataUri) {
        if (file == null || dataUri == null) {
            return false;
        }
        boolean isSuccess = true;
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(dataUri);
            if (inputStream == null) {
                return false;
            }
            OutputStream out = new FileOutputStream(file);
            // Copies through a 4 KB buffer and writes only the count each read returns, so a
            // 4196-byte source becomes one 4096-byte chunk followed by an exact 100-byte chunk; -1
            // marks the end of the stream.
            byte[] buf = new byte[4096];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
            out.close();
            inputStream.close();
        } catch (Exception e) {
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Does the same buffered copy between two files, but exceptions reach the caller instead of
     * becoming false; fileOut is truncated before the copy.
     */
    public static void writeToFileFromFile(File fileIn, File fileOut) throws IOException {
        InputStream inputStream = new FileInputStream(fileIn);
        OutputStream out = new FileOutputStream(fileOut);
        byte[] buf = new byte[4096];
        int len;
        while ((len = inputStream.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        out.flush();
        out.close();
        inputStream.close();
    }
}
