/*
 * Opens the app's SQLite database through the DaoMaster helper and migrates its schema.
 * getWritableDatabase wraps the parent's open, and when that throws it closes the helper, deletes
 * the database file and opens again. onUpgrade applies every step newer than the stored version,
 * in order: a fall-through switch handles the listed versions from 4 to 191, then a chain of
 * independent if blocks handles everything below 430. Steps mix raw ALTER TABLE statements with
 * paired DAO calls, b then a(db, true), on the Poi, Deal, Order, City and PoiAlbums DAOs.
 */
package com.sankuai.meituan.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.sankuai.meituan.model.dao.CityDao;
import com.sankuai.meituan.model.dao.DaoMaster;
import com.sankuai.meituan.model.dao.DealDao;
import com.sankuai.meituan.model.dao.OrderDao;
import com.sankuai.meituan.model.dao.PoiAlbumsDao;
import com.sankuai.meituan.model.dao.PoiDao;

public class DaoOpenHelper extends DaoMaster.OpenHelper {
    /**
     * Kept only so the recovery path can delete the database; when it is null a failed open is not
     * retried and getWritableDatabase returns null.
     */
    public Context context;

    public DaoOpenHelper(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Any Throwable from the parent's open, including one raised inside onUpgrade, triggers the
     * recovery below, so a failing migration ends with the database file deleted and all stored
     * rows lost.
     */
    @Override
    public final SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = null;
        try {
            db = super.getWritableDatabase();
        } catch (Throwable e) {
            // 打开失败时删除数据库后重新打开
            if (context != null) {
                // Closes the helper first so the retry cannot hand back a connection the helper
                // still holds to the file about to be deleted.
                super.close();
                context.deleteDatabase("meituan.db");
                // This second open is not caught: if it also fails, the exception reaches the
                // caller.
                db = super.getWritableDatabase();
            }
        }
        return db;
    }

