/*
 * Maps BleDevice objects to rows of one SQLite table through greenDAO. Properties gives each
 * field's ordinal, Java type and column name. createTable, both bindValues methods and both
 * readEntity methods all use that same order, 0 to 6, with bind parameters shifted by one because
 * statement parameters start at 1. The id column is the key, and an entity inserted with a null id
 * has the new row id written back into it. Adding or changing a column means editing all of these
 * places in step.
 */
package com.mellabex.hyble.entity.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mellabex.hyble.entity.BleDevice;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BLE_DEVICE": the seven fields of BleDevice's full constructor, with id as the
 * key. The vacation, timer and deleting flags are not stored.
 */
public class BleDeviceDao extends AbstractDao<BleDevice, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "BLE_DEVICE";

    /**
     * Properties of entity BleDevice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument true marks the primary key. Ordinal 0 is the cursor offset that
         * readKey reads.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property State = new Property(2, int.class, "state", false, "STATE");
        public final static Property DeviceName = new Property(3, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property Address = new Property(4, String.class, "address", false, "ADDRESS");
        public final static Property NickName = new Property(5, String.class, "nickName", false, "NICK_NAME");
        public final static Property Pwd = new Property(6, int.class, "pwd", false, "PWD");
    }


    public BleDeviceDao(DaoConfig config) {
        super(config);
    }

    public BleDeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating the table a second time does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive int fields get NOT NULL, while the boxed id and the strings may be null. "_id
        // INTEGER PRIMARY KEY" makes the id the SQLite rowid, so inserting a null id assigns a new
        // one.
        db.execSQL("CREATE TABLE " + constraint + "\"BLE_DEVICE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"STATE\" INTEGER NOT NULL ," + // 2: state
                "\"DEVICE_NAME\" TEXT," + // 3: deviceName
                "\"ADDRESS\" TEXT," + // 4: address
                "\"NICK_NAME\" TEXT," + // 5: nickName
                "\"PWD\" INTEGER NOT NULL );"); // 6: pwd
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLE_DEVICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BleDevice entity) {
        // Cleared first because null fields below are skipped rather than bound. Without this, a
        // reused statement would keep the previous entity's value in a skipped slot instead of
        // NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Parameter 1 is column 0, the id; if left unbound it is NULL and SQLite picks the row
            // id.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getState());

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(4, deviceName);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(5, address);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(6, nickName);
        }
        stmt.bindLong(7, entity.getPwd());
    }

    /**
     * Same binding for the framework SQLiteStatement; it must stay identical to the
     * DatabaseStatement version.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BleDevice entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getState());

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(4, deviceName);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(5, address);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(6, nickName);
        }
        stmt.bindLong(7, entity.getPwd());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read where the entity's columns do not start at 0 in the
        // cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BleDevice readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull before reading. The NOT NULL int columns are
        // read directly.
        BleDevice entity = new BleDevice( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // type
            cursor.getInt(offset + 2), // state
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deviceName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // address
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // nickName
            cursor.getInt(offset + 6) // pwd
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BleDevice entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setState(cursor.getInt(offset + 2));
        entity.setDeviceName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAddress(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNickName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPwd(cursor.getInt(offset + 6));
     }

    @Override
    protected final Long updateKeyAfterInsert(BleDevice entity, long rowId) {
        // The rowId returned by the insert becomes the id, which holds because _id is the rowid.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BleDevice entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BleDevice entity) {
        // A null id means the entity has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
