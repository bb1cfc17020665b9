/*
 * Gathers the game's JNI declarations and the Java helpers around them into one static class. The
 * helpers cover memory logging, asset and file reads with fallbacks, save data, device and profile
 * queries, network checks, UI posts, in-app purchase and download calls, touch and sensor
 * pass-throughs, and haptics. Nearly all helpers reach the app through the static
 * NexusGLActivity.myActivity and NexusGLActivity.uiViewControll, so those must be set before any
 * helper runs. Reads chain: an asset read falls back to download directories, and a save-data read
 * falls back from SharedPreferences to the files directory, migrating the data on the way.
 * Listener, touch, sensor and haptic fields are static and shared by every caller.
 */
package com.rentevo.nexus2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Debug;
import android.os.Handler;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.rentevo.circle.CircleStatic;
import com.rentevo.circle.manager.GvDataManager;
import com.rentevo.circle.news.GvInterstitialActivity;
import com.rentevo.circle.profile.GvProfileData;
import com.rentevo.circle.security.Base64Nexus2;
import com.rentevo.circle.security.GvSecurity;
import com.rentevo.circle.utils.GvUtils;
import com.rentevo.nexus2.cpi.RentevoGift;
import com.rentevo.nexus2.cpi.GiftData;
import com.rentevo.nexus2.download.FileDownUtil;
import com.rentevo.nexus2.iap.InApp;
import com.rentevo.nexus2.sensor.NexusSensor;
import com.rentevo.nexus2.ui.NexusSound;
import com.rentevo.nexus2.ui.UIEditNumber;
import com.rentevo.nexus2.ui.UIEditText;
import com.rentevo.zenonia5.global.R;
import com.immersion.uhl.Launcher;

