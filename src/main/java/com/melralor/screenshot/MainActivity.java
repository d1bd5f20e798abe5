/*
 * Copies an image file from disk into the device's photo gallery and opens the gallery for Unity.
 * savebuttonClicked decodes the file on the UI thread, inserts it through MediaStore, resolves the
 * new entry back to a file path, asks the media scanner to index that path and shows a toast. A
 * missing file, failed decode or failed insert ends the call without any message. OpenGallery
 * opens the internal images collection with a VIEW intent.
 */
package com.melralor.screenshot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.io.File;

public class MainActivity {
    public static Context context;

    /**
     * 调用安卓函数保存截图
     * @param cont 当前Activity
     * @param path 截图路径
     */
    public static void savebuttonClicked(Activity cont, final String path){
        // The posted runnable uses only this application context, stored in a static field, not
        // the activity.
        context=cont.getApplicationContext();
        cont.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bitmap result =getDiskBitmap(path);

                if(result!=null){
                    // insertImage returns the new entry's content URI as a string, or null on
                    // failure.
                    String saved = MediaStore.Images.Media.insertImage(context.getContentResolver(), result, "myPhoto", "");
                    if (saved == null) return;
                    Uri url = Uri.parse(saved);
                String filePath = getFilePathByContentResolver(context,url);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
                Toast.makeText(context," 恭喜你!照片已保存到你的相册中! \n Congratulations！The picture has been saved in your  pictures folder", Toast.LENGTH_SHORT).show();}
            }
        });
    }
    /**
     * Returns null for a missing or undecodable file; exceptions are swallowed, so callers only
     * check for null.
     */
    public static Bitmap getDiskBitmap(String pathString)
    {
        Bitmap bitmap = null;
        try
        {
            File file = new File(pathString);
            if(file.exists())
            {
                bitmap = BitmapFactory.decodeFile(pathString);
            }
        } catch (Exception e)
        {
        }

        return bitmap;
    }
    /**
     * Returns the DATA column of the single row the URI points to. A null URI, or a query with
     * zero or several rows, gives null. A null cursor throws IllegalArgumentException, and the
     * cursor is always closed in finally.
     */
    private static String getFilePathByContentResolver(Context context, Uri uri) {
        if (null == uri) {
            return null;
        }
        Cursor c = context.getContentResolver().query(uri, null,null ,null, null);
        String filePath  = null;
        if (null == c) {
            throw new IllegalArgumentException("Query on " + uri + " returns null result.");
        }
        try {
            if ((c.getCount() != 1) || !c.moveToFirst()) {
            } else {
                filePath = c.getString(c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } finally {
            c.close();
        }
        return filePath;
    }

    public static void OpenGallery()
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                Intent myIntent = new Intent();
                myIntent.setAction("android.intent.action.VIEW");
                // The system picks which app handles the VIEW intent for the internal images
                // collection.
                myIntent.setData(MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                UnityPlayer.currentActivity.startActivity(myIntent);
            }
        });
    }


}
