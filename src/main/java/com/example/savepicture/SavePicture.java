/*
 * Copies an image file into a folder on external storage as a timestamped PNG, deletes the source,
 * and reports the outcome to a Unity object through UnitySendMessage. SaveThePicture stores its
 * arguments in static fields and then calls run directly, so the work happens on the caller's
 * thread. The statics are shared by every call.
 */
package com.example.savepicture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public class SavePicture implements Runnable
{
	private static String mSavePath;
	private static String mFindPath;
	private static String mObject;
	private static String mMethord;
	/**
	 * Returns null when the file does not exist or when decoding throws; decodeFile itself can
	 * also yield null for data it cannot decode.
	 */
	private static Bitmap getDiskBitmap(String pathString)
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
	public static void SaveThePicture( String Object,String Method,String FindPath,String mPath)
	{
		SavePicture sp = new SavePicture();
		mObject = Object;
		mMethord = Method;
		mSavePath = mPath;
		mFindPath = FindPath;
		sp.run();
	}

	public void run()
	{
		// Each outcome below sends exactly one message back to the stored object and method:
		// success, failed write, missing image or unmounted storage.
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   
        if (sdCardExist) 
	    {  
            File sdDir = Environment.getExternalStorageDirectory();//..获取根目录
            Calendar c = Calendar.getInstance();
        	Integer  year = c.get(Calendar.YEAR);
        	// Calendar.MONTH counts from 0, so January is 0 and needs the added 1.
        	Integer month = c.get(Calendar.MONTH) + 1;
        	Integer date  = c.get(Calendar.DATE);
        	Integer hour = c.get(Calendar.HOUR_OF_DAY);
        	Integer minute= c.get(Calendar.MINUTE);
        	Integer second = c.get(Calendar.SECOND);
	 	    Bitmap bitmap = getDiskBitmap(mFindPath);
	 	    Log.e("Unity", mFindPath );
	 	    if( bitmap != null)
	 	    {
		 	    if(bitmap!=null)
		 	    {
		 	    	System.out.println("bitmap got!");
		 	        try 
		 	        {  
		 	        	File file = new File(sdDir.toString()+"/"+mSavePath);
		 	        	// mkdir creates only the last level of mSavePath, so its parent folders
		 	        	// must already exist for the write below to succeed.
		 	        	if(!file.exists()){
		 	        		file.mkdir();
		 	        	}
		 	            // mSavePath is joined directly to the timestamp, so the file lands inside
		 	            // the folder only if mSavePath ends with a separator.
		 	            String saveNewPath = sdDir.toString()+"/"+mSavePath+year.toString()+month.toString()+date.toString()+hour.toString()+minute.toString()+second.toString() + ".png"; 
			 	        // The timestamp fields are not zero-padded, so hour 9, minute 5 and second
			 	        // 7 contribute "957" to the file name.
			 	        FileOutputStream fos = new FileOutputStream(saveNewPath);
			 	        Log.e("Unity", "fos");
			 	        if (fos != null)  
			 	        {  
			 	        	Log.i("Unity",mFindPath);
			 	        	Log.i( "Unity","fosNotNull");
			 	        	Log.i( "Unity" ,saveNewPath);
			 	        	bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);// 把数据写入文件  
			 	            fos.flush();  //..将输出流缓存的内容全部写入输出流中，并清空缓存 
			 	            fos.close();  
			 	            // The source is removed only after the PNG has been written and
			 	            // closed, so an exception during the write leaves it in place.
			 	            File deleteFile = new File(mFindPath);
			 	            deleteFile.delete();//..删除此缓存文件
			 	            UnityPlayer.UnitySendMessage(mObject,mMethord,"保存成功，路径："+saveNewPath);	  
			 	        }  
		 	        } catch (Exception e)
		 	        {  
		 	        	UnityPlayer.UnitySendMessage(mObject,mMethord,"保存失败");
		 	        	Log.e("Unity", e.toString() );
		 	            e.printStackTrace();  
		 	        }  
		 	    }  
	 	    }else{
	 	    	Log.e("Unity", "图片为空" );
	 	    	UnityPlayer.UnitySendMessage(mObject,mMethord,"保存失败");
	 	    }
        }
        else
        {
        	// With no mounted storage there is nowhere to save, so the source is deleted anyway
        	// before failure is reported.
        	File deleteFile = new File(mFindPath);
	        deleteFile.delete();//..删除此缓存文件
	        UnityPlayer.UnitySendMessage(mObject,mMethord,"保存失败，请插入SD卡！");
        }
	}
}
