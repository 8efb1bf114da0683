/*
 * Maps AnalyticsInfo to the ANALYTICS_INFO table for greenDAO: createTable and dropTable run the
 * DDL, the two bindValues methods write an entity into an insert or update statement, and readKey
 * and readEntity build entities back from a cursor. All of them share one column order: Properties
 * ordinals 0 to 6, bind positions 1 to 7 (SQLite binding counts from 1) and cursor positions
 * offset to offset + 6. That order must match the CREATE TABLE column order. The key is the Long
 * id, which stays null until an insert writes the new row id back into the entity.
 */
package com.torvivik.stats.analytics.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO access to the ANALYTICS_INFO table, one row per {@link AnalyticsInfo}.
 */
public class AnalyticsInfoDao extends AbstractDao<AnalyticsInfo, Long> {

    public static final String TABLENAME = "ANALYTICS_INFO";

    /**
     * Columns of the table, for queries.
     */
    public static class Properties {
        /**
         * The fourth argument marks the primary key, and only Id sets it; its column is named _id
         * rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "UUID");
        public final static Property Event_id = new Property(2, String.class, "eventId", false, "EVENT_ID");
        public final static Property Event_name = new Property(3, String.class, "eventName", false, "EVENT_NAME");
        public final static Property Event_type = new Property(4, int.class, "eventType", false, "EVENT_TYPE");
        public final static Property Event_value = new Property(5, String.class, "eventValue", false, "EVENT_VALUE");
        public final static Property Create_time = new Property(6, long.class, "createTime", false, "CREATE_TIME");
    }

    public AnalyticsInfoDao(DaoConfig config) {
        super(config);
    }

    public AnalyticsInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement also succeeds on a database that already has the table;
     * OpenHelper.onCreate passes false.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // EVENT_TYPE and CREATE_TIME are NOT NULL because their fields are primitives and are
        // always bound; with AUTOINCREMENT, SQLite does not hand out the ids of deleted rows
        // again.
        db.execSQL("CREATE TABLE " + constraint + "\"ANALYTICS_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"UUID\" TEXT," +
                "\"EVENT_ID\" TEXT," +
                "\"EVENT_NAME\" TEXT," +
                "\"EVENT_TYPE\" INTEGER NOT NULL ," +
                "\"EVENT_VALUE\" TEXT," +
                "\"CREATE_TIME\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ANALYTICS_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AnalyticsInfo entity) {
        // The statement is reused across entities and a null field skips its bind, so without
        // clearing, the previous entity's value would stay in that slot instead of NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves position 1 unbound, so NULL goes into the INTEGER PRIMARY KEY column
        // and SQLite picks the next id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        if (entity.getUuid() != null) {
            stmt.bindString(2, entity.getUuid());
        }
        if (entity.getEventId() != null) {
            stmt.bindString(3, entity.getEventId());
        }
        if (entity.getEventName() != null) {
            stmt.bindString(4, entity.getEventName());
        }
        // Bound unconditionally because an int cannot be null.
        stmt.bindLong(5, entity.getEventType());
        if (entity.getEventValue() != null) {
            stmt.bindString(6, entity.getEventValue());
        }
        stmt.bindLong(7, entity.getCreateTime());
    }

    /**
     * Same bindings for the plain Android SQLiteStatement; change both methods together, or the
     * two insert paths will write different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AnalyticsInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        if (entity.getUuid() != null) {
            stmt.bindString(2, entity.getUuid());
        }
        if (entity.getEventId() != null) {
            stmt.bindString(3, entity.getEventId());
        }
        if (entity.getEventName() != null) {
            stmt.bindString(4, entity.getEventName());
        }
        stmt.bindLong(5, entity.getEventType());
        if (entity.getEventValue() != null) {
            stmt.bindString(6, entity.getEventValue());
        }
        stmt.bindLong(7, entity.getCreateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column, which sits at offset; a NULL there gives a null key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public AnalyticsInfo readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's _id column, and each other column is read at
        // offset plus its Properties ordinal; for example, EVENT_VALUE is read at offset + 5.
        return new AnalyticsInfo(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.getInt(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.getLong(offset + 6));
    }

    @Override
    public void readEntity(Cursor cursor, AnalyticsInfo entity, int offset) {
        // Refills an existing entity in place, reading the same positions as the constructor form,
        // so a cached object can be refreshed without creating a new one.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEventId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEventName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEventType(cursor.getInt(offset + 4));
        entity.setEventValue(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreateTime(cursor.getLong(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(AnalyticsInfo entity, long rowId) {
        // Writes the row id of the insert back into the entity, so a later update or delete of the
        // same object finds its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AnalyticsInfo entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AnalyticsInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO run updates on stored rows of this entity.
        return true;
    }
}
