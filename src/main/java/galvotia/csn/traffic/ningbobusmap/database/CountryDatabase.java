/*
 * Makes a bundled SQLite file usable: open() builds a path from the data directory and the package
 * name, then copies the raw resource to that path and opens it. The copy happens only when no file
 * exists there yet. Later runs reopen the copied file, so a changed resource is not copied again
 * while the old file is present.
 */
package galvotia.csn.traffic.ningbobusmap.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import galvotia.csn.traffic.ningbobusmap.R;

public class CountryDatabase {

	private SQLiteDatabase database;
	private Context context;

	public static String packageName;
	/**
	 * Static and set only by open(), so it stays null until some instance has called open().
	 */
	public static String databasePath;

	private final int bufferSize = 400000;

	public CountryDatabase(Context context) {
		this.context = context;
	}

	// 打开或者复制数据库文件
	private SQLiteDatabase openOrCopyDatabase(String dbfile) {
		// Stays null when the copy or the open fails, and open() stores that null in database.
		SQLiteDatabase tmpDatabase = null;
		try {
			boolean dbexist = false;
			File tmpfile = new File(dbfile);
			if (tmpfile.exists()) {
				dbexist = true;
			}

			if (!dbexist) {
				InputStream inputstream = context.getResources()
						.openRawResource(R.raw.city);
				FileOutputStream fos = new FileOutputStream(dbfile);
				byte[] buffer = new byte[bufferSize];
				int count = 0;
				// Copies in chunks of at most bufferSize bytes until read returns a count that is
				// not positive, which marks the end of the stream.
				while ((count = inputstream.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				inputstream.close();
			}
			tmpDatabase = SQLiteDatabase.openOrCreateDatabase(dbfile, null); 
			Log.i("Database", "加载全国省市数据成功");
		} catch (FileNotFoundException e) {
			Log.e("Database", "File not found");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("Database", "IO exception");
			e.printStackTrace();
			// A partly copied file would be opened as it is next time, so it is removed.
			new File(dbfile).delete();
		}
		return tmpDatabase;
	}

	public void open() {
		packageName = "galvotia.csn.traffic.ningbobusmap";
		databasePath = Environment.getDataDirectory().getAbsoluteFile()
				+ Environment.getDataDirectory().getAbsolutePath()
				+ "/"
				+ packageName + "/" + "countries.db";
		database = openOrCopyDatabase(databasePath);
	}

	public void close() {
		// Guards against open() never having been called and against a failed copy, both of which
		// leave database null.
		if (database != null)
			database.close();
	}

}
