/*
 * Keeps at most one input stream and one output stream, each opened from the app's own data
 * directory, the external storage root, or another package's private files, as chosen by the
 * package_name argument. Callers open a stream, use readFully or write on it, then call closeFile,
 * which closes any open stream and clears its flag so it can be opened again. The two flags are
 * the shared state: an open call returns false while its stream is already open, and readFully and
 * write refuse to run unless their stream is open.
 */
package com.skplanet.internal.dodo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileHelper {
  private final Context _context;
  private final String _own_pkgname;

  private FileInputStream _in;
  private FileOutputStream _out;
  /**
   * Each flag is set only after its stream was created, so a failed open leaves it false.
   */
  private boolean _opened_in;
  private boolean _opened_out;

  /**
   * <pre>
   * FileInputStream 관련 헬퍼 클래스..
   * - 주의 : 해당 반환 값이 false 인경우는 호출 부분에서 null 포인터익셉션 처리 해야함...
   * 
   * @param ctx
   *          어플리케이션 컨텍스트를 설정해야 함.
   * </pre>
   */

  public FileHelper(Context ctx) {
    _context = ctx;
    _in = null;
    _out = null;

    // Cached so that a package name equal to the app's own is routed to its data directory.
    _own_pkgname = ctx.getPackageName();
    _opened_in = false;
    _opened_out = false;
  }

  public boolean openFileInput(String package_name, String uri) {
    // A second open without closeFile returns false and keeps the existing stream.
    if (_opened_in) {
      return false;
    }
    try {
      // For example, uri "cfg.json" with an empty name resolves to dataDir/cfg.json, the data
      // directory root rather than its files subfolder.
      if (TextUtils.isEmpty(package_name) || package_name.equals(_own_pkgname)) {
        ApplicationInfo appinfo = _context.getApplicationInfo();
        _in = new FileInputStream(new File(appinfo.dataDir, uri));
        _opened_in = true;
        return _opened_in;

      } else if (package_name.equals("sdcard")) {
        // The literal "sdcard" selects the external storage root instead of a package.
        String externalstorage = Environment.getExternalStorageDirectory().getAbsolutePath();
        _in = new FileInputStream(new File(externalstorage, uri));
        _opened_in = true;
        return _opened_in;

      } else {
        // An unknown package makes createPackageContext throw, which the Throwable handler
        // swallows, so the call returns false.
        Context ctx = _context.createPackageContext(package_name, Context.CONTEXT_IGNORE_SECURITY);
        if (ctx != null) {
          _in = ctx.openFileInput(uri);
          _opened_in = true;
          return _opened_in;
        }
      }

    } catch (IOException e) {
      // FileNotFoundException lands here; other failures are dropped silently, and both paths
      // return false.
      e.printStackTrace();

    } catch (Throwable e) {
      // NO-OP.
    }

    return _opened_in;
  }

  /**
   * mode reaches only the other-package branch; the other two branches ignore it and
   * FileOutputStream truncates an existing file.
   */
  public boolean openFileOutput(String package_name, String uri, int mode) {
    if (_opened_out) {
      return false;
    }
    try {
      if (TextUtils.isEmpty(package_name) || package_name.equals(_own_pkgname)) {
        ApplicationInfo appinfo = _context.getApplicationInfo();

        _out = new FileOutputStream(new File(appinfo.dataDir, uri));
        _opened_out = true;

        return _opened_out;
      } else if (package_name.equals("sdcard")) {
        String externalstorage = Environment.getExternalStorageDirectory().getAbsolutePath();
        _out = new FileOutputStream(new File(externalstorage, uri));
        _opened_out = true;

        return _opened_out;
      } else {
        Context ctx = _context.createPackageContext(package_name, Context.CONTEXT_IGNORE_SECURITY);
        if (ctx != null) {
          _out = ctx.openFileOutput(uri, mode);
          _opened_out = true;
          return _opened_out;
        }
      }

    } catch (IOException e) {
      e.printStackTrace();

    } catch (Throwable e) {
      // NO-OP.
    }

    return _opened_out;
  }

  /**
   * Does nothing when neither stream is open.
   */
  public void closeFile() {
    try {
      if (_opened_in) {
        _in.close();
        _in = null;
        _opened_in = false;
      }

      if (_opened_out) {
        _out.close();
        _out = null;
        _opened_out = false;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Sizes the buffer from available() and reads once; a null or empty charset decodes with the
   * platform default, and an unsupported one throws an IOException, so null is returned.
   */
  public String readFully(String currentCharset) {
    if (!_opened_in) {
      return null;
    }

    String line = null;

    try {
      byte[] buf = new byte[_in.available()];
      _in.read(buf);

      if (TextUtils.isEmpty(currentCharset)) {
        line = new String(buf);
      } else {
        line = new String(buf, currentCharset);
      }

    } catch (IOException e) {
      e.printStackTrace();

    } catch (Throwable e) {
      // NO -OP.
    }

    return line;
  }

  /**
   * Does not flush; data is only guaranteed to reach the file once closeFile closes the stream. A
   * null plainText is caught and returns false.
   */
  public boolean write(String plainText, String encodingType) {
    if (!_opened_out) {
      return false;
    }

    boolean result = false;

    try {
      byte[] dataString = null;

      if (TextUtils.isEmpty(encodingType)) {
        dataString = plainText.getBytes();
      } else {
        dataString = plainText.getBytes(encodingType);
      }

      _out.write(dataString);
      result = true;

    } catch (IOException e) {
      e.printStackTrace();

    } catch (Throwable e) {
      // NO -OP.
    }

    return result;
  }
}
