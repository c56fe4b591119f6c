/*
 * Cursor for AnalysisData, created through the nested Factory. put writes the device string and
 * the startX, startY and portIdx columns in one collect313311 call, then stores the returned ID on
 * the entity. It then attaches the entity to the BoxStore and applies the nodes to-many list
 * against AnalysisItem.
 */
package com.zenmevel.objectbox.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link AnalysisData}. Implements entity operations, like
 * get, put, and delete. Also performs property ID lookups.
 */
public final class AnalysisDataCursor extends Cursor<AnalysisData> {

    static final class Factory implements CursorFactory<AnalysisData> {

        @Override
        public Cursor<AnalysisData> createCursor(
                Transaction tx, long cursor, BoxStore boxStore
        ) {
            return new AnalysisDataCursor(tx, cursor, boxStore);
        }
    }

    private static final AnalysisData_.AnalysisDataIdGetter ID_GETTER
            = AnalysisData_.__ID_GETTER;

    /**
     * Property IDs are cached once from AnalysisData_ so each put can pass them directly.
     */
    private static final int __ID_device = AnalysisData_.device.id;
    private static final int __ID_startX = AnalysisData_.startX.id;
    private static final int __ID_startY = AnalysisData_.startY.id;
    private static final int __ID_portIdx = AnalysisData_.portIdx.id;

    public AnalysisDataCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, AnalysisData_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(AnalysisData entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public long put(AnalysisData entity) {
        String device = entity.getDevice();
        // A null device is passed with property ID 0, so that string slot is left unwritten
        // instead of storing null.
        int __id2 = device != null ? __ID_device : 0;
        // Every slot paired with ID 0 is unused. This entity has one string column and three int
        // columns.
        long __id = collect313311(
                cursor, entity.getId(), 3,
                __id2, device, 0, null, 0, null, 0, null,
                __ID_startX, entity.getStartX(),
                __ID_startY, entity.getStartY(),
                __ID_portIdx, entity.getPortIdx(),
                0, 0, 0, 0, 0, 0,
                0, 0, 0, 0
        );
        // The ID from the store is written back, so a new entity with ID 0 gets its assigned ID
        // and later puts update the same record.
        entity.setId(__id);

        attachEntity(entity);
        // This runs after the ID is set and the entity attached, so the nodes list is applied with
        // this entity's ID as their parent.
        checkApplyToManyToDb(entity.nodes, AnalysisItem.class);
        return __id;
    }

    private void attachEntity(AnalysisData entity) {
        entity.__boxStore = boxStoreForEntities;
    }
}
