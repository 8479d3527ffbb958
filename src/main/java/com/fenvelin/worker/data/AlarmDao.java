/*
 * Maps Alarm objects to the ALARM table for greenDAO. createTable and dropTable manage the table,
 * bindValues writes an entity into an insert or update statement, and readEntity builds or
 * refreshes an entity from a cursor row. The key methods keep the entity's id in step with
 * SQLite's row id. Every one of these steps takes the columns in the order _id, SCHEDULE_ID,
 * START, END, TEXT.
 */
package com.fenvelin.worker.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO of table ALARM (one row per schedule reminder). Dates are stored as epoch milliseconds.
 */
public class AlarmDao extends AbstractDao<Alarm, Long> {

    public static final String TABLENAME = "ALARM";

    /**
     * Properties of entity Alarm, used in queries.
     */
    public static class Properties {
        /**
         * Each Property's ordinal is its column's position, so Start (2) is read at cursor offset
         * + 2 and bound at statement index 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ScheduleId = new Property(1, String.class, "scheduleId", false, "SCHEDULE_ID");
        public final static Property Start = new Property(2, Date.class, "start", false, "START");
        public final static Property End = new Property(3, Date.class, "end", false, "END");
        public final static Property Text = new Property(4, String.class, "text", false, "TEXT");
    }

    public AlarmDao(DaoConfig config) {
        super(config);
    }

    public AlarmDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the row id and picks one when an insert
        // leaves it unbound; without ifNotExists the statement fails if ALARM already exists.
        db.execSQL("CREATE TABLE " + constraint + "'ALARM' (" +
                "'_id' INTEGER PRIMARY KEY ," +
                "'SCHEDULE_ID' TEXT," +
                "'START' INTEGER," +
                "'END' INTEGER," +
                "'TEXT' TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ALARM'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Alarm entity) {
        // Clears the previous entity's values first, so a field that is null here is left unbound
        // and stored as NULL instead of keeping the old value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String scheduleId = entity.getScheduleId();
        if (scheduleId != null) {
            stmt.bindString(2, scheduleId);
        }
        Date start = entity.getStart();
        if (start != null) {
            // Dates go in as epoch milliseconds: new Date(1000) is stored as 1000 and read back as
            // new Date(1000).
            stmt.bindLong(3, start.getTime());
        }
        Date end = entity.getEnd();
        if (end != null) {
            stmt.bindLong(4, end.getTime());
        }
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(5, text);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected Alarm readEntity(Cursor cursor, int offset) {
        return new Alarm(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)),
                cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected void readEntity(Cursor cursor, Alarm entity, int offset) {
        // Fills an existing entity in place, using the same column offsets as the constructor form
        // above.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setScheduleId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStart(cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)));
        entity.setEnd(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
        entity.setText(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(Alarm entity, long rowId) {
        // Copies the row id that SQLite assigned into the entity, so a later update or delete
        // finds the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Alarm entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
