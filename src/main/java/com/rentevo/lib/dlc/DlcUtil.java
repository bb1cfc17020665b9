/*
 * Downloads DLC files over HTTP into internal or external storage. GetDlcFileFromServer checks
 * free space, streams the file through download and unzips a .zip, reporting each step to the game
 * activity's progress dialog when asked to. mDlcPath, set once through setDlcPath, is added to
 * either media root to give the DLC folder.
 */
package com.rentevo.lib.dlc;

import android.content.Context;

import com.rentevo.circle.utils.GvUtils;
import com.rentevo.nexus2.Natives;
import com.rentevo.nexus2.NexusGLActivity;
import com.rentevo.nexus2.download.FileDownUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DlcUtil {

	//++ DLC folder, relative to each media root
	public static String mDlcPath = "";

	public static void setDlcPath(String _path) {
		GvUtils.log("DlcUtil.setDlcPath > " + _path);
		mDlcPath = _path;
	}

	public static String getExternalStorageFilePath(Context _ctx) {
		return FileDownUtil.getSdCardFilePaht() + mDlcPath;
	}

	public static String getAbsolueFilePath(Context _ctx) {
		return FileDownUtil.GetAbsolutPath() + mDlcPath;
	}

	/**
	 * Last-Modified time (ms) of the file on the server, 0 when it can't be had.
	 */
	public static long getListModified(String _url) {
		HttpURLConnection conn = null;
		try {
			conn = open(_url);
			// The connection gives 0 when the server sends no Last-Modified header.
			return conn.getLastModified();
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	/**
	 * Downloads _srcPath+_name to _dstPath+_name and waits for the end; returns a DLC_RET_* code.
	 * A zip file is unpacked into _dstPath and removed.
	 */
	public static int GetDlcFileFromServer(Context _ctx, String _srcPath, String _dstPath, String _name, int _fileSize, boolean _showProgress) {
		GvUtils.log("GetDlcFileFromServer > " + _srcPath + _name + " > " + _dstPath);

		// The destination counts as external only when its path starts with the SD card root.
		boolean isExternal = _dstPath.startsWith(FileDownUtil.getSdCardFilePaht());
		long available = isExternal ? FileDownUtil.getExteranlMemoryAvailableSize() : FileDownUtil.getAvailableInternalMemorySize();
		// For example, 1000 bytes free for a 2000-byte file gives DLC_RET_NOMEMORY before any
		// network work.
		if (available < _fileSize)
			return Natives.DLC_RET_NOMEMORY;

		// Progress is reported only when it was asked for and a game activity exists.
		NexusGLActivity activity = _showProgress ? NexusGLActivity.myActivity : null;
		if (activity != null)
			activity.reportShowProgress("File Downloading...");

		int ret = download(_srcPath + _name, new File(_dstPath + _name), activity);
		if (ret == Natives.DLC_RET_SUCCESS && _name.endsWith(".zip")) {
			if (activity != null)
				activity.reportUnziping();
			// unZip takes a path relative to the media root
			String root = isExternal ? FileDownUtil.getSdCardFilePaht() : FileDownUtil.GetAbsolutPath();
			// For example, root "/sdcard/" and _dstPath "/sdcard/dlc/" pass "dlc/" together with
			// the archive's name.
			if (!FileDownUtil.unZip(_name, _dstPath.substring(root.length())))
				ret = Natives.DLC_RET_UNZIPERROR;
		}

		if (activity != null) {
			if (ret == Natives.DLC_RET_SUCCESS)
				activity.reportSuccess();
			else
				activity.reportFailure();
		}
		return ret;
	}

	private static HttpURLConnection open(String _url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(_url).openConnection();
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(20000);
		return conn;
	}

	private static int download(String _url, File _file, NexusGLActivity _activity) {
		// Stays DLC_RET_NOTCONNECTED when opening or connecting throws before a response code
		// arrives.
		int ret = Natives.DLC_RET_NOTCONNECTED;
		HttpURLConnection conn = null;
		OutputStream out = null;
		try {
			conn = open(_url);
			int code = conn.getResponseCode();
			// Set before the check: 404 gives DLC_RET_NOTEXIST, any other non-200 gives
			// DLC_RET_ERROR, and an IOException after this point also leaves DLC_RET_ERROR.
			ret = code == HttpURLConnection.HTTP_NOT_FOUND ? Natives.DLC_RET_NOTEXIST : Natives.DLC_RET_ERROR;
			if (code != HttpURLConnection.HTTP_OK)
				return ret;

			_file.getParentFile().mkdirs();
			out = new FileOutputStream(_file);
			InputStream in = conn.getInputStream();
			if (_activity != null)
				_activity.reportStart(conn.getContentLength());

			byte data[] = new byte[2048];
			int length, numWritten = 0;
			while ((length = in.read(data)) != -1) {
				out.write(data, 0, length);
				numWritten += length;
				if (_activity != null)
					_activity.reportProgress(numWritten);
			}
			in.close();
			ret = Natives.DLC_RET_SUCCESS;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
				// A failed close turns even a finished download into DLC_RET_ERROR.
				ret = Natives.DLC_RET_ERROR;
			}
			if (conn != null)
				conn.disconnect();
		}

		// The partial file is deleted only when it was opened, so a failed connect never removes
		// an existing file.
		if (ret != Natives.DLC_RET_SUCCESS && out != null)
			_file.delete();
		return ret;
	}

	/**
	 * Removes the folder and all below it; true when it is gone.
	 */
	public static boolean DeleteFolder(Context _ctx, String _path) {
		File target = new File(_path);
		// listFiles gives null for a plain file or a missing path, so recursion stops and only the
		// delete below runs.
		File[] childFile = target.listFiles();
		if (childFile != null) {
			for (File child : childFile)
				DeleteFolder(_ctx, child.getPath());
		}
		target.delete();
		return !target.exists();
	}

	/**
	 * Creates the folder with its parents. 1: it exists, -1: failed
	 */
	public static int makeFolder(Context _ctx, String _path) {
		File dir = new File(_path);
		dir.mkdirs();
		// 1 also when the folder already existed, since mkdirs returning false is not checked.
		return dir.isDirectory() ? 1 : -1;
	}
}
