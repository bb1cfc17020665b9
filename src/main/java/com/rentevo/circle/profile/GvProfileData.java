/*
 * Loads the game's configuration and version once, through load, into static fields that the
 * getters return. Before load runs, the getters give 0 and "".
 */
package com.rentevo.circle.profile;

import android.content.Context;
import android.content.pm.PackageManager;

import com.rentevo.circle.CircleJsonData;
import com.rentevo.circle.CircleStatic;
import com.rentevo.zenonia5.global.R;

import java.util.Scanner;

public class GvProfileData {

	private static int company;
	private static int gid;
	private static int sale_cd;
	private static String app_ver = "";

	/** Reads the game's circle configuration (res/raw/circle_config.json) and the manifest's versionName */
	public static void load(Context _ctx) {

		Scanner _scanner = new Scanner(_ctx.getResources().openRawResource(R.raw.circle_config), "UTF-8");
		// The "\\A" delimiter makes next() return the whole resource as one token, so the full
		// JSON text reaches CircleJsonData.
		CircleJsonData _config = new CircleJsonData(_scanner.useDelimiter("\\A").next());
		_scanner.close();

		company = _config.getInt(CircleStatic.JKEY_COMPANY);
		gid = _config.getInt(CircleStatic.JKEY_GID);
		sale_cd = _config.getInt(CircleStatic.JKEY_SALE_CODE);

		// If the package can't be found, app_ver keeps its earlier value, which is "" before the
		// first successful load.
		try {
			String _version = _ctx.getPackageManager().getPackageInfo(_ctx.getPackageName(), 0).versionName;
			app_ver = _version == null ? "" : _version;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static int getCompany() {
		return company;
	}

	public static int getGid() {
		return gid;
	}

	public static int getSale_cd() {
		return sale_cd;
	}

	public static String getApp_ver() {
		return app_ver;
	}
}
