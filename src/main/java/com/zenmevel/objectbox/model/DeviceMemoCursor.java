/*
 * Writes DeviceMemo objects into the store. With only three string fields, put fits everything
 * into one collect313311 call flagged both PUT_FLAG_FIRST and PUT_FLAG_COMPLETE. That call returns
 * the stored id, which is then set on the entity. Property ids come from DeviceMemo_, and the
 * nested Factory creates these cursors for it.
 */
package com.zenmevel.objectbox.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "DeviceMemo".
 */
@SuppressWarnings("unused")
public final class DeviceMemoCursor extends Cursor<DeviceMemo> {
    private static final DeviceMemo_.DeviceMemoIdGetter ID_GETTER = DeviceMemo_.__ID_GETTER;

    private final static int __ID_deviceId = DeviceMemo_.deviceId.id;
    private final static int __ID_inputPwd = DeviceMemo_.inputPwd.id;
    private final static int __ID_inputMemo = DeviceMemo_.inputMemo.id;

    public DeviceMemoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DeviceMemo_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(DeviceMemo entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public long put(DeviceMemo entity) {
        String deviceId = entity.getDeviceId();
        // A null string gets property id 0 so its slot is skipped.
        int __id1 = deviceId != null ? __ID_deviceId : 0;
        String inputPwd = entity.getInputPwd();
        int __id2 = inputPwd != null ? __ID_inputPwd : 0;
        String inputMemo = entity.getInputMemo();
        int __id3 = inputMemo != null ? __ID_inputMemo : 0;

        // Both flags are combined because this single call starts and finishes the put; the
        // byte-array slot and all numeric slots are padding with id 0.
        long __id = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, deviceId, __id2, inputPwd, __id3, inputMemo,
                0, null,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0);
        entity.setId(__id);
        return __id;
    }

    static final class Factory implements CursorFactory<DeviceMemo> {
        @Override
        public Cursor<DeviceMemo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DeviceMemoCursor(tx, cursor, boxStore);
        }
    }
}
