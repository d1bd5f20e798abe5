/*
 * Lists MP3 and WAV files for the user to pick and returns the chosen path to Unity, and also
 * exposes static playback controls built on one shared MediaPlayer. onCreate fills two
 * index-aligned lists from a MediaStore query, and the scan button runs MyAsyncTask, which walks
 * each storage volume through getFiles and refreshes the list in EndScan. Picking a row, pressing
 * back and tapping cancel all end in SendToUnity, which posts a message to the object and method
 * stored in MainActivity and closes the activity. InitPickerAudio must run before any playback
 * call because it creates the player, and SetAudio must load a track before the getters return
 * track data.
 */
package com.fg.imgpicker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioHeader;
import org.jaudiotagger.audio.mp3.MP3File;
import org.jaudiotagger.audio.ogg.OggFileReader;
import org.jaudiotagger.audio.wav.WavFileReader;
import org.jaudiotagger.tag.FieldKey;

@SuppressWarnings("deprecation")
public class AudioViewActivity extends Activity {
	public static String FILE_NAME = "";  
	private Cursor cur;
	public String DATA_URL = "";
	public static final int PHOTOHRAPH = 1;// 拍照 
	public static String IMAGE_UNSPECIFIED = "audio/mp3";
	/**
	 * Milliseconds, set by SetAudio; 0 after a failed load, otherwise at least 1000.
	 */
	private static  int musicLength;
	private static String musicName;
	private static MediaPlayer mediaPlayer;
	private static String musicPath;
	private static boolean mLoop = false;
	/**
	 * Set at the end of onCreate so the worker thread in the item click listener can show a toast
	 * through it.
	 */
	private static Context curContext = null;
	private LinearLayout m_LinearLayout;
	private ListView m_ListView;
	/**
	 * mList holds full paths and mNamelist the display names at the same indexes; onItemClick
	 * relies on that alignment to map a row position to its path.
	 */
	ArrayList<String> mList = new ArrayList<String>();    
	ArrayList<String> mNamelist = new ArrayList<String>();    
	MyAsyncTask mTask;
	StorageList mStorage;
	ProgressDialog m_pDialog;
	/**
	 * Duration of the last scan in milliseconds, written on the background thread and read in
	 * onPostExecute.
	 */
	private long mTime;
	String[] mimeTypes = {"audio/x-mpeg", "audio/x-wav", "application/ogg"  }; //保存了它们对应媒体类型
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DATA_URL = MainActivity.Path;
		
		DisplayMetrics displayMetrics = new DisplayMetrics();    
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		
		Constant.displayWidth = displayMetrics.widthPixels;    
		Constant.displayHeight = displayMetrics.heightPixels;
		 m_LinearLayout = new LinearLayout(this); 
		 m_LinearLayout.setOrientation(LinearLayout.VERTICAL);
		 m_LinearLayout.setBackgroundColor(Color.BLACK);
		 m_ListView  = new ListView(this);
		 // Heights are fractions of the display height: 0.08 for the title, 0.72 for the list and
		 // 0.1 for each button, 1.0 in total, with 0.5 added before the cast to round to nearest.
		 // A 1920-pixel display gives 154, 1382 and 192 pixels.
		 LinearLayout.LayoutParams fp = new LinearLayout.LayoutParams(  
					LinearLayout.LayoutParams.FILL_PARENT,(int)(Constant.displayHeight*0.08f + 0.5f)); 
		 LinearLayout.LayoutParams bt = new LinearLayout.LayoutParams(  
					LinearLayout.LayoutParams.FILL_PARENT,(int)(Constant.displayHeight*0.1f + 0.5f)); 

		 
	    LinearLayout.LayoutParams ml = new LinearLayout.LayoutParams(  
					LinearLayout.LayoutParams.FILL_PARENT,(int)(Constant.displayHeight*0.72f + 0.5f)); 