    /**
     * 从旧版本开始依次执行之后各版本的升级步骤
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Cases have no break, so execution starts at the label equal to oldVersion and falls
        // through every later case down to default; for example, oldVersion 180 runs the 180, 190
        // and 191 steps. Each ALTER TABLE ADD must run only once, since SQLite rejects adding a
        // column that already exists, and such an error aborts the whole upgrade.
        switch (oldVersion) {
            case 4:
                // 更新Poi表
                PoiDao.b(db);
                PoiDao.a(db, true);

                // 更新Deal表
                DealDao.b(db);
                DealDao.a(db, true);
            case 5:
                //  在myorder表中 增加 MOBILE字段
                db.execSQL("ALTER TABLE myorder ADD MOBILE TEXT DEFAULT ''");
            case 6:
                // 更新Poi表
                PoiDao.b(db);
                PoiDao.a(db, true);
            case 120:
                db.execSQL("ALTER TABLE myorder ADD PORTION_BOOK TEXT DEFAULT ''");
                // 更新SeatOrder表 增加 MSG 字段
                db.execSQL("ALTER TABLE SeatOrder ADD MSG TEXT DEFAULT ''");
                DealDao.b(db);
                DealDao.a(db, true);
            case 123:
                DealDao.b(db);
                DealDao.a(db, true);
                PoiDao.b(db);
                PoiDao.a(db, true);
            case 130:
                db.execSQL("ALTER TABLE SeatOrder ADD UNIT_PRICE FLOAT");
            case 140:
                PoiDao.b(db);
                PoiDao.a(db, true);
                DealDao.b(db);
                DealDao.a(db, true);
            case 150:
                DealDao.b(db);
                DealDao.a(db, true);
            case 151:
                db.execSQL("ALTER TABLE SeatOrder ADD PRE_DESC TEXT DEFAULT ''");
                db.execSQL("ALTER TABLE SeatOrder ADD NEED_PAY_MONEY FLOAT");
                db.execSQL("ALTER TABLE SeatOrder ADD CAN_USE_CODE_NUM INTEGER");
            case 160:
                DealDao.b(db);
                DealDao.a(db, true);
            // Labels with no statements share the next step, so oldVersion 161, 162 or 163 all
            // begin at the HOTEL_SKU column.
            case 161:
            case 162:
            case 163:
                db.execSQL("ALTER TABLE myorder ADD HOTEL_SKU TEXT DEFAULT ''");
                DealDao.b(db);
                DealDao.a(db, true);
            case 170:
            case 171:
            case 172:
            case 173:
                DealDao.b(db);
                DealDao.a(db, true);
                PoiDao.b(db);
                PoiDao.a(db, true);
                // 在myorder表中 增加 AFTER_SALES_APPLY 售后 PAY_OVER_ONE_DAY 是否过期字段
                db.execSQL("ALTER TABLE myorder ADD AFTER_SALES_APPLY INTEGER");
                db.execSQL("ALTER TABLE myorder ADD PAY_OVER_ONE_DAY BOOLEAN");
            case 180:
                db.execSQL("ALTER TABLE myorder ADD FAIL_TEXT TEXT DEFAULT ''");
                db.execSQL("ALTER TABLE myorder ADD SHOW_TYPE TEXT DEFAULT ''");
                db.execSQL("ALTER TABLE myorder ADD TOUR TEXT DEFAULT ''");
                db.execSQL("ALTER TABLE movieDetail ADD TIME TEXT");
                db.execSQL("ALTER TABLE POI ADD NOTICE TEXT");
                db.execSQL("ALTER TABLE POI ADD ISIMAX BOOLEAN");
            case 190:
                PoiDao.b(db);
                PoiDao.a(db, true);
                db.execSQL("ALTER TABLE morder ADD MOREINFO TEXT DEFAULT ''");
                DealDao.b(db);
                DealDao.a(db, true);
            case 191:
                DealDao.b(db);
                DealDao.a(db, true);
                PoiDao.b(db);
                PoiDao.a(db, true);
            // A version matching no label, such as 195 or 3, skips the switch entirely and gets
            // only the if blocks below.
            default:
                break;
        }
        // From here each block runs on its own whenever oldVersion is below its threshold, so the
        // blocks apply in ascending order; oldVersion 215 skips the 200 and 210 blocks and runs
        // every block from 220 through 430. They also run after the switch, so oldVersion 4
        // executes every switch case and then every block.
        if (oldVersion < 200) {
            // 新增城市表
            CityDao.b(db);
            // For versions below 200 these City DAO calls run before the 390 block alters the city
            // table.
            CityDao.a(db, true);
            // 增加电影评论字段
            db.execSQL("ALTER TABLE SeatOrder ADD MOVIE_COMMENT_STATUS INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE SeatOrder ADD MOVIE_COMMENT_ID INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE SeatOrder ADD MOVIE_COMMENT_CONTENT TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE SeatOrder ADD MOVIE_COMMENT_SCORE FLOAT DEFAULT 0");
            DealDao.b(db);
            DealDao.a(db, true);
        }
        if (oldVersion < 210) {
            DealDao.b(db);
            DealDao.a(db, true);
            db.execSQL("ALTER TABLE myorder ADD MOVIE TEXT DEFAULT ''");
            db.execSQL("alter table myorder add COLLECTION_STATUS INTEGER");
            db.execSQL("alter table myorder add BIG_ORDER_ID INTEGER");
        }
        if (oldVersion < 220) {
            db.execSQL("alter table SeatOrder add ORIGIN_ID_NAME TEXT DEFAULT ''");
            db.execSQL("alter table SeatOrder add EXCHANGE_CODE_NAME TEXT DEFAULT ''");
            PoiDao.b(db);
            PoiDao.a(db, true);
            db.execSQL("alter table myorder add REWARD TEXT DEFAULT ''");
        }
        if (oldVersion < 230) {
            PoiDao.b(db);
            PoiDao.a(db, true);
            DealDao.b(db);
            DealDao.a(db, true);
        }
        if (oldVersion < 240) {
            //  加字段"是否排队中"
            db.execSQL("alter table POI add IS_QUEUING INTEGER default 0");
            db.execSQL("alter table SeatOrder add PRE_INFO TEXT default ''");
            DealDao.b(db);
            DealDao.a(db, true);
            // Poi here and POI elsewhere name the same table, since SQLite table names are
            // case-insensitive.
            db.execSQL("alter table Poi add I_URL TEXT default ''");

            // These two columns go to poi_comment_state, a table touched nowhere else in this
            // method.
            db.execSQL("alter table poi_comment_state add RATIO_TAG TEXT default ''");
            db.execSQL("alter table poi_comment_state add AVG_SCORE FLOAT default 0.0");
        }
        if (oldVersion < 250) {
            DealDao.b(db);
            DealDao.a(db, true);
            PoiDao.b(db);
            PoiDao.a(db, true);
        }
        if (oldVersion < 260) {
            PoiDao.b(db);
            PoiDao.a(db, true);
            DealDao.b(db);
            DealDao.a(db, true);
            db.execSQL("alter table myorder add PAY_TYPE INTEGER");
        }
        if (oldVersion < 270) {
            PoiDao.b(db);
            PoiDao.a(db, true);
        }
        if (oldVersion < 280) {
            PoiDao.b(db);
            PoiDao.a(db, true);
            DealDao.b(db);
            DealDao.a(db, true);
        }
        if (oldVersion < 290) {
            PoiDao.b(db);
            PoiDao.a(db, true);
        }
        if (oldVersion < 300) {
            PoiDao.b(db);
            PoiDao.a(db, true);
            DealDao.b(db);
            DealDao.a(db, true);
            db.execSQL("alter table myorder add BUTTON_TEXT TEXT DEFAULT ''");
        }
        if (oldVersion < 310) {
            // 增加风控退款
            PoiDao.b(db);
            PoiDao.a(db, true);
            db.execSQL("alter table myorder add RISK_REFUND TEXT DEFAULT ''");
        }
        if (oldVersion < 320) {
            DealDao.b(db);
            DealDao.a(db, true);
            PoiDao.b(db);
            PoiDao.a(db, true);
        }
        if (oldVersion < 330) {
            OrderDao.b(db);
            OrderDao.a(db, true);
            PoiDao.b(db);
            PoiDao.a(db, true);
        }
        if (oldVersion < 340) {
            DealDao.b(db);
            DealDao.a(db, true);
            PoiDao.b(db);
            PoiDao.a(db, true);
        }
        if (oldVersion < 350) {
            DealDao.b(db);
            DealDao.a(db, true);
            PoiDao.b(db);
            PoiDao.a(db, true);
        }
        if (oldVersion < 360) {
            PoiDao.b(db);
            PoiDao.a(db, true);
        }
        if (oldVersion < 370) {
            DealDao.b(db);
            DealDao.a(db, true);
            // PoiAlbumsDao is called only here, for versions below 370.
            PoiAlbumsDao.b(db);
            PoiAlbumsDao.a(db, true);
        }
        if (oldVersion < 380) {
            DealDao.b(db);
            DealDao.a(db, true);
            OrderDao.b(db);
            OrderDao.a(db, true);
            PoiDao.b(db);
            PoiDao.a(db, true);
        }
        if (oldVersion < 390) {
            PoiDao.b(db);
            PoiDao.a(db, true);
            // 区分国内城市与国外城市
            db.execSQL("ALTER TABLE city ADD IS_FOREIGN INTEGER");
        }
        if (oldVersion < 400) {
            PoiDao.b(db);
            PoiDao.a(db, true);
            DealDao.b(db);
            DealDao.a(db, true);
        }
        if (oldVersion < 410) {
            PoiDao.b(db);
            PoiDao.a(db, true);
        }
        if (oldVersion < 420) {
            PoiDao.b(db);
            PoiDao.a(db, true);
        }
        // This is the last step, so oldVersion 430 or higher matches no label and no block and
        // runs no statement.
        if (oldVersion < 430) {
            PoiDao.b(db);
            PoiDao.a(db, true);
        }
    }

}
