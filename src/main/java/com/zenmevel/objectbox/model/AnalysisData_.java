/*
 * Static ObjectBox metadata for the AnalysisData entity, served through the EntityInfo methods. It
 * holds the names, entity ID 10, the cursor factory, an ID getter and one Property per column. The
 * nodes RelationInfo describes the to-many link to AnalysisItem. That link is stored in
 * AnalysisItem_.parentId on the item side and read through the entity's nodes list and each item's
 * parent ToOne. AnalysisDataCursor takes its property IDs and ID getter from here.
 */
package com.zenmevel.objectbox.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import java.util.List;

/**
 * Properties for entity "AnalysisData". Can be used for QueryBuilder and for
 * referencing DB names.
 */
public final class AnalysisData_ implements EntityInfo<AnalysisData> {

    public static final String __DB_NAME = "AnalysisData";

    public static final int __ENTITY_ID = 10;

    public static final String __ENTITY_NAME = "AnalysisData";

    public static final Class<AnalysisData> __ENTITY_CLASS = AnalysisData.class;

    public static final CursorFactory<AnalysisData> __CURSOR_FACTORY
            = new AnalysisDataCursor.Factory();

    static final AnalysisDataIdGetter __ID_GETTER = new AnalysisDataIdGetter();

    /**
     * This is created before the Property fields, which take it as their owner. Static
     * initializers run top to bottom, so moving it below them would hand them null.
     */
    public static final AnalysisData_ __INSTANCE = new AnalysisData_();

    /**
     * The arguments are owner, ordinal, property ID, type and name. id also passes true and a
     * database name, marking it as the ID property.
     */
    public static final Property<AnalysisData> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<AnalysisData> device = new Property<>(__INSTANCE, 1, 2, String.class, "device");

    public static final Property<AnalysisData> startX = new Property<>(__INSTANCE, 2, 3, int.class, "startX");

    public static final Property<AnalysisData> startY = new Property<>(__INSTANCE, 3, 4, int.class, "startY");

    public static final Property<AnalysisData> portIdx = new Property<>(__INSTANCE, 4, 5, int.class, "portIdx");

    /**
     * The order matches the ordinals 0 to 4 given to each property.
     */
    @SuppressWarnings("unchecked")
    public static final Property<AnalysisData>[] __ALL_PROPERTIES = new Property[]{
            id,
            device,
            startX,
            startY,
            portIdx
    };

    public static final Property<AnalysisData> __ID_PROPERTY = id;

    /**
     * The relation is built from both sides. It takes the getter for this entity's nodes list, the
     * item-side parentId property that stores the link, and the getter for each item's parent
     * ToOne.
     */
    public static final RelationInfo<AnalysisData, AnalysisItem> nodes
            = new RelationInfo<>(__INSTANCE, AnalysisItem_.__INSTANCE, new ToManyGetter<AnalysisData, AnalysisItem>() {
        @Override
        public List<AnalysisItem> getToMany(AnalysisData entity) {
            return entity.nodes;
        }
    }, AnalysisItem_.parentId, new ToOneGetter<AnalysisItem, AnalysisData>() {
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
    public Class<AnalysisData> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<AnalysisData>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<AnalysisData> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<AnalysisData> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<AnalysisData> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    static final class AnalysisDataIdGetter implements IdGetter<AnalysisData> {
        @Override
        public long getId(AnalysisData object) {
            return object.getId();
        }
    }
}
