/*
 * Describes the DeviceConfig entity to ObjectBox: its names, entity id 9, sixteen Property
 * definitions, the id property, an id reader and the factory for DeviceConfigCursor. Store and
 * query code reach it through the single __INSTANCE. DeviceConfigCursor reads its property ids and
 * __ID_GETTER from the static fields here.
 */
package com.zenmevel.objectbox.model;

import com.zenmevel.objectbox.converter.ListConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.List;

/**
 * Properties for entity "DeviceConfig". Can be used for QueryBuilder and for referencing DB names.
 */
public final class DeviceConfig_ implements EntityInfo<DeviceConfig> {

    // region Internal API
    public final static String __DB_NAME = "DeviceConfig";
    /**
     * getEntityId repeats the literal 9 instead of reading this field, so the two values have to
     * be changed together.
     */
    public final static int __ENTITY_ID = 9;
    public final static String __ENTITY_NAME = "DeviceConfig";
    public final static Class<DeviceConfig> __ENTITY_CLASS = DeviceConfig.class;
    /**
     * Creating the nested Factory does not initialize DeviceConfigCursor, so the cursor's static
     * lookups into this class run only when the first cursor is made.
     */
    public final static CursorFactory<DeviceConfig> __CURSOR_FACTORY = new DeviceConfigCursor.Factory();
    final static DeviceConfigIdGetter __ID_GETTER = new DeviceConfigIdGetter();
    /**
     * Declared before the Property fields because each Property is built with __INSTANCE; static
     * fields initialize in text order, so below them this would still be null when the properties
     * are created.
     */
    public final static DeviceConfig_ __INSTANCE = new DeviceConfig_();

    @Override
    public String getEntityName() {
        return "DeviceConfig";
    }

    @Override
    public String getDbName() {
        return "DeviceConfig";
    }

    @Override
    public Class<DeviceConfig> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return 9;
    }
    // endregion

    public final static Property<DeviceConfig> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Arguments are the entity, the ordinal (position in __ALL_PROPERTIES, 0 to 15), the property
     * id that DeviceConfigCursor writes under, the Java type and the name. Ordinal and id drift
     * apart further down: gamma is ordinal 11 but id 17.
     */
    public final static Property<DeviceConfig> device = new Property<>(__INSTANCE, 1, 2, String.class, "device");

    public final static Property<DeviceConfig> memo = new Property<>(__INSTANCE, 2, 3, String.class, "memo");

    public final static Property<DeviceConfig> version = new Property<>(__INSTANCE, 3, 4, String.class, "version");

    public final static Property<DeviceConfig> totalCap = new Property<>(__INSTANCE, 4, 5, int.class, "totalCap");

    public final static Property<DeviceConfig> remainCap = new Property<>(__INSTANCE, 5, 6, int.class, "remainCap");

    public final static Property<DeviceConfig> layWidth = new Property<>(__INSTANCE, 6, 8, int.class, "layWidth");

    public final static Property<DeviceConfig> layHeight = new Property<>(__INSTANCE, 7, 9, int.class, "layHeight");

    public final static Property<DeviceConfig> speed = new Property<>(__INSTANCE, 8, 10, int.class, "speed");

    public final static Property<DeviceConfig> chipIndex = new Property<>(__INSTANCE, 9, 12, int.class, "chipIndex");

    public final static Property<DeviceConfig> rgbType = new Property<>(__INSTANCE, 10, 13, int.class, "rgbType");

    public final static Property<DeviceConfig> gamma = new Property<>(__INSTANCE, 11, 17, int.class, "gamma");

    /**
     * List properties give String as the stored type plus ListConverter and List as converter and
     * Java type, matching the conversion done in DeviceConfigCursor.put.
     */
    public final static Property<DeviceConfig> brights = new Property<>(__INSTANCE, 12, 18, String.class, "brights", false, "brights", ListConverter.class, List.class);

    public final static Property<DeviceConfig> rgbList = new Property<>(__INSTANCE, 13, 19, String.class, "rgbList", false, "rgbList", ListConverter.class, List.class);

    public final static Property<DeviceConfig> whiteIList = new Property<>(__INSTANCE, 14, 20, String.class, "whiteIList", false, "whiteIList", ListConverter.class, List.class);

    public final static Property<DeviceConfig> whiteVList = new Property<>(__INSTANCE, 15, 21, String.class, "whiteVList", false, "whiteVList", ListConverter.class, List.class);

    /**
     * Entries are in ordinal order, so each property's index here equals its ordinal.
     */
    @SuppressWarnings("unchecked")
    public final static Property<DeviceConfig>[] __ALL_PROPERTIES = new Property[]{
            id,
            device,
            memo,
            version,
            totalCap,
            remainCap,
            layWidth,
            layHeight,
            speed,
            chipIndex,
            rgbType,
            gamma,
            brights,
            rgbList,
            whiteIList,
            whiteVList
    };

    /**
     * The same object as id, the only property built with the id flag set to true.
     */
    public final static Property<DeviceConfig> __ID_PROPERTY = id;

    @SuppressWarnings("unchecked")
    @Override
    public Property<DeviceConfig>[] getAllProperties() {
        // Returns the shared static array itself, not a copy.
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<DeviceConfig> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<DeviceConfig> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DeviceConfig> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the object ID.
     */
    static final class DeviceConfigIdGetter implements IdGetter<DeviceConfig> {
        @Override
        public long getId(DeviceConfig object) {
            // Reads the id straight from the entity; DeviceConfigCursor.getId delegates here.
            return object.getId();
        }
    }

}