import org.cocos2dx.lib.Cocos2dxRenderer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class Natives {
	
	/**
	 * Touch handler used by the instance gesture pass-throughs below; they call it without a null
	 * check, so it must be assigned before any of them runs.
	 */
	public static NexusTouch nexusTouch;
	/**
	 * Sensor handler behind every NexusSensor* and IsNexusSensor* method; like nexusTouch it is
	 * used without a null check and must be assigned first.
	 */
	public static NexusSensor nexusSensor;
	
	public static boolean isCocos2d = false;
	public static Class<?> gameActivityClass = null;
	
	/**
	 * Queries system memory and builds a report only when available memory is below the system
	 * threshold or the low-memory flag is set. In that case it logs runtime, native heap, system
	 * and per-process figures. It returns 0 in every case, so the result carries no information.
	 */
	public static long getStateHeapMemory(){
		// Bytes per megabyte; for example, 268435456 bytes divided by it gives 256.
		long MEMORY_DIVID = 1024*1024;
		
		ActivityManager am = (ActivityManager)
		NexusGLActivity.myActivity.getSystemService(Context.ACTIVITY_SERVICE);
		
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		
		// Either condition triggers the report: availMem under threshold, or lowMemory already set
		// by the system.
		if(mi.availMem < mi.threshold || mi.lowMemory){
			//	=====================
			//	Runtime Memory ( DVM )
			//	=====================
			long runTimeMax = Runtime.getRuntime().maxMemory() / MEMORY_DIVID;
			long runTimeAlloc = Runtime.getRuntime().totalMemory() / MEMORY_DIVID;
			long runTimeFree = Runtime.getRuntime().freeMemory() / MEMORY_DIVID;
			
			//	=====================
			//	Native Heap Memory 
			//	=====================
			long NativeHeapSize = Debug.getNativeHeapSize()/ MEMORY_DIVID;
			long NativeHeapAllocSize = Debug.getNativeHeapAllocatedSize()/MEMORY_DIVID;
			long NativeHeapFree = Debug.getNativeHeapFreeSize() / MEMORY_DIVID;
			long ThreadAllocSize = Debug.getThreadAllocSize() / MEMORY_DIVID;
			long GlobalAllocSize = Debug.getGlobalAllocSize() / MEMORY_DIVID;
			long GlobalFreedSize = Debug.getGlobalFreedSize() / MEMORY_DIVID;
			
			
			//	=====================
			//	Total Memory
			//	=====================
			
			long availMem = mi.availMem / MEMORY_DIVID;
			long threshold = mi.threshold / MEMORY_DIVID;
			long totalMem = mi.totalMem / MEMORY_DIVID;
			boolean islowMemory = mi.lowMemory;
			
			// Debug.MemoryInfo fields are in kilobytes, which is why the report below divides them
			// by 1024 rather than by MEMORY_DIVID.
			Debug.MemoryInfo dbg = new Debug.MemoryInfo();
			Debug.getMemoryInfo(dbg);
	
	        long	dalvikPrivateDirty	= dbg.dalvikPrivateDirty;
	        long	dalvikPss			= dbg.dalvikPss;
	        long	dalvikSharedDirty	= dbg.dalvikSharedDirty;

	        long	nativePrivateDirty	= dbg.nativePrivateDirty;
	        long	nativePss			= dbg.nativePss; 
	        long	nativeSharedDirty	= dbg.nativeSharedDirty;
	        
	        long	otherPrivateDirty	= dbg.otherPrivateDirty;
	        long	otherPss			= dbg.otherPss; 
	        long	otherSharedDirty	= dbg.otherSharedDirty;
	        
	        
	        //================================
	        //	print message
	        //================================
	        String msg = "===================================== in MB";
	        msg += "\nrunTimeMax="+runTimeMax;
	        msg += "\nrunTimeAlloc="+runTimeAlloc;
	        msg += "\nrunTimeFree="+runTimeFree;
	        
	        msg += "\n-----------------------------------------";
	        msg += "\nNativeHeapSize="+NativeHeapSize;
	        msg += "\nNativeHeapFree="+NativeHeapFree;
	        msg += "\nNativeHeapAllocSize="+NativeHeapAllocSize;
	        msg += "\nThreadAllocSize="+ThreadAllocSize;
	        
	        msg += "\n-----------------------------------------";
	        msg += "\napp.mi.availMem="+availMem;
	        msg += "\napp.mi.threshold="+threshold;
	        msg += "\napp.mi.totalMem="+totalMem;
	        msg += "\napp.mi.lowMemory="+islowMemory;
	        
	        msg += "\n-----------------------------------------";
	        msg += "\ndbg.mi.dalvikPrivateDirty="+(dalvikPrivateDirty/1024);
	        msg += "\ndbg.mi.dalvikPss="+(dalvikPss/1024);
	        msg += "\ndbg.mi.dalvikSharedDirty="+(dalvikSharedDirty/1024);
	        
	        msg += "\ndbg.mi.nativePrivateDirty="+(nativePrivateDirty/1024);
	        msg += "\ndbg.mi.nativePss="+(nativePss/1024);
	        msg += "\ndbg.mi.nativeSharedDirty="+(nativeSharedDirty/1024);
	        
	        msg += "\ndbg.mi.otherPrivateDirty="+(otherPrivateDirty/1024);
	        msg += "\ndbg.mi.otherPss"+(otherPss/1024);
	        msg += "\ndbg.mi.otherSharedDirty="+(otherSharedDirty/1024);
	        // Adds all nine Pss and dirty figures, counting shared and private pages together; for
	        // example, nine values of 1024 kB sum to 9216, which divides to 9.
	        msg += "\ndbg.mi.Total="+((
	        		dalvikPrivateDirty+ 
	        		dalvikPss +
	        		dalvikSharedDirty + 
	
	        		nativePrivateDirty+ 
	        		nativePss +
	        		nativeSharedDirty +

	        		otherPrivateDirty+ 
	        		otherPss +
	        		otherSharedDirty)/1024);
	        msg += "\n============================================";
			
	        Log.e("Memory", msg);
	        
	        Log.e("Nexus", "========== LOW MEMORY DETECTED");
		}
		
		// The same value is returned whether or not low memory was found.
		return 0;
	}
	
	
	/**
	 * Logs memory figures unconditionally, unlike getStateHeapMemory. Besides the runtime, native
	 * heap, system and per-process values, it adds the loaded class count and the global and
	 * external allocation totals, each passed through toMib.
	 */
	public static void logMemoryStats() {
        String msg = "";
        
        //	get the number of loaded class
        msg += "\nLoadedClassCount="+toMib(Debug.getLoadedClassCount());

        //	global Allocate information
        msg += "\nGlobalAllocSize="+toMib(Debug.getGlobalAllocSize());
        msg += "\nGlobalFreedSize="+toMib(Debug.getGlobalFreedSize());

        msg += "\nGlobalExternalAllocSize="+toMib(Debug.getGlobalExternalAllocSize());
        msg += "\nGlobalExternalFreedSize="+toMib(Debug.getGlobalExternalFreedSize());

        
        msg += "\nNativeHeapSize="+toMib(Debug.getNativeHeapSize());
        msg += "\nNativeHeapFree="+toMib(Debug.getNativeHeapFreeSize());
        msg += "\nNativeHeapAllocSize="+toMib(Debug.getNativeHeapAllocatedSize());
        msg += "\nThreadAllocSize="+toMib(Debug.getThreadAllocSize());

        msg += "\ntotalMemory()="+toMib(Runtime.getRuntime().totalMemory());
        msg += "\nmaxMemory()="+toMib(Runtime.getRuntime().maxMemory());
        msg += "\nfreeMemory()="+toMib(Runtime.getRuntime().freeMemory());
        
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager	app = (ActivityManager)NexusGLActivity.myActivity.getSystemService(Context.ACTIVITY_SERVICE);
        app.getMemoryInfo(mi);
        msg += "\napp.mi.availMem="+toMib(mi.availMem);
        msg += "\napp.mi.threshold="+toMib(mi.threshold);
        msg += "\napp.mi.totalMem="+toMib(mi.totalMem);
		msg += "\napp.mi.lowMemory="+(mi.lowMemory);
        

        Debug.MemoryInfo dbg = new Debug.MemoryInfo();
        Debug.getMemoryInfo(dbg);

        long	dalvikPrivateDirty	= dbg.dalvikPrivateDirty;
        long	dalvikPss			= dbg.dalvikPss;
        long	dalvikSharedDirty	= dbg.dalvikSharedDirty;

        long	nativePrivateDirty	= dbg.nativePrivateDirty;
        long	nativePss			= dbg.nativePss; 
        long	nativeSharedDirty	= dbg.nativeSharedDirty;
        
        long	otherPrivateDirty	= dbg.otherPrivateDirty;
        long	otherPss			= dbg.otherPss; 
        long	otherSharedDirty	= dbg.otherSharedDirty;
        
        
        msg += "\ndbg.mi.dalvikPrivateDirty="+toMib(dalvikPrivateDirty);
        msg += "\ndbg.mi.dalvikPss="+toMib(dalvikPss);
        msg += "\ndbg.mi.dalvikSharedDirty="+toMib(dalvikSharedDirty);
        
        msg += "\ndbg.mi.nativePrivateDirty="+toMib(nativePrivateDirty);
        msg += "\ndbg.mi.nativePss="+toMib(nativePss);
        msg += "\ndbg.mi.nativeSharedDirty="+toMib(nativeSharedDirty);
        
        msg += "\ndbg.mi.otherPrivateDirty="+toMib(otherPrivateDirty);
        msg += "\ndbg.mi.otherPss"+toMib(otherPss);
        msg += "\ndbg.mi.otherSharedDirty="+toMib(otherSharedDirty);
        Log.e("Memory", msg);
	}
	
	/**
	 * Integer division by 1000 that truncates; for example, 5,500,000 gives 5500, and anything
	 * under 1000 gives 0.
	 */
	public static long toMib(long bytes) {
	    return bytes / 1000;
	}
	
	/**
	 * Single listener shared by all callers; setting a new one replaces the old, and null silences
	 * both OnMessage and GWSwapBuffers.
	 */
	private static EventListener eventListener;

	/**
	 * Callback set for messages and buffer swaps, reached through the private null-checked
	 * wrappers below.
	 */
	public static interface EventListener {
		public void GWSwapBuffers();
		public void OnMessage(String _msg);
	}

	public static void setEventListener(EventListener _listener) {
		eventListener = _listener;		
	}

	/**
	 * The message is dropped when no listener is set.
	 */
	private static void OnMessage(String _msg) {
		if (eventListener != null) {
			eventListener.OnMessage(_msg);
		}
		
	}

	private static void GWSwapBuffers() {
		if (eventListener != null) {
			eventListener.GWSwapBuffers();
		}
	}
	
	
	/**
	 * Receives the UI status, sound, vibration and event notifications forwarded by the private
	 * wrappers below.
	 */
	public static interface UIListener {
		public void OnUIStatusChange(int _status);
		public void OnSoundPlay(int sndID, int vol, boolean isLoop);
		public void OnStopSound();
		public void OnVibrate(int _time);
		public void OnEvent(int _event);
	}
	
	/**
	 * Unlike eventListener, the wrappers below call this without a null check, so setUIListener
	 * must run before any of them or they throw NullPointerException.
	 */
	private static UIListener uiListener;
	
	public static void setUIListener(UIListener _listener) {
		uiListener = _listener;		
	}
	
	private static void OnUIStatusChange(int _status) {
		uiListener.OnUIStatusChange(_status);
	}
	
	private static void OnSoundPlay(int sndID, int vol, boolean isLoop) {
		uiListener.OnSoundPlay(sndID, vol, isLoop);
	}
	
	private static void OnStopSound() {
		uiListener.OnStopSound();
	}
	
	private static void OnVibrate(int _time) { 
		uiListener.OnVibrate(_time);
	}

	private static void OnEvent(int _event) {
		uiListener.OnEvent(_event);		
	}
	
	/**
	 * The activity owns the timer; the three-argument form also passes a time stamp through
	 * unchanged.
	 */
	private static void OnAsyncTimerSet(int timeOut, int timerIndex) {
		NexusGLActivity.myActivity.OnAsyncTimerSet(timeOut, timerIndex);
	}
	
	private static void OnAsyncTimerSet(int timeOut, int timerIndex, int timeStemp){
		NexusGLActivity.myActivity.OnAsyncTimerSet(timeOut, timerIndex, timeStemp);
	}
	
	/**
	 * Returns the size of an asset, or, when the asset cannot be opened, the size of a downloaded
	 * file of the same name from isDownloadFileExist; 0 means neither was found.
	 */
	private static int isAssetExist(String _fileName) {
		System.out.println("==== isAssetExist "+ _fileName);
		InputStream is = null;
		try {
			is = NexusGLActivity.myActivity.getAssets().open(_fileName);
			// The size is taken from available() on the freshly opened stream, which is closed
			// before returning.
			int length = is.available();
			is.close();
			return length;
		} catch (Exception e) {
			// If closing after a failed open also fails, the method returns 0 without checking the
			// download directories.
			if(is != null){
				try {
					is.close();
				}
				catch (Exception ie){
					return 0;
				}
			}
			
			return isDownloadFileExist(_fileName);
		}
	}
	
	/**
	 * Reads an asset fully into a byte array. On an IOException it closes whatever was opened and
	 * tries loadFileFromStorage with the same name. It returns null when closing fails or when
	 * storage has no such file.
	 */
	private static byte[] readAssete(String _fileName) {
		System.out.println("==== readAssete "+ _fileName);
		InputStream is = null;
		ByteArrayOutputStream bo = null;
		try {
			is = NexusGLActivity.myActivity.getAssets().open(_fileName);
			// The buffer is sized from available(), at least one byte so that read can reach -1, and
			// the loop reads until -1, so a stream longer than that estimate is still read in full.
			byte buffer[] = new byte[Math.max(is.available(), 1)];
			bo = new ByteArrayOutputStream();
			while(true) {
				int readLen = is.read(buffer);
				if(readLen == -1) {
					break;
				}
						
				// Only readLen bytes are copied, so a short read does not copy stale bytes from
				// the previous pass.
				bo.write(buffer, 0, readLen);
			}

			is.close();
			byte rtnBytes[] = bo.toByteArray();	
			bo.close();
			return rtnBytes;
			
		} catch (IOException e) {
			System.out.println("==== readAssete IOException"+ _fileName);
			try {
				if (is != null) {
					is.close();
				}
				if (bo != null) {
					bo.close();
				}
			}
			catch (IOException ie) {
				return null;
			}

			return loadFileFromStorage(_fileName);
		}
	}

	/**
	 * Shows download progress by default. The five-argument form shows it only when _showProgress
	 * is exactly 1, so values such as 2 or -1 hide it.
	 */
	public static int GetFileFromHttp(final String fileUrl, final String filePath, final String fileName, final int fileSize){
		return FileDownUtil.GetFileFromHttp(fileUrl, filePath, fileName, fileSize, true);
	}
	
	public static int GetFileFromHttp(final String fileUrl, final String filePath, final String fileName, final int fileSize, int _showProgress){
		return FileDownUtil.GetFileFromHttp(fileUrl, filePath, fileName, fileSize, _showProgress == 1);
	}

	/**
	 * Looks for the path under the external-storage download directory first, then under
	 * FileDownUtil's absolute path. It returns the available() size of the first one that exists,
	 * or 0 when neither exists or opening fails.
	 */
	public static int isDownloadFileExist(final String _filepath)
	{
		String sdPath = FileDownUtil.getSdCardFilePaht() + _filepath;
		System.out.println("==== isDownloadFileExist1 "+ sdPath);
		File file = new File(sdPath);
		int length = 0;
		FileInputStream is = null;
		try {
			if (file.exists()) {
				is = new FileInputStream(file);
				length = is.available();
				is.close();						
			}
			else {
				// Reached only when the first location lacks the file, so a copy there always
				// takes priority.
				sdPath = FileDownUtil.GetAbsolutPath() + _filepath;
				System.out.println("==== isDownloadFileExist2 "+ sdPath);
				File fileAbsolute = new File(sdPath);
				if (fileAbsolute.exists()) {
					is = new FileInputStream(fileAbsolute);
					length = is.available();
					is.close();
				}
			}				
		}  
		catch (FileNotFoundException e) {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e1) {
			}
			return length;
		} 
		catch (IOException ie){
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		System.out.println("==== isDownloadFileExist1 length = "+ length);
		return length;
	}

	/**
	 * Reads a whole file from the same two locations as isDownloadFileExist, in the same order. It
	 * returns null when the file is missing or a read fails. A read error in the first location
	 * does not fall through to the second.
	 */
	private static byte[] loadFileFromStorage(final String _filepath) {//_filepath:fileName
		System.out.println("| loadFileFromStorage "+ _filepath);
		ByteArrayOutputStream bo = null;		
		FileInputStream fis = null;
		//sdcard
		String sdPath = FileDownUtil.getSdCardFilePaht() + _filepath;
		File file = new File(sdPath);
		if (file.exists()) {
			try {
				fis = new FileInputStream(file);
				byte buffer[] = new byte[Math.max(fis.available(), 1)];
				bo = new ByteArrayOutputStream();

				while(true) {
					int readLen = fis.read(buffer);
					if(readLen == -1) {
						break;
					}

					bo.write(buffer, 0, readLen);
				}

				fis.close();

				byte rtnBytes[] = bo.toByteArray();
				bo.close();
				return rtnBytes;
			} 
			catch (Exception e) {	
				e.printStackTrace();
			}finally {
				try {
					if(fis != null){
						fis.close();
					}
					if (bo != null) {
						bo.close();			
					}
				} catch (IOException e) {							
				}
			}
		}
		else {
			System.out.println("| loadFileFromStorage file not found : sdcard " + sdPath);
			//absolute path
			sdPath = FileDownUtil.GetAbsolutPath() + _filepath;
			File file2 = new File(sdPath);
			if (file2.exists()) {
				try {
					fis = new FileInputStream(file2);
					byte buffer[] = new byte[Math.max(fis.available(), 1)];
					bo = new ByteArrayOutputStream();

					while(true) {
						int readLen = fis.read(buffer);
						if(readLen == -1) {
							break;
						}

						bo.write(buffer, 0, readLen);
					}

					fis.close();

					byte rtnBytes[] = bo.toByteArray();
					bo.close();						
					return rtnBytes;
				} 
				catch (Exception e) {
					e.printStackTrace();
				}finally {
					try {
						if(fis != null){
							fis.close();
						}
						if (bo != null) {
							bo.close();			
						}
					} catch (IOException e) {
					}
				}				
			}
			else {
				System.out.println("| loadFileFromStorage file not found : Absol_path " + sdPath);							
			}
		}
		return null;
	}

//************************ File Access

	/**
     * 경로 반환함수
     * @return File
     */
	public static File ccgxGetPath()
	{
		// Every ccgx file method resolves its name against this private files directory, so names
		// are relative to it.
		return NexusGLActivity.myActivity.getFilesDir();
	}

	/**
	 * 파일에 해당 파일명으로 데이타를 저장함 만일 파일이 존재하지 않을 경우 생성
	 * 
	 * @param strFile
	 *            파일명
	 * @param buf
	 *            데이타
	 * @return 0 에러, 0< 저장한 데이터 사이즈
	 */
	public static int ccgxSaveDataToFile(String strFile, byte[] buf) {
		System.out.println("ccgxSaveDataToFile");

		// Stays 0 on any failure and otherwise becomes the number of bytes written, so an empty
		// buf also reports 0.
		int ret = 0;
		
		File path = ccgxGetPath();
		File newFile = new File(path.getAbsolutePath(), strFile);

		try {
			// The file is created first so that canWrite can be checked on it before opening a
			// stream.
			if (!newFile.exists()) {
				if (!newFile.createNewFile()) {
					System.out
							.println("ccgxSaveDataToFile failed to create new file");
					return ret;
				}
			}

			if (!newFile.canWrite()) {
				System.out.println("ccgxSaveDataToFile canWrite return false");
				return ret;
			}
					
			// MODE_PRIVATE without the append flag truncates the file, so the new data replaces
			// old content instead of adding to it.
			FileOutputStream os = NexusGLActivity.myActivity.openFileOutput(strFile, Context.MODE_PRIVATE);
			try {
				os.write(buf);
				os.flush();
				// sync() forces the bytes to the storage device before returning, so the save is
				// on disk once this call completes.
				os.getFD().sync();
			} finally {
				os.close();
			}
						
			ret = buf.length;
		} 
		catch (Exception e) {
			System.out.println("ccgxSaveDataToFile exception occur");
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * 파일명을 받아 그 파일을 읽어들임
	 * 
	 * @param strFile
	 *            파일명
	 * @return 읽어들인 파일데이타, 에러시 null
	 */
	public static byte[] ccgxLoadDataFromFile(String strFile) {
		System.out.println("ccgxLoadDataFromFile");

		// Null is the result for a missing or unreadable file, a short read, or any exception.
		byte[] buf = null;
		
		File path = ccgxGetPath();
		File newFile = new File(path.getAbsolutePath(), strFile);

		// File confirm
		if (!newFile.exists()) {
			System.out.println("ccgxLoadDataFromFile not exists");
			return buf;
		}
		if (!newFile.canRead()) {
			System.out.println("ccgxLoadDataFromFile can not read");
			return buf;
		}
		
		try {
			FileInputStream is = new FileInputStream(newFile);
			// The file length is cast to int and the whole file is taken with a single read call.
			// If that call returns fewer bytes than the length, null is returned instead of a
			// partial buffer. An empty file reads 0 bytes, which matches, so it yields an empty
			// array.
			int length = (int) newFile.length();
			byte buf2[] = new byte[length];
			BufferedInputStream in = new BufferedInputStream(is);
			int readSize = in.read(buf2);
			in.close();
			
			if (length != readSize) {
				System.out.println("ccgxLoadDataFromFile read size error");
				return buf;
			}
			
			buf = buf2;
			buf2 = null;
		} catch (Exception e) {
			System.out.println("ccgxLoadDataFromFile exception occur");
			e.printStackTrace();			
		}

		return buf;
	}

	/**
	 * 파일 삭제
	 * 
	 * @param strFile
	 *            파일명
	 * @return 성공여부 true or false
	 */
	public static boolean ccgxDeleteFile(String strFile) {
		System.out.println("ccgxDeleteFile = " + strFile);

		File path = ccgxGetPath();
		File newFile = new File(path.getAbsolutePath(), strFile);

		// A missing file reports false, the same as a failed delete.
		if (!newFile.exists()) {
			return false;
		}		
		return newFile.delete();
	}

	/**
	 * 파일의 존재여부를 확인한다.
	 * 
	 * @param strFile
	 *            파일명
	 * @return 파일이 존재하면 파일사이즈, 없으면 0
	 */
	public static int ccgxIsFileExist(String strFile) {
		// The file size is returned only after the whole file has been read and its length
		// confirmed. A missing, unreadable, empty or short-read file gives 0.
		int ret = 0;

		File path = ccgxGetPath();
		File newFile = new File(path.getAbsolutePath(), strFile);
		System.out.println("ccgxIsFileExist Path" + path.getAbsolutePath() + " File : " + strFile);
		// File confirm
		if (!newFile.exists()) {
			System.out.println("ccgxIsFileExist not exists");
			return ret;
		}
		if (!newFile.canRead()) {
			System.out.println("ccgxIsFileExist can not read");
			return ret;
		}

		try {
			FileInputStream is;
			is = new FileInputStream(newFile);
			int length = (int) newFile.length();
			byte buf[] = new byte[length];
			BufferedInputStream in = new BufferedInputStream(is);
			int readSize = in.read(buf);
			in.close();
			if (length != readSize) {
				System.out.println("ccgxIsFileExist read size is mismatch");
				return ret;
			}
			ret = buf.length;
		} catch (Exception e) {
			System.out.println("ccgxIsFileExist exception occur");
			e.printStackTrace();
		}
		return ret;
	}

//************************ 
	
	private static int isFileExist(String _name)
	{
		//length of the data saved in shared preferences, otherwise of the saved file
		System.out.println("||===========================");
		System.out.println("|| isFileExist dataString "+ _name);
		System.out.println("||===========================");
		int rtnFile = 0;
		
		SharedPreferences pre = NexusGLActivity.myActivity.getSharedPreferences("gameSave",
				Context.MODE_PRIVATE);
		// An entry in the gameSave preferences takes precedence even when a file of the same name
		// exists. Its size is the length after Base64Nexus2 decoding, not the length of the stored
		// text.
		String dataString = pre.getString(_name, null);
		
		if(dataString != null){						
			byte rtn[] = Base64Nexus2.decode(dataString);
			System.out.println("|| isFileExist : SharedPreference dataString is valid");
			rtnFile = rtn.length;			
		}else{
			System.out.println("|| isFileExist : SharedPreference dataString is null");
			rtnFile = ccgxIsFileExist(_name);
		}
		
		return rtnFile;
		
	}
		
////=================
////  Save Load
	
	private static int saveFile(String _name, byte pData[])
	{
		System.out.println("||===========================");
		System.out.println("|| Save data "+ _name);
	
		// Writes only to the files directory and leaves any gameSave preference entry untouched,
		// so isFileExist keeps reporting that entry's size until loadFile removes it.
		return ccgxSaveDataToFile(_name, pData);
	}
	
	private static byte[] loadFile(String _name)
	{
		//check preference value
		byte[] rtnFile = null;								  	      	
		System.out.println("||===========================");
		System.out.println("|| Load  = "+ _name);
			
		SharedPreferences pre = NexusGLActivity.myActivity.getSharedPreferences("gameSave",
				Context.MODE_PRIVATE);
		// A non-null entry means the data is still held in preferences; the block below moves it
		// to the files directory before reading.
		String dataString = pre.getString(_name, null);
		
		if(dataString != null){
			System.out.println("|| dataString "+ dataString);
			System.out.println("||===========================");
			byte rtn[] = Base64Nexus2.decode(dataString);						
			
			//file not exist in files dir
			if(ccgxIsFileExist(_name) == 0)
			{
				ccgxSaveDataToFile(_name, rtn);
			}
			
			//file exist in files dir
			if(ccgxIsFileExist(_name) == rtn.length)
			{				
				SharedPreferences.Editor editor = pre.edit();
				editor.remove(_name);
				editor.commit();
			}
			
			// The result always comes from the file, so after a size mismatch the file's contents
			// are returned, not the preference data.
			rtnFile = ccgxLoadDataFromFile(_name);
			
		}
		else{
			rtnFile = ccgxLoadDataFromFile(_name);
		}
		return rtnFile;		
	}

	
	private static int deleteFile(String _name){
		//remove preference value
		System.out.println("||===========================");
		System.out.println("|| delete data "+ _name);
		System.out.println("||===========================");
		
		// The preference entry is removed whether or not a file exists; commit() writes it
		// synchronously. The return is 1 only when the file itself was deleted.
		SharedPreferences pre = NexusGLActivity.myActivity.getSharedPreferences("gameSave", Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = pre.edit();
		editor.remove(_name);
		editor.commit();
		
		return ccgxDeleteFile(_name) ? 1 : 0;
	}	
	
	/**
	 * Same directory that ccgxGetPath returns, given as an absolute path string.
	 */
	private static String getAbsolueFilePath(){
		return NexusGLActivity.myActivity.getFilesDir().getAbsolutePath();
	}

	private static void stopAndroidSound() {
		NexusSound.stopAllSound();
	}
	
	private static void vibrateAndroid(int _time) {
		NexusSound.Vibrator(_time);
	}

	private static void finishApp() {
	}

	/**
	 * Converts frames per second into the seconds per frame the renderer takes; for example, 30
	 * gives about 0.0333. With 0, the double division gives Infinity instead of throwing.
	 */
	private static void SetSpeed(int _speed) {
		Cocos2dxRenderer.setAnimationInterval(1.0 / _speed);
	}

	private static void changeUIStatus(int _status) {
		NexusGLActivity.uiViewControll.changeUIStatus(_status);
	}
	
	private static byte[] getInetHostAddress(String _url) {
		try {
			for (InetAddress addr : InetAddress.getAllByName(_url)) {
				if ((addr instanceof Inet4Address)) {
					return ((Inet4Address) addr).getHostAddress().getBytes();
				}
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * textInputed is held by the UI controller. getPlayerName and getPlayerNameByte read what the
	 * player typed, and clearPlayerName resets it to empty.
	 */
	private static String getPlayerName() {
		return NexusGLActivity.uiViewControll.textInputed;
	}
	
	/**
	 * getBytes uses the platform default charset, like every byte-returning getter in this class.
	 */
	private static byte[] getPlayerNameByte() {
		return NexusGLActivity.uiViewControll.textInputed.getBytes();
	}
	
	private static void clearPlayerName() {
		NexusGLActivity.uiViewControll.textInputed = "";
	}
	
	/**
	 * Same pattern as the name getters, for the numeric input field; clearNumber resets it to
	 * empty.
	 */
	private static byte[] getPlayerNumberByte() {
		return NexusGLActivity.uiViewControll.numberInputed.getBytes();
	}
	
	private static void clearNumber() {
		NexusGLActivity.uiViewControll.numberInputed = "";
	}

	/**
	 * Each device query below turns GvUtils's string for the activity into bytes for the caller.
	 */
	private static byte[] getPhoneNumber() {
		return GvUtils.getPhoneNumber(NexusGLActivity.myActivity).getBytes();
	}

	private static byte[] getOldPhoneNumber() {
		return GvUtils.getOldPhoneNumber(NexusGLActivity.myActivity).getBytes();
	}
	
	private static byte[] getPhoneModel() {
		return GvUtils.getPhoneModel().getBytes();
	}

	private static byte[] getMacAddress() {
		return GvUtils.getMacAddress(NexusGLActivity.myActivity).getBytes();
	}
	
	private static byte[] getDeviceID() {
		return GvUtils.getDeviceID(NexusGLActivity.myActivity).getBytes();
	}
	
	private static byte[] getAndroidID() {
		return GvUtils.getAndroidID(NexusGLActivity.myActivity).getBytes();
	}
	
	private static byte[] getSimSerialNumber() {
		return GvUtils.getSimSerialNumber(NexusGLActivity.myActivity).getBytes();
	}
	
	private static byte[] getOsVersion() {
		return GvUtils.getOsVersion().getBytes();
	}
	
	/**
	 * A fixed label, not read from the device.
	 */
	private static byte[] getDeviceType() {
		return "AD Default".getBytes();
	}
	
	private static byte[] getLanguage() {
		return GvUtils.getLanguage(NexusGLActivity.myActivity).getBytes();
	}
	
	private static byte[] getCarrierName() {
		return GvUtils.getCarrierName(NexusGLActivity.myActivity).getBytes();
	}
	
	/**
	 * Logs and returns the same profile value as getGameMarketCode.
	 */
	private static int getCompany() {
		System.out.println("||||| getCompany "+ GvProfileData.getCompany());
		return GvProfileData.getCompany();
	}
	
	/**
	 * Returns the ConnectivityManager type constant of the active network, such as TYPE_WIFI, when
	 * it is connected; otherwise -1. The result is logged either way.
	 */
	public static int isNetAvailable() {

		ConnectivityManager conn_manager = (ConnectivityManager) NexusGLActivity.myActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo network_info = conn_manager.getActiveNetworkInfo();

		boolean _reachable = false;
		if ((network_info != null) && (network_info.isConnected())) {
			_reachable = true;
		}
		
		System.out.println("+-----------------------------------");
		System.out.println("|isNetAvailable()");
		System.out.println("|\t_reachable = " +_reachable);
		// Checked separately because a network that exists but is not connected is still logged by
		// type.
		if(network_info != null){
			System.out.println("|\t network_info.getType() = "+network_info.getType());
		}		
		System.out.println("+-----------------------------------");
		
		if (_reachable) {
			return network_info.getType();
		} else {
			return -1;
		}
	}
	
	private static int netConnect(){
		return isNetAvailable();
	}
	
	/**
	 * new Handler() binds to the looper of the thread that first loads this class, so that thread
	 * must have one. Every runnable posted below runs there, and the view changes need it to be
	 * the main thread.
	 */
	private static Handler mHandler = new Handler();
	private static Handler mHandler2 = new Handler();
	/**
	 * Posts the change instead of touching the view directly, so callers on any thread can use it;
	 * the bar is looked up again on each run.
	 */
	public static void showLoadingDialog() {
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				ProgressBar bar = NexusGLActivity.myActivity.findViewById(R.id.progress_small);
				bar.setVisibility(View.VISIBLE);
			}
		});
	}
	
	public static void hideLoadingDialog() {
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				ProgressBar bar = NexusGLActivity.myActivity.findViewById(R.id.progress_small);
				bar.setVisibility(View.INVISIBLE);
			}
		});
	}
	
	private static String getVersion(){
		return GvProfileData.getApp_ver();
	}

//*****************************	
	
	public static long getTotalMemory(){
		// Heap bytes the runtime has currently reserved, not the device total.
		return Runtime.getRuntime().totalMemory();
	}
	
	public static int getAppVersion()
	{
		// Returned when the package lookup fails.
		int version = 100;
		try {
			version = NexusGLActivity.myActivity.getPackageManager().getPackageInfo(NexusGLActivity.myActivity.getPackageName(),0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		System.out.println("getAppVersion : "+version );
		return version;
	}
	
	public static long getMaxMemory(){
		return Runtime.getRuntime().maxMemory();	
	}
	
	public static long getFreeMemory(){
		return Runtime.getRuntime().freeMemory();	
	}
	
	/**
	 * Bytes in use equal reserved minus free; for example, 64 MB reserved with 20 MB free gives 44
	 * MB.
	 */
	public static long getUsedMemory(){
		return Runtime.getRuntime().totalMemory()-Runtime.getRuntime().freeMemory();	
	}
	
	/**
	 * Opens the interstitial screen in update mode with the finish label and text. It sets
	 * NexusGLActivity.isForceToClose before starting, and expects a result under
	 * CircleStatic.REQUEST_TO_UPDATE.
	 */
	public static void updateDialogue(){
		System.out.println("||||||| updateDialogue");
		final Intent intent = new Intent(NexusGLActivity.myActivity,
				GvInterstitialActivity.class);
		
		intent.putExtra("IS_UPDATE", "1");
		
		intent.putExtra("NAME", NexusGLActivity.myActivity.getResources().getString(R.string.txt_finish_label));
		intent.putExtra("DESCRIPTION", NexusGLActivity.myActivity.getResources().getString(R.string.txt_finish));
		intent.putExtra("TARGET_URL", " ");
		
		if(NexusGLActivity.myActivity != null)
		{
			NexusGLActivity.isForceToClose = true;
			NexusGLActivity.myActivity.startActivityForResult(intent, CircleStatic.REQUEST_TO_UPDATE);
		}
	}
	
	/**
	 * All four byte arrays are decoded as UTF-8 before being handed to GvUtils; _pushId and
	 * _seconds pass through unchanged.
	 */
	private static void setLocalPushNotification(int _pushId, byte[] _title, byte[] _sender, byte[] _message, byte[] _callbackUrl, int _seconds) {
		String title = null;
		String sender = null;
		String message = null;
		String callback = null;
		
		try {
			title = new String(_title, "utf-8");
			sender = new String(_sender, "utf-8");
			message = new String(_message, "utf-8");
			callback = new String(_callbackUrl, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		
		GvUtils.setLocalPushNotification(NexusGLActivity.myActivity, 
				_pushId, 
				title, 
				sender, 
				message, 
				callback, 
				_seconds);
	}
	
	private static void cancelLocalPushNotification(int _pushId) {
		GvUtils.cancelLocalPushNotification(NexusGLActivity.myActivity, _pushId);
	}
	
	
	/**
	 * Only 1 counts as accepted, and any other value stores false; isUserAcceptC2dm maps the
	 * stored flag back to 1 or 0.
	 */
	private static void setUserAcceptC2dm(int _isAccept) {
		GvDataManager.shared().setUserAcceptC2dm(NexusGLActivity.myActivity, _isAccept == 1);
	}

	private static int isUserAcceptC2dm() {
		return GvDataManager.shared().isUserAcceptC2dm(NexusGLActivity.myActivity) ? 1 : 0;
	}
	
	//for track
	/**
	 * 페이지 뷰 트래킹
	 * @param str
	 */
	public static void trackPageViewDispatch(String str) {
		NexusGLActivity.AnalyticsTrackPageView(str);
	}
	/**
	 * 이벤트 트래킹
	 * @param _action
	 * @param _lable
	 */
	public static void trackEventDispatch(String _action, String _lable) {
		NexusGLActivity.AnalyticsTrackEvent(_action, _lable);
	}
	
	/**
	 * These login helpers forward to the activity, which holds the credentials and login state.
	 */
	public static byte[] getRentevoLiveID(){
		return NexusGLActivity.myActivity.getRentevoLiveID();
    }
	public static byte[] getRentevoLivePW(){
		return NexusGLActivity.myActivity.getRentevoLivePW();
    }
	
	public static int isRentevoLiveLogined(){
		return NexusGLActivity.myActivity.isRentevoLiveLogined();
	}
    public static void reqestRentevoLiveLogin(){
    	NexusGLActivity.myActivity.reqestRentevoLiveLogin();
    }
    
    public static void reqestRentevoLiveApp()
    {
    	NexusGLActivity.myActivity.requestRentevoLiveApp();
    }
    
		
	private static void showTitleComponent()
	{
		// Posted so that the activity's view change runs on mHandler's thread; the three methods
		// below follow the same pattern.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				NexusGLActivity.myActivity.showTitleComponent();
			}
		});
	}
	
	private static void hideTitleComponent() {
		
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				NexusGLActivity.myActivity.hideTitleComponent();
			}
		});
	}
	
	private static void showTermsButton() {
		
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				NexusGLActivity.myActivity.showTermsButton();
			}
		});
	}
	
	private static void hideTermsButton() {
		
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				NexusGLActivity.myActivity.hideTermsButton();
			}
		});
	}
	
	/**
	 * Reads the glQuality value written by saveGLOptionLinear from the glOptions file, and
	 * defaults to 1 when none was saved.
	 */
	private static int getGLOptionLinear() {
		SharedPreferences settings = NexusGLActivity.myActivity.getSharedPreferences("glOptions", Context.MODE_PRIVATE);
		return settings.getInt("glQuality", 1);
	}
	
	public static void saveGLOptionLinear(final int _mode){
		// commit() writes synchronously, so a read straight after sees the new value.
		SharedPreferences settings = NexusGLActivity.myActivity.getSharedPreferences("glOptions", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("glQuality", _mode);
		editor.commit();
		settings = null;	
	}

    /**
     * The item name arrives as bytes in the KSC5601 charset. If the runtime lacks that charset,
     * the request still goes ahead with a null name.
     */
    private static void requestIAP(int _itemSequence, String _productId, byte[] _itemName){
    	String _name = null;
		try {
			_name = new String(_itemName, "KSC5601");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		NexusGLActivity.reqeustIAP(_itemSequence, _productId, _name);
    }
    

    /**
     * The three item getters return InApp's strings for the product id as platform-charset bytes.
     */
    public static byte[] getItemDetails(String _produckId){
		return InApp.shared().getItemDetails(_produckId).getBytes();
	}
	
    public static byte[] getItemPrice(String _produckId){
		return InApp.shared().getItemPrice(_produckId).getBytes();
	}
	
    public static byte[] getItemDescription(String _produckId){
		return InApp.shared().getItemDescription(_produckId).getBytes();
	}
	
    public static boolean isPanddingItem(String _productId) 
    {
    	return InApp.shared().isPandingIabItem(_productId);
    }
    
    /**
     * InApp interprets the codes passed to sendHandMessage; this method sends 3001 with no
     * payload.
     */
    public static void requestItemDetails() {
    	InApp.shared().sendHandMessage(3001);
	}
    
    /**
     * The caller's event id becomes the message code, and the response code goes with it.
     */
    public static void sendIabEventResponseCode(int _eventId, int _code) {
    	InApp.shared().sendHandMessage(_eventId, _code);
    }
    
    /**
     * Sends code 3004 with the product id as its payload.
     */
    public static void requestItemConsum(String _produckId){
		InApp.shared().sendHandMessage(3004, _produckId);
	}
    
    /**
     * Sends code 3 with the message text as its payload.
     */
    public static void sendAlertMessage(String _message){
    	InApp.shared().sendHandMessage(3, _message);
   }
    
    /**
     * Shorter form that fills the third and fourth messages with empty strings.
     */
    public static void NativeEventMessage(int _eventCode, String _message1, String _message2, int _responseCode, int _data2, int _data3) {
    	
    	NativeEventMessage(_eventCode, _message1, _message2, "", "", _responseCode, _data2, _data3);
    }
    
    /**
     * Only queues the event on the UI controller's eventQueue for later handling; nothing acts on
     * it here.
     */
    public static void NativeEventMessage(int _eventCode, String _message, String _message2, String _message3, String _message4, int _responseCode, int _data2, int _data3) {
    	
    	NexusGLActivity.uiViewControll.eventQueue.Enqueue(_eventCode, _message, _message2, _message3, _message4, _responseCode, _data2, _data3);
    }
    
	/**
	 * Implemented in the native library through JNI; each call throws UnsatisfiedLinkError until
	 * that library is loaded.
	 */
	public native static String		NativeGetPublicKey();
    public native static void 		NativeIsNexusOne(boolean _isNexusOne);
	public native static void 		NativeInitWithBufferSize(int _width, int _height);
    public native static void 		NativeInitDeviceInfo(int _width, int _height);
    public native static void 		NativeResize(int _width, int _height);
    public native static void 		NativeRender();
    public native static void 		NativePauseClet();
    public native static void 		NativeResumeClet();
    public native static void 		NativeDestroyClet();
    public native static int 		NativeUnLockItem(int _itemId, int _count);
    public native static void 		NativeHandleInAppBiiling(String _itemName, int _eventCode, int _data2);
    public native static void 		NativeResponseIAP(String _produckId, int _responseCode);
    public native static void 		NativeNetTimeOut();
    public native static void 		NativeAsyncTimerCallBack(int _timerIndex);
    public native static void 		NativeAsyncTimerCallBackTimeStemp(int _timerIndex, int _timeStemp);
    /**
     * Haptic player shared by initHapticVibrator, hapticVibrate and hapticVibrateStop; null means
     * haptics are unavailable.
     */
    public static Launcher 		m_launcher;
    /**
     * Media type codes accepted by the DLC media methods below.
     */
    public static int 				MT_EXTERNAL = 0;
    public static int 				MT_INTERNAL = 1;
    public static int 				MT_ALL = 2;
    /**
     * Result codes; DLCIsAvailableMediaType returns only DLC_RET_SUCCESS or DLC_RET_ERROR.
     */
    public static int 				DLC_RET_SUCCESS = 1;
    public static int 				DLC_RET_NOTEXIST = 2;
    public static int 				DLC_RET_NOTCONNECTED = 3;
    public static int 				DLC_RET_NOMEMORY = 4;
    public static int 				DLC_RET_UNZIPERROR = 5;
    public static int 				DLC_RET_ERROR = 0;
    
	/**
	 * URL 열기
	 * @param _query
	 */
	public static void openUrl(String _query) {
	
		GvUtils.openUrl(NexusGLActivity.myActivity, _query);
	}
	
	public static void requestOfferwall() {
		RentevoGift.requestOffer();
	}
	
	public static void requestRentevoGift() {
		RentevoGift.requestRentevoGift();
	}
	
	public static int isOfferwallEnabled()
	{		
		return GiftData.isOfferwallEnabled ? 1 : 0;
	}
	
	/**
	 * Hands over the pending gift string once and then clears it. A second call returns "0" until
	 * a new string is set, and "0" also stands for no string at all.
	 */
	public static byte[] getRentevoGiftString() {
		String rtnStr = RentevoGift.getGiftString(); 
		if(rtnStr == null){
			rtnStr = "0";
		}
		 
		RentevoGift.setGiftString(null);
		return rtnStr.getBytes();
	}
	
	
	public static boolean getDLRollingOut()
	{
		return GvSecurity.isDLRuntime();
	}
		
	/**
	 * Free bytes on the file system holding path, less a reserve of four blocks; for example,
	 * 4096-byte blocks with 100 free give 96 * 4096 = 393216. The 4L makes the product long, so
	 * large volumes do not overflow an int. Fewer than four free blocks gives a negative result.
	 */
	public long availableSize(String path)
	{
		StatFs stat   = new StatFs(path);
		int blockSize = stat.getBlockSize();

		return (blockSize * (stat.getAvailableBlocks() - 4L));
	}
	
	public static void NexusTouchGestureEnable(boolean b)
	{
		// This and the other instance gesture calls go to the shared nexusTouch; the two setters
		// that call NexusTouch statically do not need it assigned.
		nexusTouch.setGestureEnable(b);
	}
	
	public static String NexusTouchGestureName()
	{
		return nexusTouch.getGestureName();
	}
	public static void NexusTouchInitGestureName()
	{
		nexusTouch.initGestureName();
	}
	
	public static void NexusTouchSimpleFlingEnable(boolean b, int nVel, int nDis)
	{
		nexusTouch.setSimpleFling(b, nVel, nDis);
	}
	
	public static void NexusTouchSetCheckGestureBuilder(boolean b)
	{
		NexusTouch.SetCheckGestureBuilder(b);
	}
	
	public static void NexusTouchSetUseCustomeGesture(boolean b)
	{
		NexusTouch.SetCheckUseCustomeGesture(b);
	}
	
	public static void NexusTouchSetShowGestureLine(boolean b)
	{
		nexusTouch.setShowGestureLine(b);
	}
	
	
	
	public static void NexusSensorEnable(boolean b)
	{
		// Every sensor call goes to the shared nexusSensor with no null check.
		nexusSensor.NexusSensorEnable(b);
	}
	
	public static void NexusSensorOrientationType(int type) {
		nexusSensor.InitNexusSensorOrientationType(type);
	}
	
	public static boolean IsNexusSensorTopOrientation() {
		return nexusSensor.IsTopOrientaion();
	}
	
	public static boolean IsNexusSensorBottomOrientation() {
		return nexusSensor.IsBottomOrientaion();
	}
	
	public static boolean IsNexusSensorLeftOrientation() {
		return nexusSensor.IsLeftOrientaion();
	}
	
	public static boolean IsNexusSensorRightOrientation() {
		return nexusSensor.IsRightOrientaion();
	}
	
	public static int GetNexusSensorXInc() {
		return nexusSensor.GetOrientationXInc();
	}
	
	public static int GetNexusSensorYInc() {
		return nexusSensor.GetOrientationYInc();
	}

	
	public static int GetNexusSensorXAngle() {
		return nexusSensor.GetOrientationXAngle();
	}
	
	public static int GetNexusSensorYAngle() {
		return nexusSensor.GetOrientationYAngle();		
	}
	
	public static boolean IsNexusSensorShakeDevice() {
		return nexusSensor.IsShakeDevice();
	}
	
	public static boolean IsNexusSensorTopAcceleration() {
		return nexusSensor.IsTopAcceleration();
	}
	
	public static boolean IsNexusSensorBottomAcceleration() {
		return nexusSensor.IsBottomAcceleration();
	}
	
	public static boolean IsNexusSensorLeftAcceleration() {
		return nexusSensor.IsLeftAcceleration();
	}
	
	public static boolean IsNexusSensorRightAcceleration() {
		return nexusSensor.IsRightAcceleration();
	}
	
	/**
	 * Stores the text where getPlayerName reads it, then asks the text input view to refresh
	 * through setText().
	 */
	public static void NexusSetText(String pStr)
	{
		NexusGLActivity.uiViewControll.textInputed = pStr;
		
		com.rentevo.zenonia5.ui.SkeletonUIControllerView.textInput.setText();

	}
	
	/**
	 * Sets a static limit on UIEditText that applies to every text input;
	 * NexusSetMaxLengthNumberInput does the same for number input.
	 */
	public static void NexusSetMaxLengthTextInput(int nLength) {
		UIEditText.nLengthMaxText = nLength;
	}
	
	public static void NexusSetMaxLengthNumberInput(int nLength) {
		UIEditNumber.nLengthMaxNumber = nLength;
	}
	public native static void InitializeJNIGlobalRef();
	public native static void handleCletEvent(int _type, int _data0, int _data1, int _data2);
	public native static void handleCletEventEx(int eventType, String _message, String _data1, String _data2, String _data3, int _data4, int _data5, int _data6);
	public native static void SetCletStarted(boolean _flag);
	public native static void NativeGetPlayerName(String name);
	
	/**
	 * Capitalised alias that posts the same hide as hideLoadingDialog.
	 */
	public static void HideLoadingDialog() {
		hideLoadingDialog();	
	}
	
	//Base64Nexus encryt decrypt
	public static String doubleEncrypt(String _rowData){
		// Encodes to Base64Nexus2 text, swaps K, W, M and Y for %, ^, @ and #, then encodes the
		// result again; doubleDecrypt undoes these steps in reverse order.
		String _encript1 = Base64Nexus2.encode(_rowData.getBytes());
		String _encript2 = _encript1.replace("K", "%").replace("W", "^").replace("M", "@").replace("Y", "#");
		return Base64Nexus2.encode(_encript2.getBytes());
	}
	
	public static String doubleDecrypt(String _rowData){
		// Decodes, restores the four swapped letters, then decodes again. Both string conversions
		// use the platform default charset, so both ends need the same one.
		byte[] _decript1 = Base64Nexus2.decode(_rowData);
		String _encript1 = new String(_decript1);
		String _encript2 = _encript1.replace("%", "K").replace("^", "W").replace("@", "M").replace("#", "Y");
		return new String(Base64Nexus2.decode(_encript2));
	}
	
	public static boolean getFileUp(){
		return GvSecurity.isFileDL();
	}
	
	//downloadContoll
	public static long DLCGetUpdateTime(String srcPath)
	{
		return com.rentevo.lib.dlc.DlcUtil.getListModified(srcPath);
	}
	
	public static int  DLCDownloadFileAndUnZip(boolean bShowProgress, String srcPath, String dstPath, String Name, long fileSize)
	{
		// Forwards the activity along with the request; the progress flag goes last.
		return com.rentevo.lib.dlc.DlcUtil.GetDlcFileFromServer(NexusGLActivity.myActivity, srcPath, dstPath, Name, (int)fileSize, bShowProgress);
	}

	public static int  DLCIsAvailableMediaType(int mediaType)
	{
		// Unknown media codes fall through to DLC_RET_ERROR. External storage succeeds only when
		// FileDownUtil reports it usable, while internal and all always succeed.
		int ret = DLC_RET_ERROR;
		if(mediaType == MT_EXTERNAL)
		{
			boolean bMounted = FileDownUtil.canUseExternalMemory();
			ret = bMounted ? DLC_RET_SUCCESS : DLC_RET_ERROR;
		} else if( mediaType == MT_INTERNAL )
			ret =  DLC_RET_SUCCESS;
		else if( mediaType == MT_ALL )
			ret =  DLC_RET_SUCCESS;
		return ret;
		
	}
	
	public static long  DLCGetAvailableMediaSize(int mediaType)
	{
		// MT_ALL and unknown codes report 0 bytes.
		long size = 0;
		if(mediaType == MT_EXTERNAL)
			size = FileDownUtil.getExteranlMemoryAvailableSize();
		else if( mediaType == MT_INTERNAL )
			size = FileDownUtil.getAvailableInternalMemorySize();
		return size;
	}
	
	public static byte[]  DLCGetPathOfMediaType(int mediaType)
	{
		// MT_ALL and unknown codes give an empty array.
		String mediaPath = "";
		if( mediaType == MT_EXTERNAL )
			mediaPath = com.rentevo.lib.dlc.DlcUtil.getExternalStorageFilePath(NexusGLActivity.myActivity);
		else if(mediaType == MT_INTERNAL)
			mediaPath = com.rentevo.lib.dlc.DlcUtil.getAbsolueFilePath(NexusGLActivity.myActivity);
		return mediaPath.getBytes();
	}
	
	public static void DLCSetPath(String path)
	{
		com.rentevo.lib.dlc.DlcUtil.setDlcPath(path);
	}
	
	public static int getGameID()
	{
		return GvProfileData.getGid();
	}
	
	/**
	 * Returns the same profile value as getCompany.
	 */
	public static int getGameMarketCode()
	{
		return GvProfileData.getCompany();
	}
	
	public static int getGameSaleCode() 
	{
		return GvProfileData.getSale_cd();
	}
	
	/**
	 * Empties a folder by deleting it and creating it again. It is synchronized on the class so
	 * two callers cannot interleave the delete and the recreate. It returns true only when both
	 * steps succeed.
	 */
	public static synchronized boolean deleteFolderRecursive(String strPath) {
		
		boolean bDeleteDlcFolder = com.rentevo.lib.dlc.DlcUtil.DeleteFolder(NexusGLActivity.myActivity, strPath);
		
		if (bDeleteDlcFolder)
		{
			// recreate the emptied folder; 1 means success
			int result = com.rentevo.lib.dlc.DlcUtil.makeFolder(NexusGLActivity.myActivity, strPath);
			if (result == 1)
				return true;
			else
				return false;
		}
		else
			return false;
	}
	
	/**
	 * Works like ccgxSaveDataToFile, with the same create, writability check, write, sync and
	 * return rules, but uses the caller's strPath instead of the files directory.
	 */
	public static int DLCSaveDataToFile(String strPath, String strFile, byte[] buf) {
		System.out.println("DLCSaveDataToFile strPath=" + strPath);
		System.out.println("DLCSaveDataToFile strFile=" + strFile);

		int ret = 0;
		
		String pathName = strPath + strFile;
		File newFile = new File(strPath, strFile);
		
		try {
			if (!newFile.exists()) {
				if (!newFile.createNewFile()) {
					System.out.println("DLCSaveDataToFile failed to create new file");
					return ret;
				}
			}
			
			if (!newFile.canWrite()) {
				System.out.println("DLCSaveDataToFile canWrite return false");
				return ret;
			}
			
			// Passing false for append truncates an existing file, so the old content is replaced.
			FileOutputStream stream = new FileOutputStream(pathName, false);
			if (stream != null) {
				try {
					stream.write(buf);
					stream.flush();
					stream.getFD().sync();
				} finally {
					stream.close();
				}
			}
			ret = buf.length;
		} catch (Exception e) {
			System.out.println("DLCSaveDataToFile exception occur");
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Same read rules as ccgxLoadDataFromFile, under the caller's directory: null for a missing or
	 * unreadable file, a short read, or an exception.
	 */
	public static byte[] DLCLoadDataFromFile(String strPath, String strFile) {
		System.out.println("DLCLoadDataFromFile strPath=" + strPath);
		System.out.println("DLCLoadDataFromFile strFile=" + strFile);

		byte[] buf = null;
		File newFile = new File(strPath, strFile);
		
		if (!newFile.exists()) {
			System.out.println("DLCLoadDataFromFile not exists");
			return buf;
		}
		if (!newFile.canRead()) {
			System.out.println("DLCLoadDataFromFile can not read");
			return buf;
		}
		
		try {
			FileInputStream is = new FileInputStream(newFile);
			int length = (int) newFile.length();
			byte buf2[] = new byte[length];
			BufferedInputStream in = new BufferedInputStream(is);
			int readSize = in.read(buf2);
			in.close();
			if (length != readSize) {
				System.out.println("DLCLoadDataFromFile read size error");
			}else {
				buf = buf2;
			}
			buf2 = null;
		} catch (Exception e) {
			System.out.println("DLCLoadDataFromFile exception occur");
			e.printStackTrace();
		}
		return buf;
	}
	
	/**
	 * Returns false both when the file is missing and when deletion fails.
	 */
	public static boolean DLCDeleteFile(String strPath, String strFile) {
		System.out.println("DLCDeleteFile strPath=" + strPath);
		System.out.println("DLCDeleteFile strFile=" + strFile);
		File newFile = new File(strPath, strFile);
		
		if (!newFile.exists()) {
			return false;
		}
		return newFile.delete();
	}
	
	/**
	 * Reads the file in full to confirm its size, as ccgxIsFileExist does; 0 means missing,
	 * unreadable, empty, short read or error.
	 */
	public static int DLCIsFileExist(String strPath, String strFile) {
		int ret = 0;
		
		System.out.println("DLCIsFileExist strPath=" + strPath);
		System.out.println("DLCIsFileExist strFile=" + strFile);
		File newFile = new File(strPath, strFile);
		
		if (!newFile.exists()) {
			System.out.println("DLCIsFileExist not exists");
			return ret;
		}
		if (!newFile.canRead()) {
			System.out.println("DLCIsFileExist can not read");
			return ret;
		}
		
		try {
			FileInputStream is = new FileInputStream(newFile);
			int length = (int) newFile.length();
			byte buf[] = new byte[length];
			BufferedInputStream in = new BufferedInputStream(is);
			int readSize = in.read(buf);
			in.close();
			
			if (length != readSize) {
				System.out.println("DLCIsFileExist read size is mismatch");
			}
			else {
				ret = buf.length;
			}
		} catch (Exception e) {
			System.out.println("DLCIsFileExist exception occur");
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Builds a new haptic Launcher for the activity, dropping any earlier one. If construction
	 * throws a RuntimeException the field stays null, so isHapticReady reports false and the play
	 * calls do nothing.
	 */
	public static void initHapticVibrator() {
				try {
					if (m_launcher != null)
						m_launcher = null;
						
		            m_launcher = new Launcher(NexusGLActivity.myActivity);
				} catch (RuntimeException e)
				{		
					m_launcher = null;
					e.printStackTrace();
				}
	}
	
	public static boolean isHapticReady() {
		return m_launcher != null;
	}
	
	/**
	 * Plays the effect numbered _code; runtime errors from the player are logged, not thrown, and
	 * hapticVibrateStop follows the same rule.
	 */
	public static void hapticVibrate(int _code) {
				try {
					if (m_launcher != null) {
						m_launcher.play(_code);
					}
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
	}
	
	public static void hapticVibrateStop() {
				try {
					if (m_launcher != null) {
						m_launcher.stop();
					}
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
	}
	
	public static boolean isAsiaClient() {
		// Passes the activity to GvUtils and returns its answer unchanged.
		return GvUtils.isAsiaClient(NexusGLActivity.myActivity);
	}
}
