/*
 * Writes Device objects into the store through an ObjectBox cursor. put gathers the eight string
 * fields in two collect400000 calls of four each, the first flagged PUT_FLAG_FIRST. It closes with
 * a collect004000 call carrying rssi, the entity's id and PUT_FLAG_COMPLETE, which returns the
 * stored id that is then set on the entity. Property ids come from Device_, and the nested Factory
 * is the one Device_ hands to the store.
 */
package com.zenmevel.objectbox.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "Device".
 */
@SuppressWarnings("unused")
public final class DeviceCursor extends Cursor<Device> {
    private static final Device_.DeviceIdGetter ID_GETTER = Device_.__ID_GETTER;

    /**
     * Cached property ids follow the id column of Device_ rather than ordinal order, so rssi
     * writes under id 5 and deviceMode under 8.
     */
    private final static int __ID_deviceName = Device_.deviceName.id;
    private final static int __ID_deviceAddress = Device_.deviceAddress.id;
    private final static int __ID_deviceMode = Device_.deviceMode.id;
    private final static int __ID_deviceType = Device_.deviceType.id;
    private final static int __ID_deviceMemo = Device_.deviceMemo.id;
    private final static int __ID_devicePwd = Device_.devicePwd.id;
    private final static int __ID_rssi = Device_.rssi.id;
    private final static int __ID_project = Device_.project.id;
    private final static int __ID_projectLast = Device_.projectLast.id;

    public DeviceCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Device_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(Device entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public long put(Device entity) {
        String deviceName = entity.getDeviceName();
        // A null string travels with property id 0 so its slot is skipped rather than written;
        // each string field below uses the same check.
        int __id1 = deviceName != null ? __ID_deviceName : 0;
        String deviceAddress = entity.getDeviceAddress();
        int __id2 = deviceAddress != null ? __ID_deviceAddress : 0;
        String deviceMode = entity.getDeviceMode();
        int __id3 = deviceMode != null ? __ID_deviceMode : 0;
        String deviceType = entity.getDeviceType();
        int __id4 = deviceType != null ? __ID_deviceType : 0;

        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, deviceName, __id2, deviceAddress, __id3, deviceMode,
                __id4, deviceType);

        String deviceMemo = entity.getDeviceMemo();
        int __id5 = deviceMemo != null ? __ID_deviceMemo : 0;
        String devicePwd = entity.getDevicePwd();
        int __id6 = devicePwd != null ? __ID_devicePwd : 0;
        String project = entity.getProject();
        int __id7 = project != null ? __ID_project : 0;
        String projectLast = entity.getProjectLast();
        int __id8 = projectLast != null ? __ID_projectLast : 0;

        // The second string chunk carries flags 0 because it is neither the first nor the last
        // part of the put.
        collect400000(cursor, 0, 0,
                __id5, deviceMemo, __id6, devicePwd, __id7, project,
                __id8, projectLast);

        // rssi is the only non-string field, so it takes the first of four numeric slots and the
        // other three are padded with id 0; this call supplies the key and completes the put.
        long __id = collect004000(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                __ID_rssi, entity.getRssi(),
                0, 0,
                0, 0,
                0, 0);
        // The returned id is written back so the caller's object carries the id the store used.
        entity.setId(__id);
        return __id;
    }

    static final class Factory implements CursorFactory<Device> {
        @Override
        public Cursor<Device> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DeviceCursor(tx, cursor, boxStore);
        }
    }
}
