/*
 * Manages app content files on local storage. It builds two base directories: the app's internal
 * files directory and an /sdcard folder derived from profile data. It also reports internal and
 * external free and total space, creates folders, downloads files on background threads, extracts
 * zip archives and deletes folder trees. Most operations take a relative path and try one base,
 * then the other, so the same relative path works whichever storage holds the content.
 * GetFileFromHttp clears the target folder, runs a FileDownThread and blocks until it ends,
 * returning the shared static mFileDownRet. Paths under the internal base need
 * NexusGLActivity.myActivity to be set.
 */
package com.rentevo.nexus2.download;

import android.os.Environment;
import android.os.StatFs;

import com.rentevo.circle.profile.GvProfileData;
import com.rentevo.circle.utils.GvUtils;
import com.rentevo.nexus2.NexusGLActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileDownUtil {
	
	//++ File 다운로드 결과값 
	public static int mFileDownRet;
	
	//++ error code에 대한 정의
	public static int ERROR_FAIL 				= -1;
	public static int ERROR_DOWNLOAD_FAIL 		= -2;
	public static int ERROR_UNZIP_FAIL 			= -3;
	public static int ERROR_MAKEFOLDER_FAIL		= -4;
	
	/**
	 * Each download call replaces these references, and nothing here stops a thread started
	 * earlier.
	 */
	public static FileDownThread mThread = null;
	public static FileDownThread2 mThread2 = null;

	public static String getAbsolueFilePath() {
		// The returned path has no trailing slash; GetAbsolutPath adds one.
		String mFilePath = NexusGLActivity.myActivity.getFilesDir().getAbsolutePath();
		return mFilePath;
	}
	
	public static String getSdCardFilePaht() {
		// Built as "/sdcard/rentevo" + company + suffix: company "AB" with sale_cd 14 gives
		// "/sdcard/rentevoABF/", any other sale_cd gives "/sdcard/rentevoABP/"; the trailing slash
		// lets callers append a relative path directly.
		String mSdCardPath = "/sdcard/rentevo";
		mSdCardPath += GvProfileData.getCompany();
		
		if (GvProfileData.getSale_cd() == 14){
			mSdCardPath += "F/";
		}else{
			mSdCardPath += "P/";
		}
		return mSdCardPath;
	} 
	
	//++ 컨텐츠가 존재하는 해당 위치를 반환한다.
	public static String GetAbsolutPath()
	{
		String path = FileDownUtil.getAbsolueFilePath();
		// The trailing slash matches getSdCardFilePaht, so both bases join to the same relative
		// path by plain concatenation.
		return path + "/";
	}
             
    public static long getAvailableInternalMemorySize() {
        // Free bytes are available blocks times block size, both held as long so the product does
        // not overflow int: 1000 blocks of 4096 bytes give 4,096,000.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }
 

    public static long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }
             
    public static boolean canUseExternalMemory(){
    		// Only the fully mounted state counts; any other state, read-only included, returns
    		// false.
    		String state = Environment.getExternalStorageState();
    		if(state.equals(Environment.MEDIA_MOUNTED)){
    			return true;
    		}else{
    			return false;
    		}
    }
        
    public static long getExteranlMemoryAvailableSize() {
    	
    	// -1 means external storage is not mounted or has no directory, which callers can tell
    	// apart from a real size of 0.
    	long availableSize =-1;
        if(canUseExternalMemory()){
	    	  File path = Environment.getExternalStorageDirectory();
	          if (path != null) {
		          StatFs stat = new StatFs(path.getPath());
		          long blockSize = stat.getBlockSize();
		          long availableBlocks = stat.getAvailableBlocks();
		          availableSize = blockSize * availableBlocks;
	          }
        }
        return availableSize;
    }

    public static long getExteranlMemorySize() {
    	
    	long totalSize =-1;
        if(canUseExternalMemory()){
	    	  File path = Environment.getExternalStorageDirectory();
	          if (path != null) {
		          StatFs stat = new StatFs(path.getPath());
		          long blockSize = stat.getBlockSize();
		          long totalBlocks = stat.getBlockCount();
		          totalSize = blockSize * totalBlocks;
	          }
        }
        return totalSize;
    }

    /**
     *  파일 저장을 위한 / 디랙토리 생성 함수
     *  {true : ExternalStorage, false : Internal Storage }
     *  
     * @param issdcard
     * @param path
     * @return 1: 폴더 생성, -1: 폴더가 이미 존재
     */
    public static int makeFolder(boolean issdcard, String path)
    {
    		
    		GvUtils.log("makeFolder > issdcard = " + issdcard);
    		GvUtils.log("makeFolder > path = " + path); 
    		
    		// issdcard picks the base, and path is appended directly to it, since both bases
    		// already end in a slash.
    		String makepath = "";    		
			if (issdcard){
    			makepath = getSdCardFilePaht();
    		}else{
    			makepath = GetAbsolutPath();
    		}
    		
    		GvUtils.log("makeFolder > path = " + makepath+path); 
    		
    		File targetFile = new File(makepath+path);
    		// Returns 1 whenever the folder was absent beforehand, whatever mkdirs reports, and -1
    		// when it already existed; mkdirs also creates missing parents.
    		if(!targetFile.exists()) {
    		
    			GvUtils.log("makeFolder2 > path = " + makepath+path); 
    		
			File dir = new File (makepath, path);
			dir.mkdirs();
			
			return 1;
		}
		else
		{
			return -1;
		}
        			        
    }
 // Gvid center 전용
    public static int makeFolder2(boolean issdcard, String path)
    {
    		
    		GvUtils.log("makeFolder2 > issdcard = " + issdcard);
    		GvUtils.log("makeFolder2 > path = " + path);  
    		
    		String makepath = "";    		
			if (issdcard){
    			// Unlike makeFolder, the external base is plain /sdcard/, and 1 is returned
    			// whether or not the folder existed.
    			makepath = "/sdcard/";
    			
    		}else{
    			makepath = GetAbsolutPath();
    		}
    		
    		GvUtils.log("makeFolder > path = " + makepath+path); 
    		
    		File targetFile = new File(makepath+path);
    		if(!targetFile.exists()) {
    		
    			GvUtils.log("makeFolder2 > path = " + makepath+path); 
    		
			File dir = new File (makepath, path);
			dir.mkdirs();
			
		}
		
			return 1;
        			        
    }
    
	/**
	 * _sZip :  zip 파일 이름
	 * _sUnzipPath : zip파일 경로 
	 * @param _sZip
	 * @param _sUnzipPath
	 * @return
	 */
	public static boolean unZip(String _sZip, String _sUnzipPath) {
		        
		// Create a buffer for reading the files
		byte[] buf = new byte[128];
		String pathFile = null;
		String pathName = null;
		
		ZipInputStream zis = null;
		
		// The sdcard base is tried first. Only opening the archive can send FileNotFoundException
		// to the outer catch, because errors inside the entry loop are caught as IOException by
		// the inner handler.
		pathFile = getSdCardFilePaht()+_sUnzipPath;
			
		try {		    	
		    
			GvUtils.log("| locationPath : " + pathFile);	
			
			zis = new ZipInputStream(new FileInputStream(pathFile+_sZip));
		    
		    ZipEntry ze ;
		    try {
			    while((ze = zis.getNextEntry()) != null) {
				            String fileName = ze.getName();
				            // An entry's canonical path must lie under the extraction folder plus
				            // a separator; a name such as "../x" raises IOException, so the folder
				            // is deleted and false returned.
				            if (!new File(pathFile, fileName).getCanonicalPath().startsWith(new File(pathFile).getCanonicalPath() + File.separator))
				            	throw new IOException("zip entry outside " + pathFile + ": " + fileName);
				    		// Creates the entry's parent folders one level at a time. For
				    		// "a/b/c.txt" the slash at 1 makes pathFile+"a", the slash at 3 makes
				    		// pathFile+"a/b", then indexOf returns -1 and the loop ends; a slash
				    		// at index 0 also ends it.
				    		int index = 0;
				    		while(true){
				    			index = fileName.indexOf("/", index);
				    			
				    			if(index > 0){ // 폴더가 포함되어 있으면 
				    				pathName = pathFile+fileName.substring(0,index);
				    				
				    				GvUtils.log("| subDirPath : " + pathName);
				    				File dir = new File(pathName);
				    				if(!dir.exists()){
				    					// A single-level mkdir is enough because shorter prefixes
				    					// come first; each new folder also gets a .nomedia entry,
				    					// made with mkdir and so a directory.
				    					dir.mkdir();
				    					
				    					File f = new File(pathName,".nomedia");
				    					if(!f.exists()){
				    						f.mkdir();	
				    					}

				    				}
				    				
				    				
				    			}else{ // 폴더가 포함안 된 // 마지막 파일 명(경로 없는)
				    				break;
				    			}
				    			index++;
				    		}
				            // Directory entries end with a slash and were created by the loop
				            // above, so they need no output file.
				            if (ze.isDirectory())
				            	continue; // its folders were made above
				            FileOutputStream fout = new FileOutputStream(pathFile+ze.getName());
				    		
				    		int len;
				            while ((len = zis.read(buf)) > 0) {
				                fout.write(buf, 0, len);
				            }
				            // closeEntry readies the stream for the next getNextEntry call.
				            zis.closeEntry();
				            fout.close();
			    }
			} catch (IOException e) {
				e.printStackTrace();

				// DeleteFolder resolves _sUnzipPath against the internal base first, then the
				// sdcard base.
				DeleteFolder(_sUnzipPath); 
				
				return false;
			}
		    
		    

		    try {
				// A failure to close the archive returns false but keeps the extracted files.
				zis.close();
			} catch (IOException e) {
				e.printStackTrace();
				
				return false;
			}
		    
		} catch (FileNotFoundException e) {
        
			try{
				// Fallback pass: the same extraction against the internal files directory, run
				// only when the archive was not found under the sdcard base.
				pathFile = GetAbsolutPath()+_sUnzipPath;
				GvUtils.log("| locationPath : " + pathFile);	
				
				zis = new ZipInputStream(new FileInputStream(pathFile+_sZip));
			    
			    ZipEntry ze ;
			    try {
				    while((ze = zis.getNextEntry()) != null) {
				            String fileName = ze.getName();
				            if (!new File(pathFile, fileName).getCanonicalPath().startsWith(new File(pathFile).getCanonicalPath() + File.separator))
				            	throw new IOException("zip entry outside " + pathFile + ": " + fileName);
				    		int index = 0;
				    		while(true){
				    			index = fileName.indexOf("/", index);
				    			
				    			if(index > 0){ // 폴더가 포함되어 있으면 
				    				pathName = pathFile+fileName.substring(0,index);
				    				
				    				GvUtils.log("| subDirPath : " + pathName);
				    				File dir = new File(pathName);
				    				if(!dir.exists()){
				    					dir.mkdir();
				    					
				    					File f = new File(pathName,".nomedia");
				    					if(!f.exists()){
				    						f.mkdir();	
				    					}

				    				}
				    				
				    				
				    			}else{ // 폴더가 포함안 된 // 마지막 파일 명(경로 없는)
				    				break;
				    			}
				    			index++;
				    		}
				            if (ze.isDirectory())
				            	continue; // its folders were made above
				            FileOutputStream fout = new FileOutputStream(pathFile+ze.getName());
				    		
				    		int len;
				            while ((len = zis.read(buf)) > 0) {
				                fout.write(buf, 0, len);
				            }
				            zis.closeEntry();
				            fout.close();
				    	}
					
				} catch (IOException e1) {
					e1.printStackTrace();
					
					DeleteFolder(_sUnzipPath); 
					
					return false;
				}
			    
			    try {
					zis.close();
				} catch (IOException e1) {
					e1.printStackTrace();
					
					return false;
				}
					
			} catch (FileNotFoundException e2) {
				e2.printStackTrace();
				
				return false;
			} 
		}
		
		// After extraction the archive is deleted from whichever base holds it, sdcard first; f
		// and f2 name the same file built two ways.
		File f = new File(getSdCardFilePaht()+_sUnzipPath+_sZip);
		// 삭제할 파일(경로포함)  
		if(f.exists()) { 
			File f2 = new File(getSdCardFilePaht(), _sUnzipPath+_sZip);
			f2.delete(); 
			f.delete();
		} else {
			File f3 = new File(GetAbsolutPath()+_sUnzipPath+_sZip); 
			// If the archive is in neither base at this point, false is returned even though
			// extraction finished.
			if (!f3.exists()){ 
				return false; 
			}
			File f2 = new File(GetAbsolutPath(), _sUnzipPath+_sZip);
			f2.delete(); // 삭제할 파일(경로 빼고) 
			f3.delete();
		}
		
		return true;
	}
	
	
	/**
	 * File을 내려 받을 때 사용. 다운로드 스레드를 시작만 하고 기다리지 않는다.
	 *  
	 * @param fileUrl
	 * @param filePath
	 * @param fileName
	 */
	public static void DownloadFileFromHttp(final String fileUrl, final String filePath,
			final String fileName) {
		
		GvUtils.log("+-------------------------------");
		GvUtils.log("|\tGetFileFromHttp\t ");
		GvUtils.log("|\tGetFileFromHttp\tfileUrl " + fileUrl);
		GvUtils.log("|\tGetFileFromHttp\tfilePath " + filePath);
		GvUtils.log("|\tGetFileFromHttp\tfileName " + fileName);
		GvUtils.log("+-------------------------------");
		
	    // While the activity is paused nothing starts; otherwise the call returns at once and
	    // reports no result.
	    if( !NexusGLActivity.mPause )
		{				
			GvUtils.log("+-------------------------------");
			GvUtils.log("|\tFileDownThread create\t ");
			GvUtils.log("+-------------------------------");
			
			mThread2 = new FileDownThread2(fileUrl,filePath,fileName);
			mThread2.start();
		}
		
	}
	
	/**
	 * File을 내려 받을 때 사용. 다운로드 스레드가 끝날 때까지 기다린 후 결과값을 반환한다.
	 *  
	 * @param fileUrl
	 * @param filePath
	 * @param fileName
	 * @param fileSize
	 * @param showProgress
	 * @return
	 */
	public static int GetFileFromHttp(final String fileUrl, final String filePath,
			final String fileName, final int fileSize,
			final boolean showProgress) {
		
		// Preloaded with -1, so a call that starts no thread, or whose thread never sets the
		// field, returns failure.
		mFileDownRet = -1;
		
		GvUtils.log("+-------------------------------");
		GvUtils.log("|\tGetFileFromHttp\t ");
		GvUtils.log("|\tGetFileFromHttp\tfileUrl " + fileUrl);
		GvUtils.log("|\tGetFileFromHttp\tfilePath " + filePath);
		GvUtils.log("|\tGetFileFromHttp\tfileName " + fileName);
		GvUtils.log("+-------------------------------");
		
		
		//-- 기존 파일 삭제 
	    DeleteFolder(filePath);
	    
	    if( !NexusGLActivity.mPause )
		{				
			GvUtils.log("+-------------------------------");
			GvUtils.log("|\tFileDownThread create\t ");
			GvUtils.log("+-------------------------------");
			
			mThread = new FileDownThread(fileUrl,filePath,fileName,fileSize,showProgress);
			mThread.start();
			
			try {
				// Blocks the caller until the thread ends; if interrupted, the current
				// mFileDownRet is returned, possibly still -1, while the thread may keep running.
				mThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	    
		return mFileDownRet;
	}

	public static int GetFileFromHttp(final String fileUrl, final String filePath,
			final String fileName, final int fileSize) {
		return GetFileFromHttp(fileUrl, filePath, fileName, fileSize, true);
	}
	
	/**
	 * 해당 폴더를 삭제한다.
	 * 
	 * @param szPath
	 * @return
	 */
	public static boolean DeleteFolder(final String szPath)
	{	
		GvUtils.log("+-------------------------------");
		GvUtils.log("|\tDeleteFolder: "+szPath);
		GvUtils.log("+-------------------------------");
		
		File targetFolder=null;
		
		// The internal base is checked first, so if both bases hold szPath only the internal copy
		// is deleted; if neither holds it, the call counts as success.
		targetFolder = new File(FileDownUtil.GetAbsolutPath()+szPath);
		if(!targetFolder.exists())
		{
			targetFolder = new File(FileDownUtil.getSdCardFilePaht()+szPath);  
			if(!targetFolder.exists()){
				return true; // 폴더가 없으니깐 바로 성공 처리해버리기
			}
		}
		
		return DoDeleteFolder(targetFolder);
	}
	
	
	/**
	 * 실제로 Folder - File를 지우는 recursive함수
	 * 
	 * @param _targetFolder
	 * @return
	 */
	private static boolean DoDeleteFolder(final File _targetFolder){
		
		// Files are deleted directly and subfolders recursively, so the folder is empty before it
		// deletes itself.
		File[] childFile = _targetFolder.listFiles(); 
		int size = childFile.length; 

		// 존재하는 파일이 있다면... 검색된 목록을 순차적으로 삭제하기.
		if( size > 0 ) { 
			for ( int i = 0 ; i < size ; i++ ) { 
				if( childFile[i].isFile()){
					// 하위 파일 삭제
					childFile[i].delete();
				} // 하위 폴더 삭제를 위한 재귀 호출
				else{
					DoDeleteFolder(childFile[i]);
				}
			}
		}
		 
		_targetFolder.delete(); //대상 폴더 삭제
	
		// Per-file delete results are ignored; success depends only on whether the target folder
		// is gone.
		if(_targetFolder.exists()) {
			return false;	
		} else {
			return true;
		}
	}
	

}
