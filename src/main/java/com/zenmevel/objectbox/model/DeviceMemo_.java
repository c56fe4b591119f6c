/*
 * Describes the DeviceMemo entity to ObjectBox. It holds the names, entity id 1, four properties,
 * the id reader and the cursor factory. The properties are a long id and three strings whose
 * ordinals 1 to 3 map to ids 2 to 4. Everything is reached through static fields and the single
 * __INSTANCE, which DeviceMemoCursor also reads for its property ids.
 */
package com.zenmevel.objectbox.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "DeviceMemo". Can be used for QueryBuilder and for referencing DB names.
 */
public final class DeviceMemo_ implements EntityInfo<DeviceMemo> {

    // region Internal API
    public final static String __DB_NAME = "DeviceMemo";
    /**
     * getEntityId returns the literal 1 rather than this field, so changing one without the other
     * makes them disagree.
     */
    public final static int __ENTITY_ID = 1;
    public final static String __ENTITY_NAME = "DeviceMemo";
    public final static Class<DeviceMemo> __ENTITY_CLASS = DeviceMemo.class;
    public final static CursorFactory<DeviceMemo> __CURSOR_FACTORY = new DeviceMemoCursor.Factory();
    final static DeviceMemoIdGetter __ID_GETTER = new DeviceMemoIdGetter();
    /**
     * Must stay above the Property fields, which are built with __INSTANCE and would otherwise
     * receive null under Java's top-to-bottom static initialization.
     */
    public final static DeviceMemo_ __INSTANCE = new DeviceMemo_();

    @Override
    public String getEntityName() {
        return "DeviceMemo";
    }

    @Override
    public String getDbName() {
        return "DeviceMemo";
    }

    @Override
    public Class<DeviceMemo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return 1;
    }
    // endregion

    public final static Property<DeviceMemo> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Arguments are entity, ordinal, property id, Java type and name; DeviceMemoCursor writes
     * under the property id.
     */
    public final static Property<DeviceMemo> deviceId = new Property<>(__INSTANCE, 1, 2, String.class, "deviceId");

    public final static Property<DeviceMemo> inputPwd = new Property<>(__INSTANCE, 2, 3, String.class, "inputPwd");

    public final static Property<DeviceMemo> inputMemo = new Property<>(__INSTANCE, 3, 4, String.class, "inputMemo");

    @SuppressWarnings("unchecked")
    public final static Property<DeviceMemo>[] __ALL_PROPERTIES = new Property[]{
            id,
            deviceId,
            inputPwd,
            inputMemo
    };

    /**
     * The id property is the only one built with the id flag true.
     */
    public final static Property<DeviceMemo> __ID_PROPERTY = id;

    @SuppressWarnings("unchecked")
    @Override
    public Property<DeviceMemo>[] getAllProperties() {
        // Hands out the shared static array, not a copy.
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<DeviceMemo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<DeviceMemo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DeviceMemo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the object ID.
     */
    static final class DeviceMemoIdGetter implements IdGetter<DeviceMemo> {
        @Override
        public long getId(DeviceMemo object) {
            // Reads the entity's own id; DeviceMemoCursor.getId goes through this getter.
            return object.getId();
        }
    }

}
