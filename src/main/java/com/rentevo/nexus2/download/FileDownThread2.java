/*
 * Downloads one file over HTTP on its own thread and reports the outcome through
 * Natives.NativeEventMessage with event 6001, except for folder errors, which go to
 * NexusGLActivity.myActivity. run reads the content length to choose external or internal storage,
 * creates the folder, and streams the body in 2048-byte chunks without progress reports or
 * unpacking. The file is written to the base path, mFilePath, "/" and mFileName. pauseWork sets a
 * flag under this object's lock, and the next pass of the loop aborts the download and deletes the
 * partial file.
 */
package com.rentevo.nexus2.download;

import android.util.Log;

import com.rentevo.circle.utils.GvUtils;
import com.rentevo.nexus2.Natives;
import com.rentevo.nexus2.NexusGLActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownThread2  extends Thread {

	private String mFileUrl;
	private String mFilePath;
	private String mFileName;
	/**
	 * The constructor does not set this; run fills it from the server's content length, and it
	 * stays 0 if that request fails.
	 */
	private int mFileSize;

	
	public FileDownThread2(String _fileUrl, String _filePath, String _fileName) {

		this.mFileUrl = _fileUrl;
		this.mFilePath = _filePath;
		this.mFileName = _fileName;
		
	}

	public void run() {

		
		 HttpURLConnection httpConnection = null;
		   
		   	int length 	= 0;
		   	int numWritten = 0;

		   	
		   	// get the file size
		    try{
		    	URL url = new URL(mFileUrl);
		    	httpConnection = (HttpURLConnection)url.openConnection();	    	
		    	httpConnection.setConnectTimeout(20000);
		    	httpConnection.setReadTimeout(20000);	    	
		    	mFileSize = httpConnection.getContentLength();	    	
			}catch(Exception ex){
				// A failure here is only printed; run continues with mFileSize at 0, which the
				// external check treats as unknown and replaces with 2048000 bytes.
				ex.printStackTrace();			
			}finally{
				if ( httpConnection != null )
					httpConnection.disconnect();
			}
		    
		    
		    // Start download file by HTTP
	    	GvUtils.log("FileDownThread2.java >> GetFileFormHttp() Begin");    	
	        GvUtils.log("FileDownThread2.java >> GetFileFormHttp( "+mFileUrl.toString()+ ", " 
	        		+ mFilePath.toString()+", "+mFileName.toString()+
	        		", "+mFileSize+" )");        
	        

	    	// check storage, external memory 3배 보다 적은데, internal memory 2mb 보다 작으면 오류
	        boolean isExternal;
	  String path;
	        // External storage needs more than three times the size, or 2048000 bytes when the
	        // size is unknown; the base path in that case is the literal "/sdcard/".
	        if( FileDownUtil.getExteranlMemoryAvailableSize() > (mFileSize <= 0 ? 2048000 : mFileSize * 3) )
	    	{
	    		// external memory
	    		path = "/sdcard/";
	    		isExternal = true;
	    	}
	    	else
	    	{
	    		// internal memory
	    		if(FileDownUtil.getAvailableInternalMemorySize() < (mFileSize == 0 ? 2048000 : mFileSize * 3))
	 			{
	 				FileDownUtil.mFileDownRet = FileDownUtil.ERROR_FAIL;
	 				// Running out of space ends the run here, before any file is created;
	 				// FileDownUtil.mFileDownRet and the native event both get ERROR_FAIL.
	 				Natives.NativeEventMessage(6001, "", "", "", "", FileDownUtil.ERROR_FAIL, 0, 0);
	 				return;
	 			}
	    		// internal memory 사용.
	    		isExternal = false;
	    		path = FileDownUtil.GetAbsolutPath();
	    	}
	      
	      
	    	GvUtils.log("FileDownThread2.java > path = " + path);
	    	

	          
	        // download zip dir file in external storage.

		      int makefolder_result = FileDownUtil.makeFolder2(isExternal, mFilePath + "/");
		      GvUtils.log("GvUtils.makeFolder result x:" + makefolder_result);
		      GvUtils.log("GvUtils.makeFolder file x:" + mFilePath + mFileName);
		      
		      // Any folder failure is checked here, not only for zip files. When a non-empty file
		      // already exists, failure is reported but there is no return, so the download
		      // continues and overwrites it; otherwise the run stops with ERROR_MAKEFOLDER_FAIL
		      // and no native event is sent.
		      if(makefolder_result<0)
		      {
		 	 	  File del_file = new File(path + mFilePath + "/" + mFileName);
		 	 	  GvUtils.log("Making Temp zip file x:"+path+ mFilePath + "/" + mFileName);
		 	      if(del_file.exists() && del_file.length()>0) {
	        		  	  FileDownUtil.mFileDownRet = FileDownUtil.ERROR_FAIL;
	        		  	  NexusGLActivity.myActivity.reportFailure();
		 	      } else {
		 	   		  FileDownUtil.mFileDownRet = FileDownUtil.ERROR_MAKEFOLDER_FAIL;
		 	   		  GvUtils.log("Making Temp zip file :ERROR_MAKEFOLDER_FAIL");
		 	   		  NexusGLActivity.myActivity.reportFailure();
	        		  return;
		 	   	  }
		      }
		      // download zip dir file in external storage end.
		      
		    
	        OutputStream out = null;
	        InputStream in = null;

			try{		
				URL url = new URL(mFileUrl);
				GvUtils.log("FileDownThread2.java > Path = " + path + mFilePath + mFileName);
				
				// Opening the FileOutputStream truncates any existing file before the connection
				// is made.
				out = new BufferedOutputStream(new FileOutputStream(path + mFilePath + "/" + mFileName));
				httpConnection = (HttpURLConnection)url.openConnection();
				httpConnection.setConnectTimeout(20000);
				httpConnection.setReadTimeout(20000);
				in = httpConnection.getInputStream();
				
				int lenghtOfFile = httpConnection.getContentLength();

				byte data[] = new byte[2048];
	            
				while ( (length = in.read(data)) != -1 ) 
				{
					// A pending pause throws InterruptedException after the read, so the chunk
					// just read is not written and the catch below deletes the file.
					waitIfPauseRequest(); //synchronized를 여기체크..
					GvUtils.log("Cocos2dxrenderer.java > while ("
	                        +numWritten+", "+lenghtOfFile+")" );
					out.write(data,0,length);
		            numWritten += length;
	            }			
				
				GvUtils.log("FileDownThread2.java > while end");
				
				// A length mismatch is only logged and still counts as success.
				if(lenghtOfFile != numWritten)
				{
					Log.e("#FileSize#", "FileDownThread2.java > lenghtOfFile != numWritten");
					Log.e("#FileSize#", ">>>>> lenghtOfFile = " + String.valueOf(lenghtOfFile));
					Log.e("#FileSize#", ">>>>> numWritten = " + String.valueOf(numWritten));
				}
				else
				{
					Log.d("#FileSize#", "FileDownThread2.java > lenghtOfFile == numWritten");
					Log.d("#FileSize#", ">>>>> lenghtOfFile = " + String.valueOf(lenghtOfFile));
					Log.d("#FileSize#", ">>>>> numWritten = " + String.valueOf(numWritten));
				}
				
				File down_file = new File(path + mFilePath + "/" + mFileName);
				Log.d("#FileSize#", "FileDownThread2.java > file.length()" + String.valueOf(down_file.length()));
			}catch(InterruptedException e) {
				e.printStackTrace();
	  			File del_file = new File(path + mFilePath + "/" + mFileName);
	 			if(del_file.exists())
	 				del_file.delete();
	 			
	 			// numWritten becomes the download error code, which the final native report passes
	 			// on.
	 			numWritten = FileDownUtil.ERROR_DOWNLOAD_FAIL;
	  		} catch(Exception ex) {
	  			ex.printStackTrace();
	  			File del_file = new File(path + mFilePath + "/" + mFileName);
	 			if(del_file.exists())
	 				del_file.delete();
	 			numWritten = FileDownUtil.ERROR_DOWNLOAD_FAIL;
	  		} finally{			
	 			
	  			try {
	  				if(in!=null)
	  					in.close();
	  				if(out!=null)
	  					out.close();
	  				if (httpConnection != null)
	  					httpConnection.disconnect();
	 			} catch (IOException e) {
	 				e.printStackTrace();
	 			}
	  		}
			
			
	        
	        // The native side gets 1 for any non-negative count, including 0 bytes, or else the
	        // error code; on this path mFileDownRet is not set and no pause check follows.
	        Log.d( "#Native#", "FileDownThread2.java > numWritten = "+numWritten );
		
		// answers 1 on success, else the error code
		Natives.NativeEventMessage(6001, "", "", "", "" 
	        		, numWritten < 0 ? numWritten : 1, 0, 0);
		
	}
	
	// pause관련 	
		private static final int NORMAL = 0;
		private static final int PAUSE  = 1;
		private static final int RESUME = 2;
		/**
		 * Written by pauseWork and resumeWork from other threads and read by run under this
		 * object's monitor; only PAUSE has an effect.
		 */
		private int request = NORMAL;
		private void waitIfPauseRequest() throws InterruptedException{
			synchronized(this){
				if(request == PAUSE){
					throw new InterruptedException();
				}
			}
		}
		
		private boolean GetPauseRequest() throws InterruptedException{
			synchronized(this){
				if(request == PAUSE){
					return true;
				}else
					return false;
			}
		}
		
		/**
		 * Takes effect at the next chunk in the loop in run; once the loop has ended, it no longer
		 * changes the result.
		 */
		public synchronized void pauseWork(){
			Log.d( "#Native#", "FileDownThread2.java > pauseWork()" );
			request = PAUSE;
			this.notify();
		}
		
		/**
		 * Only moves PAUSE to RESUME, so a resume after the download has already aborted cannot
		 * restart it.
		 */
		public synchronized void resumeWork(){
			Log.d( "#Native#", "FileDownThread2.java > resumeWork()" );
			if(request == PAUSE){
				Log.d( "#Native#", "FileDownThread2.java > resumeWork() > RESUME" );
				request = RESUME;
				this.notify();
			}
		}
		
		

}
