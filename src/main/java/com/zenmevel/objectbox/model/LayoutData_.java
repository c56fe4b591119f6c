/*
 * Describes the LayoutData entity to the ObjectBox store: its names, numeric entity id, nine
 * stored properties, which property is the id, how to read an object's id and which factory makes
 * its cursors. Every Property is built with the shared __INSTANCE as its owner, and the EntityInfo
 * getters simply return these static values. MyObjectBox registers __INSTANCE with the store
 * builder, and the ids declared here must agree with the LayoutData entry that MyObjectBox builds
 * into the model.
 */
package com.zenmevel.objectbox.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "LayoutData". Can be used for QueryBuilder and for referencing DB names.
 */
public final class LayoutData_ implements EntityInfo<LayoutData> {

    public static final String __DB_NAME = "LayoutData";
    /**
     * Must equal the entity id passed to id(5, ...) for LayoutData in MyObjectBox; getEntityId
     * returns the same literal, so both need changing together.
     */
    public static final int __ENTITY_ID = 5;
    public static final String __ENTITY_NAME = "LayoutData";
    public static final Class<LayoutData> __ENTITY_CLASS = LayoutData.class;

    /**
     * Handed out by getCursorFactory so the store can create LayoutData cursors.
     */
    public static final CursorFactory<LayoutData> __CURSOR_FACTORY = new LayoutDataCursor.Factory();

    /**
     * Internal usage only.
     */
    static final LayoutDataIdGetter __ID_GETTER = new LayoutDataIdGetter();

    /**
     * Declared before the Property fields because static fields initialise in textual order; moved
     * below them, each Property would receive null as its owning entity.
     */
    public static final LayoutData_ __INSTANCE = new LayoutData_();

    /**
     * The second argument is the property's position in __ALL_PROPERTIES and the third its id in
     * the model; true marks this as the id property.
     */
    public static final Property<LayoutData> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<LayoutData> name = new Property<>(__INSTANCE, 1, 2, String.class, "name");
    public static final Property<LayoutData> deviceName = new Property<>(__INSTANCE, 2, 3, String.class, "deviceName");
    public static final Property<LayoutData> screenWidth = new Property<>(__INSTANCE, 3, 4, int.class, "screenWidth");
    public static final Property<LayoutData> screenHeight = new Property<>(__INSTANCE, 4, 5, int.class, "screenHeight");
    public static final Property<LayoutData> portConfig = new Property<>(__INSTANCE, 5, 6, String.class, "portConfig");
    public static final Property<LayoutData> image = new Property<>(__INSTANCE, 6, 7, String.class, "image");
    /**
     * Ordinal and id differ here. isShow sits at position 7 but has property id 9, while
     * createDate has position 8 and id 8, matching the ids that MyObjectBox assigns to these two
     * properties.
     */
    public static final Property<LayoutData> isShow = new Property<>(__INSTANCE, 7, 9, boolean.class, "isShow");
    public static final Property<LayoutData> createDate = new Property<>(__INSTANCE, 8, 8, String.class, "createDate");

    /**
     * Java cannot create a generic array directly, so a raw Property array is used; its order must
     * follow the ordinals given to each property.
     */
    @SuppressWarnings("unchecked")
    public static final Property<LayoutData>[] __ALL_PROPERTIES = new Property[] {
        id,
        name,
        deviceName,
        screenWidth,
        screenHeight,
        portConfig,
        image,
        isShow,
        createDate
    };

    /**
     * Points at the same object as id, which getIdProperty returns.
     */
    public static final Property<LayoutData> __ID_PROPERTY = id;

    @Override
    public String getEntityName() { return "LayoutData"; }

    @Override
    public Class<LayoutData> getEntityClass() { return __ENTITY_CLASS; }

    @Override
    public int getEntityId() { return 5; }

    @Override
    public String getDbName() { return "LayoutData"; }

    @Override
    public Property<LayoutData>[] getAllProperties() { return __ALL_PROPERTIES; }

    @Override
    public Property<LayoutData> getIdProperty() { return __ID_PROPERTY; }

    @Override
    public IdGetter<LayoutData> getIdGetter() { return __ID_GETTER; }

    @Override
    public CursorFactory<LayoutData> getCursorFactory() { return __CURSOR_FACTORY; }

    /**
     * Reads the key that the store uses for an object; getIdGetter returns the shared __ID_GETTER
     * instance.
     */
    static final class LayoutDataIdGetter implements IdGetter<LayoutData> {
        @Override
        public long getId(LayoutData object) {
            // The object is dereferenced, so a null argument throws NullPointerException.
            return object.getId();
        }
    }
}
