/*
 * Static ObjectBox metadata for AnalysisItem, served through the EntityInfo methods. It holds the
 * names, entity ID 12, the cursor factory, the ID getter and the id, x, y, index and parentId
 * properties. The parent RelationInfo is the to-one side of the link to AnalysisData, stored in
 * parentId. AnalysisData_.nodes reuses that same parentId property for the to-many side, and
 * AnalysisItemCursor takes its property IDs from here.
 */
package com.zenmevel.objectbox.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

/**
 * Properties for entity "AnalysisItem". Can be used for QueryBuilder and for
 * referencing DB names.
 */
public final class AnalysisItem_ implements EntityInfo<AnalysisItem> {

    public static final String __DB_NAME = "AnalysisItem";

    public static final int __ENTITY_ID = 12;

    public static final String __ENTITY_NAME = "AnalysisItem";

    public static final Class<AnalysisItem> __ENTITY_CLASS = AnalysisItem.class;

    public static final CursorFactory<AnalysisItem> __CURSOR_FACTORY
            = new AnalysisItemCursor.Factory();

    static final AnalysisItemIdGetter __ID_GETTER = new AnalysisItemIdGetter();

    /**
     * This must stay above the Property and RelationInfo fields, which receive it during static
     * initialization.
     */
    public static final AnalysisItem_ __INSTANCE = new AnalysisItem_();

    public static final Property<AnalysisItem> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<AnalysisItem> x = new Property<>(__INSTANCE, 1, 2, int.class, "x");

    public static final Property<AnalysisItem> y = new Property<>(__INSTANCE, 2, 3, int.class, "y");

    public static final Property<AnalysisItem> index = new Property<>(__INSTANCE, 3, 4, int.class, "index");

    /**
     * Holds the ID of the parent AnalysisData. Both this class's parent relation and
     * AnalysisData_.nodes reference this property.
     */
    public static final Property<AnalysisItem> parentId = new Property<>(__INSTANCE, 4, 5, long.class, "parentId", true);

    /**
     * Listed in ordinal order 0 to 4.
     */
    @SuppressWarnings("unchecked")
    public static final Property<AnalysisItem>[] __ALL_PROPERTIES = new Property[]{
            id,
            x,
            y,
            index,
            parentId
    };

    public static final Property<AnalysisItem> __ID_PROPERTY = id;

    /**
     * Defined by the target AnalysisData_, the parentId property that stores the target ID, and
     * the getter for the entity's parent ToOne.
     */
    public static final RelationInfo<AnalysisItem, AnalysisData> parent
            = new RelationInfo<>(__INSTANCE, AnalysisData_.__INSTANCE, parentId, new ToOneGetter<AnalysisItem, AnalysisData>() {
        @Override
        public ToOne<AnalysisData> getToOne(AnalysisItem entity) {
            return entity.parent;
        }
    });

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<AnalysisItem> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<AnalysisItem>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<AnalysisItem> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<AnalysisItem> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<AnalysisItem> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the ID straight from the entity. AnalysisItemCursor.getId delegates here.
     */
    static final class AnalysisItemIdGetter implements IdGetter<AnalysisItem> {
        @Override
        public long getId(AnalysisItem object) {
            return object.getId();
        }
    }
}