		 TextView text = new TextView(this);
		 text.setGravity(Gravity.CENTER);
		 text.setTextColor(Color.BLACK);
		 text.setBackgroundColor(Color.WHITE);
		 text.append("选择歌曲"); 
		 text.setTextSize(20.0f);
		 m_LinearLayout.addView(text);
		 text.setLayoutParams(fp);
		 
		 m_ListView.setBackgroundColor(Color.BLACK);
		 m_ListView.setLayoutParams(ml);
		 m_LinearLayout.addView(m_ListView); 
 
	   
 		
		 Button btn1 = new Button(this);  
		 btn1.setText("扫描");
		 btn1.setTextSize(20.0f);
		 btn1.setOnClickListener(new  View.OnClickListener() {
		  
		    @Override 
		    public void onClick(View v) { 
		    	ShowDialog(); 
		    	// A new task is created on each tap because an AsyncTask instance can be executed
		    	// only once.
		    	mTask = new MyAsyncTask(); 
				mTask.execute();
		    } 
		});
		 btn1.setLayoutParams(bt);
		  Button btn2 = new Button(this);  
		 btn2.setText("取消");
		 btn2.setTextSize(20.0f);
		 btn2.setTextColor(Color.BLACK);
		 btn2.setOnClickListener(new  View.OnClickListener() {
		    @Override 
		    public void onClick(View v) { 
		    	// Disabling the button keeps repeated taps from sending more than one empty result
		    	// to Unity.
		    	btn2.setClickable(false);
		    	OnFinishView();
		    	
		    } 
		});
		 btn2.setLayoutParams(bt); 
		 m_LinearLayout.addView(btn1);
		 m_LinearLayout.addView(btn2);  		    
	     setContentView(m_LinearLayout);		    
		    cur = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,null,
		    		"is_music=1"+" and _display_name like '%.mp3'"+"or _display_name like '%.wav'"+"or _display_name like '%.MP3'"+"or _display_name like '%.WAV'",null,   
		    		"title_key");     
		    startManagingCursor(cur); 
		    mList.clear();
		    mNamelist.clear();
		    String _path;
		    
		    while (cur.moveToNext()) {
		    	_path = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
		    	// Paths already present are skipped, keeping one row per file and both lists the
		    	// same length.
		    	if(!mList.contains(_path) ){
		    		mNamelist.add(getFileName(_path));
		    		mList.add(_path);
		    	}
		    }
    	
		    // The adapter gets a copy of mNamelist, so later additions reach the view only when
		    // EndScan builds a new adapter.
		    ArrayAdapter<String> adapter = new ArrayAdapter<String>(  
		            this,  
		            android.R.layout.simple_expandable_list_item_1,   
		            new ArrayList<String>(mNamelist)); 
		    m_ListView.setAdapter(adapter);
		    m_ListView.setScrollbarFadingEnabled(false);
		    m_ListView.setOnItemClickListener(clickListener); 
		    // The count is of cursor rows, so the toast shows only when the query itself matched
		    // nothing.
		    if(cur.getCount() == 0){
		    	 Toast.makeText(this, "音乐列表为空", Toast.LENGTH_SHORT).show();  
		    }
		    
		   curContext = this;
  	} 
	/**
	 * UnitySendMessage and finish are run on the UI thread even when called from the worker
	 * threads below; the target object and method are the MainActivity statics set by
	 * InitPickerAudio.
	 */
	void SendToUnity(final String Msg)	  {	    	 
		runOnUiThread(new Runnable() { 

			@Override
			public void run() { 
				UnityPlayer.UnitySendMessage(MainActivity.ObjName,MainActivity.FucName,Msg);
				finish();		
			}  
		});
	}
	void ShowDialog()
	 {
		 m_pDialog = new ProgressDialog(this);  
		 m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
	     m_pDialog.setMessage("请稍等。。。");  
	     m_pDialog.setIndeterminate(false);  
	     m_pDialog.setCanceledOnTouchOutside(false);  
	     m_pDialog.setCancelable(true);  
	     //..当progressdialog cancel时，调用Async task的cancel
	     m_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){			 
			@Override
			public void onCancel(DialogInterface arg0) 
			{
				log_msg("结束");
				// Cancelling does not wait for the task; EndScan then shows whatever the scan has
				// added so far, since onPostExecute is not called for a cancelled task.
				mTask.cancel(true);
				EndScan();
			}
		 });
	     m_pDialog.show();	  	
	 }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	// The repeat-count check reacts only to the first event of a held back key.
	if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
	Log.v("Unity","返回");
	OnFinishView();
	return true;
	}
	return super.onKeyDown(keyCode, event);
	}
    /* 
     * 
     *    OnItemClickListener监听事件，用于获得歌曲路径 
     * */  
    private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {  
    	
        @Override  
        public void onItemClick(AdapterView<?> parent, View view, final int position,  
                long id) {  
            // The lookup runs on a new thread and hands UI work back through runOnUiThread and
            // SendToUnity.
            new Thread(new Runnable() {  
                  
                public void run() {  
                	try{
                		musicPath = mList.get(position);
						if(musicPath.toLowerCase().contains(".ogg"))
						{
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(curContext, "只支持mp3,wav格式啦~", Toast.LENGTH_SHORT).show();
								}
							});
						}	
						else{
							musicName = mNamelist.get(position);
							Log.v("Unity",musicPath); 
							// For the path /sdcard/a.mp3 the message is
							// {"code":"200","path":"/sdcard/a.mp3"}; the catch below sends code
							// 100 instead.
							String _msg = String.format("{\"code\":\"200\",\"path\":\"%s\"}", musicPath);
							SendToUnity(_msg);
						}
                	}catch(Exception e)
                	{
                		log_msg(e.toString());
                		SendToUnity("{\"code\":\"100\"}");
                	}
                }  
            }).start();
          
        }  
    };  	
    /**
     * Dismisses the progress dialog and closes the activity on any message it receives.
     */
    Handler handler = new Handler() {  
        @Override  
        public void handleMessage(Message msg) {  
            m_pDialog.dismiss();  //..应该要根据DoInBackground()后进行，
            log_msg("关闭");
            finish();
        }  
    };
    /**
     * Sends an empty message, which SendToUnity follows with finish, closing the picker.
     */
    void OnFinishView()
    {
    	new Thread(new Runnable() {  
            public void run() {  
            	try{
            		SendToUnity("");
            	}catch(Exception e){
            		log_msg(e.toString());
            	}
            }	
        }).start();
    }
    /*
     *    获取文件的拓展名   
     * 
     * */
	public static String getExtensionName(String filename) {    
	// Returns the text after the last dot: "song.mp3" gives "mp3", while "song." and "song" come
	// back unchanged, and null or empty input is returned as is.
	if((filename!=null) && (filename.length()>0)) {    
	int dot = filename.lastIndexOf('.');    
	if ((dot >-1) && (dot < (filename.length() - 1))) {    
	return filename.substring(dot +1);    
	}    
	}    
	return filename;    
	}   
	/*
	 *    获取文件的名 不包括扩展名  
	 * */
	public static String getFileNameNoEx(String filename) { 
        // Cuts at the last dot, so "a.b.mp3" gives "a.b"; a name without a dot is returned
        // unchanged.
        if ((filename != null) && (filename.length() > 0)) { 
            int dot = filename.lastIndexOf('.'); 
            if ((dot >-1) && (dot < (filename.length()))) { 
                return filename.substring(0, dot); 
            } 
        } 
        return filename; 
	}
	/*
	 * 获取文件名
	 * */
	public String getFileName(String pathandname)
    {
   
        // Takes the text between the last slash and the last dot: "/sdcard/Music/song.mp3" gives
        // "song". Returns null when either character is absent, and that null is what the callers
        // add to mNamelist.
        int start=pathandname.lastIndexOf("/");
       
        int end=pathandname.lastIndexOf(".");
       
        if(start!=-1 && end!=-1)
        {
               
                return pathandname.substring(start+1,end);    
               
        }else{
                return null;
        }  
}
	/*
	 * 复制文件
	 * */
	public void copyFile(String oldPath, String newPath) 
	{ 
	try { 
	// Copies in 1024-byte chunks until read returns -1; when oldPath does not exist nothing is
	// written, and any I/O exception is printed rather than thrown.
	int bytesum = 0; 
	int byteread = 0; 
	File oldfile = new File(oldPath); 
	if (oldfile.exists()) { //文件存在时 
	InputStream inStream = new FileInputStream(oldPath); //读入原文件 
	FileOutputStream fs = new FileOutputStream(newPath); 
	byte[] buffer = new byte[1024]; 
	while ( (byteread = inStream.read(buffer)) != -1) { 
	bytesum += byteread; //字节数 文件大小 
	fs.write(buffer, 0, byteread); 
	} 
	inStream.close(); 
	fs.close(); 
	} 
	} 
	catch (Exception e) { 
	System.out.println("复制单个文件操作出错"); 
	e.printStackTrace(); 
	} 
	}
	/*
	 * Unity 的接口 供C#调用
	 * */
    public static void InitPickerAudio( String pObjName, String pFuncName,String pPath )
    {  	
	    // Stored in MainActivity statics so SendToUnity can address the reply; each call replaces
	    // the shared player with a new one.
	    MainActivity.ObjName = pObjName;//..获取传入的参数,对象名字，方法名字
    	MainActivity.FucName = pFuncName;
    	MainActivity.Path     = pPath;  
    	mediaPlayer = new MediaPlayer();
    }
    public static void LocalPlayAudio( int pOpt)
    {
    	// 0 starts, 1 pauses and 2 stops, and any other value does nothing. Stop is followed by
    	// SetAudio on the same path because a stopped player must be prepared again before it can
    	// start.
    	switch(pOpt){
    	case 0:
    		try{
	    		mediaPlayer.start();//..开始播放
	    		return;
	    	}catch(Exception e){
			}  
    		break;
    	case 1:
    		try{
	    		mediaPlayer.pause();//..暂停
	    		return;
	    	}catch(Exception e){
			}
    		break;
    	case 2:
    		try{
	    		mediaPlayer.stop();
	    		SetAudio(musicPath);
	    		return;
	    	}catch(Exception e){
			}
    		break;
    	default:
    		return;
    	}
    	// 仅在操作失败时到达此处
    	log_msg("操作："+pOpt+"异常");
    	// reset returns the player to its idle state, so a track has to be loaded again through
    	// SetAudio before playing.
    	mediaPlayer.reset();
    }
    
    public static void StartPickerAudio()
    {
    	// Starting the activity is posted to the Unity activity's UI thread, so this method can be
    	// called from any thread.
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() { 
			@Override 
			public void run() {     
				Context mContext = UnityPlayer.currentActivity.getApplicationContext();  
				Intent intent = new Intent(mContext, AudioViewActivity.class);  
				UnityPlayer.currentActivity.startActivity(intent); 
			}  
		});
    }  

    public static boolean SetAudio(String url)
    {
		boolean IsOk = false;
    	try{
			musicPath = url;//..赋值 歌曲路径
			// reset, setDataSource and prepare must run in this order, and prepare blocks until
			// the file is ready. Looping takes mLoop as it is now, so SetLoop affects only the
			// next load.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(musicPath);
			mediaPlayer.prepare();
			mediaPlayer.setLooping(mLoop);
			// The format is chosen by substring: a path containing ".ogg" or "OGG" uses the Ogg
			// reader, ".mp3" or "MP3" the MP3 tag, and anything else is read as WAV.
			if(musicPath.contains(".ogg") ||  musicPath.contains("OGG"))
			{
				File oggFile = new File(musicPath);
				OggFileReader fileReader = new OggFileReader();
				try{
					AudioFile f = fileReader.read(oggFile);
					AudioHeader header = f.getAudioHeader();
					// Track length comes in whole seconds, so 185 becomes 185000 ms; if reading
					// fails the player's own duration is used instead.
					musicLength  = header.getTrackLength()*1000;
					musicName = f.getTag().getFirst(FieldKey.TITLE);
					log_msg("音乐长度 "+musicLength );
				}catch( Exception ex )
				{
					musicLength = mediaPlayer.getDuration();//..获取歌曲时长，毫秒
					musicName = "未知";
					ex.printStackTrace();
					log_msg( ex.toString() +" ");
				}
			}
			else if(musicPath.contains(".mp3") || musicPath.contains("MP3"))
			{
				MP3File mp3 = new MP3File(musicPath);
				musicName = mp3.getTag() == null ? "未知" : mp3.getTag().getFirst(FieldKey.TITLE);
				musicLength = mediaPlayer.getDuration();//..获取歌曲时长，毫秒
			}	else{
				File wavFile = new File(musicPath);
				WavFileReader wavReader = new WavFileReader();
				try 
				{
					musicName =  wavReader.read(wavFile).getTag().getFirst(FieldKey.TITLE);
				}catch(Exception et)
				{
					musicName = "未知";
				}
				musicLength = mediaPlayer.getDuration();
			}
			// Durations under one second are raised to 1000 ms, so 400 becomes 1000.
			musicLength = musicLength < 1000 ? 1000 : musicLength;
			Log.v("Unity"," 歌名 :"+musicName );  
			IsOk = true;
		}catch(Exception e)
		{
			log_msg(e.toString());
			// Any failure while loading leaves musicLength at 0 and the method returning false.
			musicLength = 0;
		}
		return IsOk;
    }

    
    public static void SetCurTime(float fCurTime)
    {
    	// The float is truncated to whole milliseconds, so 2500.9 seeks to 2500.
    	mediaPlayer.seekTo((int)fCurTime);
    	
    }
    public static int GetDuration()
    {
    	return musicLength;
    }
    public static void SetLoop(boolean pFlag){
    	mLoop = pFlag;
    }
    public static String GetMusicName(){
    	return musicName;
    }
    public static int GetCurPosition(){
    	// Stays -1 when no player exists or it is not playing, which includes while paused.
    	int curPosition = -1;
    	if(mediaPlayer != null && mediaPlayer.isPlaying())
    	curPosition =  mediaPlayer.getCurrentPosition();
    	 
    	return curPosition;
    }
    /*
	 * 获取存储 扫描
	 * */
    public void getFiles(File filePath) {  
        File[] files = filePath.listFiles();  
        String path;
        String dispName;
        if (files == null) {  
            return;  
        } else {  
            for(int i = 0; i < files.length; i++) {  
                // Only visible, readable directories are entered; every other entry is tested by
                // name, and only names ending in .mp3, .MP3, .wav or .WAV are collected.
                if(files[i].isDirectory() && !files[i].isHidden() && files[i].canRead()) {  
                    getFiles(files[i]);  
                } else {  
                	dispName = files[i].getName();
                	if(dispName.endsWith(".mp3") || dispName.endsWith(".MP3")||dispName.endsWith(".wav") || dispName.endsWith(".WAV")){ 
                		path = files[i].getAbsolutePath();
                		if(!mList.contains(path)){
                		mList.add(path);
                		mNamelist.add(getFileName(path));
                		String _type  = "";
                		// The MIME type follows the upper-cased extension, so "song.mp3" maps to
                		// mimeTypes[0]; paths already listed are neither added nor scanned again.
                		String _ext = getExtensionName(path).toUpperCase();
                		if(_ext.equals("OGG")) _type = mimeTypes[2];
                		else if(_ext.equals("WAV")) _type = mimeTypes[1];
                		else if(_ext.equals("MP3")) _type = mimeTypes[0];
                		MediaScannerFile.scanFile(getApplicationContext(), new String[] { path }, new String[]{_type}, null);
                		}
                		log_msg(" path = "+files[i].getAbsolutePath());  	
	                }   
                }  
            }    
        }  
    } 
    private static void log_msg(String msg){
    }
    
    /**
     * Replaces the adapter and shows a toast, so it must run on the UI thread; it is reached from
     * onPostExecute and from the dialog cancel listener, and dismisses the dialog in both cases.
     */
    void EndScan(){ 
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(  
	            this,  
	            android.R.layout.simple_expandable_list_item_1,   
	            new ArrayList<String>(mNamelist));
		if(mNamelist.size() == 0)
		{
			Toast.makeText(this, "找不到符合格式的歌曲(支持mp3/wav/ogg)", Toast.LENGTH_SHORT).show();  
		}
	    m_ListView.setAdapter(adapter); //..适配器
	    m_ListView.scrollTo(0, 0);
	    m_pDialog.dismiss();	
    }
    /**
     * Reads storage volume paths through the getVolumePaths method, looked up by reflection.
     * Returns null if the method is missing or the invocation fails.
     */
    public class StorageList{
    	private StorageManager mStorageManager = null;
    	private Method mMethodGetPaths = null;
    	private Activity mActivity = null;
    	
    	/**
    	 * If the lookup fails, mMethodGetPaths stays null and getVolumePaths later returns null.
    	 */
    	public StorageList(final Activity activity){
    		mActivity = activity;
    		if(mActivity != null)
    		{
    			mStorageManager = (StorageManager)mActivity.getSystemService(Context.STORAGE_SERVICE);
    			try{
    				mMethodGetPaths = mStorageManager.getClass().getMethod("getVolumePaths");
    			}catch(NoSuchMethodException e){
    				e.printStackTrace();
    			}
    		}
    	}
    	public String[] getVolumePaths(){
    		String[] paths = null;
    		try{
    			// Invoking a null method throws NullPointerException, which is caught below, so
    			// each failure ends as a null return.
    			paths = (String[])mMethodGetPaths.invoke(mStorageManager);
    			
    		}catch(IllegalArgumentException e){
    			e.printStackTrace();
    		}catch(IllegalAccessException e){
    			e.printStackTrace();
    		}catch(InvocationTargetException e){
    			e.printStackTrace();
    		}catch(NullPointerException e){
    			e.printStackTrace();
    		}
    		return paths;
    	}
    	
    }
    /**
     * doInBackground runs off the UI thread and fills mList and mNamelist through getFiles;
     * onPostExecute then runs on the UI thread and calls EndScan.
     */
    public class MyAsyncTask extends AsyncTask<String, Long, Object> {
		@Override
		protected void onPreExecute() { 
			super.onPreExecute();	
			log_msg("开始");	 

		
		}
	    @Override
	    protected void onPostExecute(Object result){
	    	super.onPostExecute(result);  
			if(mTime < 1000){
				log_msg("花费时间: "+Long.toString(mTime)+" 毫秒");	
			}
		    else{
		    	// Integer division, so 2500 ms is logged as 2 seconds.
		    	mTime = mTime/1000;
		    	log_msg("花费时间: "+Long.toString(mTime)+" 秒");
		    } 
			EndScan();
	    }
		@Override
		protected Object doInBackground(String... params) {
			long time1 = System.currentTimeMillis();
			mStorage = new StorageList(AudioViewActivity.this);
			String[] paths = mStorage.getVolumePaths();//..获取储存路径
			// The null check covers a failed reflective lookup, in which case no volume is
			// scanned.
			for(int i=0; paths != null && i < paths.length; i++)
			{
				log_msg(paths[i]);
				getFiles(new File(paths[i]));
			}
	 		
			long time2 = System.currentTimeMillis();
			mTime = time2 - time1;
			log_msg("in the doInBackground(),scaner mp3 cost time = "+ (time2-time1));
			return null;
		}
    	
    }
    
	protected void onDestroy() { 
		// Cancels a still-running scan so it does not outlive the activity.
		if (mTask != null && !mTask.isCancelled()) mTask.cancel(true);
		super.onDestroy();
	}
}
