/*
 * Static ObjectBox metadata for ColorData, returned through the EntityInfo methods. It holds the
 * names, entity ID 3, the cursor factory, an ID getter and a Property for id, red, green, blue,
 * alpha and hex. It defines no relations. ColorDataCursor reads its ID getter and property IDs
 * from here.
 */
package com.zenmevel.objectbox.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "ColorData". Can be used for QueryBuilder and for
 * referencing DB names.
 */
public final class ColorData_ implements EntityInfo<ColorData> {

    public static final String __DB_NAME = "ColorData";

    public static final int __ENTITY_ID = 3;

    public static final String __ENTITY_NAME = "ColorData";

    public static final Class<ColorData> __ENTITY_CLASS = ColorData.class;

    public static final CursorFactory<ColorData> __CURSOR_FACTORY
            = new ColorDataCursor.Factory();

    static final ColorDataIdGetter __ID_GETTER = new ColorDataIdGetter();

    /**
     * This is declared before the Property fields because each takes it as its owner while the
     * class initializes. Placed after them, it would still be null when they are built.
     */
    public static final ColorData_ __INSTANCE = new ColorData_();

    public static final Property<ColorData> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<ColorData> red = new Property<>(__INSTANCE, 1, 2, int.class, "red");

    public static final Property<ColorData> green = new Property<>(__INSTANCE, 2, 3, int.class, "green");

    public static final Property<ColorData> blue = new Property<>(__INSTANCE, 3, 4, int.class, "blue");

    /**
     * The only float column. Its type must agree with the float slot that ColorDataCursor.put uses
     * for alpha.
     */
    public static final Property<ColorData> alpha = new Property<>(__INSTANCE, 4, 5, float.class, "alpha");

    /**
     * Nullable string. ColorDataCursor passes ID 0 instead of writing it when it is null.
     */
    public static final Property<ColorData> hex = new Property<>(__INSTANCE, 5, 6, String.class, "hex");

    /**
     * Kept in ordinal order 0 to 5, matching the second argument of each property.
     */
    @SuppressWarnings("unchecked")
    public static final Property<ColorData>[] __ALL_PROPERTIES = new Property[]{
            id,
            red,
            green,
            blue,
            alpha,
            hex
    };

    public static final Property<ColorData> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<ColorData> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<ColorData>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<ColorData> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<ColorData> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ColorData> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Used by ColorDataCursor.getId to read an entity's ID.
     */
    static final class ColorDataIdGetter implements IdGetter<ColorData> {
        @Override
        public long getId(ColorData object) {
            return object.getId();
        }
    }
}
