/*
 * Defines the local user tables and creates them through SQLiteOpenHelper. A new database runs
 * every statement in createSql, while an upgrade looks up each table name in sqlite_master and
 * creates only the tables that are missing. The two arrays are paired by index, so entry i of
 * tableNames must name the table that createSql[i] creates, and a new table has to be appended to
 * both arrays at the same position. Existing tables are never altered, so a column added to a
 * statement reaches only tables created afterwards.
 */
package galvotia.csn.traffic.ningbobusmap.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	private String [] tableNames={"des","mainitem","mainitem2","mainskin", "recordline", "recordtransfer","gohome","gocompany","notify","recordstation","favoriteslines"};
	private String []createSql={
			"CREATE TABLE des(id integer PRIMARY KEY AUTOINCREMENT,key varchar(10),iv varchar(10))",
			"CREATE TABLE mainitem(id integer PRIMARY KEY AUTOINCREMENT,itemorder interger)",
            "CREATE TABLE mainitem2(id integer PRIMARY KEY AUTOINCREMENT,itemorder interger)",
			"CREATE TABLE mainskin(id integer PRIMARY KEY AUTOINCREMENT,itemorder interger)",
			"CREATE TABLE recordline(id integer PRIMARY KEY AUTOINCREMENT,name varchar(10))",
			"CREATE TABLE recordtransfer(id integer PRIMARY KEY AUTOINCREMENT,name varchar(20))",
			"CREATE TABLE gohome(id integer PRIMARY KEY AUTOINCREMENT,name varchar(20),lon double,lat double)",
			"CREATE TABLE gocompany(id integer PRIMARY KEY AUTOINCREMENT,name varchar(20),lon double,lat double)",
			"CREATE TABLE notify(id integer PRIMARY KEY AUTOINCREMENT,code varchar(2),isNotify varchar(1))",
			"CREATE TABLE recordstation(id integer PRIMARY KEY AUTOINCREMENT,name varchar(500))",
			"CREATE TABLE favoriteslines(id integer PRIMARY KEY AUTOINCREMENT,favlineid interger,favlinename varchar(20),"+
                "favlineshortname varchar(20),favlinesename varchar(50),favlinedirection interger,"+
                "favstationid interger,favstationname varchar(50),favmodtime interger)"
	};
	
	//收藏,最近查询
	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	
	/**
	 * Runs the statements in array order; execSQL errors are not caught here, so a failing
	 * statement ends the loop.
	 */
	private void executeStatements(SQLiteDatabase sdb,String sql[]){
		int i = 0;
		for(i=0; i<sql.length; i++){
			sdb.execSQL(sql[i]);
			System.out.println("i="+i);
		}
	}
	
	/**
	 * Counts the rows of sqlite_master whose type is table and whose name is the trimmed argument.
	 * Any exception, such as one from a null name, yields false, and onUpgrade then tries to
	 * create that table.
	 */
	public boolean tableExists(String tableName, SQLiteDatabase sdb) { 
        boolean result = false; 
        try { 
            Cursor c = sdb 
                    .rawQuery( 
                            "select count(*) as c from Sqlite_master where type ='table' and name = ? ",
                            new String[] { tableName.trim() }); 

            if (c.moveToNext()) { 
                int count = c.getInt(0); 
                if (count > 0) { 
                    result = true; 
                } 
            } 
            c.close();
        } catch (Exception ex) { 
           ex.printStackTrace(); 
        } 
        return result; 
    } 
	
	@Override
	public void onCreate(SQLiteDatabase sdb) {
		executeStatements(sdb,createSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase sdb, int oldVersion, int newVersion) {
		// The version numbers are only printed; every upgrade runs the same missing-table check
		// whichever versions are involved.
		System.out.println("oldVersion = "+ oldVersion+" newVersion = "+newVersion);
		 int i = 0;
		 for(i=0; i<tableNames.length; i++){
			if(!tableExists(tableNames[i],sdb)){
				sdb.execSQL(createSql[i]);
			}
		}
	}

}
