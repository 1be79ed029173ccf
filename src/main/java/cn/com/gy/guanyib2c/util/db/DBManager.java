/*
 * Opens the bundled region SQLite database. If the file is missing under DB_PATH, it first copies
 * it from the raw resource region; after that it reuses the copy on disk. Callers construct a
 * manager, call openDatabase(), take the handle from getDatabase(), and call closeDatabase() when
 * finished. getDatabase() returns null before a successful open.
 */
package cn.com.gy.guanyib2c.util.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import cn.com.gy.anohuigo.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBManager {
	private String TAG = "DBManager";
	/**
	 * Size in bytes of each chunk copied from the resource to the file.
	 */
	private final int BUFFER_SIZE = 1024;
	
	// 下面是我们所创建的数据库常量
	public static final String DB_NAME = "region.s3db"; // 保存的数据库文件名
	public static final String PACKAGE_NAME = "cn.com.gy.anohuigo";
	/**
	 * Directory that holds the copied file; the full path is DB_PATH + "/" + DB_NAME.
	 */
	public static final String DB_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + PACKAGE_NAME;
	private SQLiteDatabase database;
	private Context context;
	private File file = null;

	public DBManager(Context context) {
		this.context = context;
	}
	
	public void openDatabase() {
		Log.i(TAG, "openDatabase()");
		// On failure the private overload returns null, so the field ends up null.
		this.database = this.openDatabase(DB_PATH + "/" + DB_NAME);
	}

	public SQLiteDatabase getDatabase() {
		Log.i(TAG, "getDatabase()");
		return database;
	}
	
	private SQLiteDatabase openDatabase(String dbfile) {
		SQLiteDatabase database = null;
		try {
			Log.i(TAG, "open and return");
			file = new File(dbfile);
			// The copy happens only when the file is absent, so an existing copy is never replaced
			// from the resource.
			if (!file.exists()) { // 检验数据库文件是否存在，如果不存在，执行导入
				Log.i(TAG, "file");
				InputStream is = this.context.getResources().openRawResource(R.raw.region); // 欲导入的数据库
				if (is != null) {
					Log.i(TAG, "is null");
				}
				FileOutputStream fos = new FileOutputStream(dbfile);
				if (is != null) {
					Log.i(TAG, "fosnull");
				}
				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;
				// read returns -1 at end of stream, which ends the loop.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
					fos.flush();
				}
				fos.close();
				is.close();
			}
			database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
			this.database = database;
		} catch (FileNotFoundException e) {
			Log.e(TAG, "File not found");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e(TAG, "IO exception");
			e.printStackTrace();
		} catch (Exception e) {
			Log.e(TAG, "exception " + e.toString());
		}
		return database;
	}
	
	public void closeDatabase() {
		Log.i(TAG, "closeDatabase()");
		// A no-op when nothing was opened.
		if (this.database != null) {
			this.database.close();
		}
	}
}
