/*
 * Describes the Device entity to ObjectBox. It holds the names, entity id 7, ten properties (a
 * long id, eight strings and the int rssi), the id reader and the factory for DeviceCursor. All of
 * it hangs off static fields and the single __INSTANCE. DeviceCursor reads its property ids and id
 * getter from here.
 */
package com.zenmevel.objectbox.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "Device". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Device_ implements EntityInfo<Device> {

    // region Internal API
    public final static String __DB_NAME = "Device";
    /**
     * getEntityId repeats this as the literal 7, so both have to change together.
     */
    public final static int __ENTITY_ID = 7;
    public final static String __ENTITY_NAME = "Device";
    public final static Class<Device> __ENTITY_CLASS = Device.class;
    public final static CursorFactory<Device> __CURSOR_FACTORY = new DeviceCursor.Factory();
    final static DeviceIdGetter __ID_GETTER = new DeviceIdGetter();
    /**
     * Declared before the Property fields, which pass __INSTANCE to their constructors; placed
     * below them it would still be null when they are built.
     */
    public final static Device_ __INSTANCE = new Device_();

    @Override
    public String getEntityName() {
        return "Device";
    }

    @Override
    public String getDbName() {
        return "Device";
    }

    @Override
    public Class<Device> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return 7;
    }
    // endregion

    public final static Property<Device> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<Device> deviceName = new Property<>(__INSTANCE, 1, 2, String.class, "deviceName");

    public final static Property<Device> deviceAddress = new Property<>(__INSTANCE, 2, 3, String.class, "deviceAddress");

    /**
     * Ordinal and property id diverge from here: deviceMode is ordinal 3 but id 8, while rssi,
     * project and projectLast are ordinals 7 to 9 but ids 5 to 7. Array position follows the
     * ordinal, and DeviceCursor writes under the id.
     */
    public final static Property<Device> deviceMode = new Property<>(__INSTANCE, 3, 8, String.class, "deviceMode");

    public final static Property<Device> deviceType = new Property<>(__INSTANCE, 4, 9, String.class, "deviceType");

    public final static Property<Device> deviceMemo = new Property<>(__INSTANCE, 5, 10, String.class, "deviceMemo");

    public final static Property<Device> devicePwd = new Property<>(__INSTANCE, 6, 11, String.class, "devicePwd");

    public final static Property<Device> rssi = new Property<>(__INSTANCE, 7, 5, int.class, "rssi");

    public final static Property<Device> project = new Property<>(__INSTANCE, 8, 6, String.class, "project");

    public final static Property<Device> projectLast = new Property<>(__INSTANCE, 9, 7, String.class, "projectLast");

    /**
     * Listed in ordinal order, so each index equals the ordinal, not the property id.
     */
    @SuppressWarnings("unchecked")
    public final static Property<Device>[] __ALL_PROPERTIES = new Property[]{
            id,
            deviceName,
            deviceAddress,
            deviceMode,
            deviceType,
            deviceMemo,
            devicePwd,
            rssi,
            project,
            projectLast
    };

    public final static Property<Device> __ID_PROPERTY = id;

    @SuppressWarnings("unchecked")
    @Override
    public Property<Device>[] getAllProperties() {
        // Returns the shared static array itself.
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Device> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Device> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Device> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the object ID.
     */
    static final class DeviceIdGetter implements IdGetter<Device> {
        @Override
        public long getId(Device object) {
            // Reads the id from the entity; DeviceCursor.getId delegates here.
            return object.getId();
        }
    }

}
