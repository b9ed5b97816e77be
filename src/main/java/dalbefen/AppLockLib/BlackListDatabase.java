/*
 * Wraps one writable SQLite database holding a single-column table of package names. The
 * constructor opens it through BlackListOpenHelper, which creates the table on first use. Callers
 * add names with insertPackage, empty the table with clearPackages and read every row back with
 * getPackages. The transaction methods pass straight to the database, so batch edits run as begin,
 * edits, setTransactionSuccessful, then endTransaction. close ends use of the object.
 */
package dalbefen.AppLockLib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class BlackListDatabase
{
	/**************************************
	 * FIELDS
	 **************************************/
	Context context;
	private SQLiteDatabase myDatabase;

	private final String databaseName = "BlackList";
	private final int databaseVersion = 1;

	/**
	 * tableName and columnName must match the schema that BlackListOpenHelper.onCreate creates.
	 */
	private final String tableName = "Packages";
	private final String columnName = "PackageName";

	/**************************************
	 * CONSTRUCTOR
	 **************************************/
	public BlackListDatabase(Context context)
	{
		this.context = context;
		BlackListOpenHelper openHelper = new BlackListOpenHelper(this ,context);

		// Opening the database here runs the helper's onCreate the first time, so the table exists
		// before any other method runs.
		this.myDatabase = openHelper.getWritableDatabase();
	}

	/**************************************
	 * TRANSACTION
	 **************************************/
	public void beginTransaction()
	{
		myDatabase.beginTransaction();
	}

	public void setTransactionSuccessful()
	{
		// Unless this is called before endTransaction, SQLite rolls back the edits made since
		// beginTransaction.
		myDatabase.setTransactionSuccessful();
	}

	public void endTransaction()
	{
		myDatabase.endTransaction();
	}

	public void close()
	{
		myDatabase.close();
	}

	/**************************************
	 *  CREATE/DROP/CLEAR
	 **************************************/
	public void insertPackage(String packageName)
	{
		ContentValues values = new ContentValues();

		values.put(columnName, packageName);
		// An exception during the insert is caught and discarded, so the call returns normally.
		// The column has no unique constraint, so the same name can be stored more than once.
		try
		{
			myDatabase.insert(tableName, null, values);
		}
		catch (Exception e)
		{

		}
	}

	public void clearPackages()
	{
		try
		{
			myDatabase.delete(tableName, null, null);
		}
		catch (Exception e)
		{

		}
	}

	public ArrayList getPackages()
	{
		ArrayList packages = new ArrayList();
		try
		{
			Cursor cursor = myDatabase.query(tableName,
					new String[] {	columnName},
					null,
					null,
					null,
					null,
					null);

			//Starting point of iteration
			cursor.moveToFirst();
			//Iterating through database
			if (!cursor.isAfterLast())
			{
				// On an empty table moveToFirst finds no row and isAfterLast is true, so the loop
				// is skipped and an empty list is returned.
				do
				{
					//Adding package name to array
					packages.add(cursor.getString(0));

				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		catch (SQLException error)
		{

		}
		// If the query throws SQLException, the rows read so far are returned, which may be none.
		return packages;
	}
}
