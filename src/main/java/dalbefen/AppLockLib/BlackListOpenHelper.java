/*
 * Creates and opens the "BlackList" database at version 1 for BlackListDatabase. On first open it
 * makes the Packages table with one text column, PackageName.
 */
package dalbefen.AppLockLib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class BlackListOpenHelper extends SQLiteOpenHelper
{
	final BlackListDatabase blackList;

	public BlackListOpenHelper(BlackListDatabase blackList, Context context)
	{
		super(context, "BlackList", null, 1);
		this.blackList = blackList;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		String createQuery = "create table Packages (PackageName text);";
		db.execSQL(createQuery);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}
}
