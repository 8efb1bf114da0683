/*
 * Sets up the statistics database for greenDAO at schema version 1. The constructor registers
 * AnalyticsInfoDao, newSession builds a DaoSession from the registered configs, and the static
 * create and drop methods hand the DDL to the DAO. OpenHelper creates the table when Android first
 * creates the database, and DevOpenHelper answers any version change by dropping the table and
 * creating it again. A DaoMaster has to exist before any session, because a session copies the
 * configs that it registered.
 */
package com.torvivik.stats.analytics.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * greenDAO master of the statistics store (schema version 1): creates the ANALYTICS_INFO table
 * and opens sessions on it.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Both helpers pass this number to Android; an existing database with a lower version gets
     * onUpgrade, which DevOpenHelper answers by wiping the table.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        AnalyticsInfoDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        AnalyticsInfoDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database in greenDAO's Database interface, so both constructors go
        // through the same path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registering adds the DAO's config to daoConfigMap, where DaoSession looks it up by
        // class; a DAO not registered here has no config for sessions to find.
        registerDaoClass(AnalyticsInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        // With the Session scope, loading the same key twice in one session gives back the same
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables on a new database.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // False, because a newly created database has no tables yet.
            createAllTables(db, false);
        }
    }

    /**
     * Drops and recreates the tables on a schema upgrade.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Every stored event is lost on any version change, whatever the old and new numbers
            // are; ifExists stops the drop from failing when the table is absent.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
