/*
 * Creates and upgrades the SQLite database "meituan.db" through greenDAO. DaoMaster registers six
 * DAO classes against an open database. OpenHelper creates the tables when the database is first
 * made, and DevOpenHelper drops them and recreates them on any version change, which loses all
 * stored rows.
 */
package com.sankuai.meituan.model.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;

public class DaoMaster extends AbstractDaoMaster
{
  /**
   * The OpenHelper constructor passes the literal 470, not this constant, so a schema change needs
   * both updated.
   */
  public static final int SCHEMA_VERSION = 470;

  public DaoMaster(SQLiteDatabase database)
  {
    super(database);
    registerDaoClass(PoiDao.class);
    registerDaoClass(PoiAlbumsDao.class);
    registerDaoClass(DealAlbumDao.class);
    registerDaoClass(DealDao.class);
    registerDaoClass(CityDao.class);
    registerDaoClass(OrderDao.class);
  }

  /** Drops every table and creates the schema anew on upgrade. */
  public static class DevOpenHelper extends DaoMaster.OpenHelper
  {
    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
    {
      PoiDao.dropTable(database);
      PoiAlbumsDao.dropTable(database);
      // The name here must match the hand-written CREATE in onCreate.
      database.execSQL("DROP TABLE IF EXISTS 'deal_album'");
      DealDao.dropTable(database);
      CityDao.dropTable(database);
      OrderDao.dropTable(database);
      // Tables must be gone first, since onCreate issues plain CREATE TABLE statements.
      onCreate(database);
    }

    protected DevOpenHelper(Context context)
    {
      super(context);
    }
  }

  public static abstract class OpenHelper extends SQLiteOpenHelper
  {
    public OpenHelper(Context context)
    {
      super(context, "meituan.db", null, 470);
    }

    @Override
    public final void onCreate(SQLiteDatabase database)
    {
      // Passing false omits IF NOT EXISTS, so any existing table makes this statement fail.
      PoiDao.createTable(database, false);
      PoiAlbumsDao.createTable(database, false);
      // The deal_album table is built from raw SQL here rather than through DealAlbumDao.
      database.execSQL("CREATE TABLE " + "" + "'deal_album' (" + "'ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + "'DID' INTEGER," + "'PIC' TEXT," + "'THUMB' TEXT," + "'DESC' TEXT);");
      DealDao.createTable(database, false);
      CityDao.createTable(database, false);
      OrderDao.createTable(database, false);
    }
  }
}
