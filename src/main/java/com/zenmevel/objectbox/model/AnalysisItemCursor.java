/*
 * Cursor for AnalysisItem, created through the nested Factory. put first stores a parent
 * AnalysisData that still needs writing, using a cursor for that entity. It then writes parentId,
 * x, y and index in one collect313311 call. Finally it sets the returned ID on the entity and
 * attaches it to the BoxStore.
 */
package com.zenmevel.objectbox.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Cursor class for {@link AnalysisItem}. Implements entity operations, like
 * get, put, and delete. Also performs property ID lookups.
 */
public final class AnalysisItemCursor extends Cursor<AnalysisItem> {

    static final class Factory implements CursorFactory<AnalysisItem> {

        @Override
        public Cursor<AnalysisItem> createCursor(
                Transaction tx, long cursor, BoxStore boxStore
        ) {
            return new AnalysisItemCursor(tx, cursor, boxStore);
        }
    }

    private static final AnalysisItem_.AnalysisItemIdGetter ID_GETTER
            = AnalysisItem_.__ID_GETTER;

    private static final int __ID_x = AnalysisItem_.x.id;
    private static final int __ID_y = AnalysisItem_.y.id;
    private static final int __ID_index = AnalysisItem_.index.id;
    private static final int __ID_parentId = AnalysisItem_.parentId.id;

    public AnalysisItemCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, AnalysisItem_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(AnalysisItem entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public long put(AnalysisItem entity) {
        ToOne<AnalysisData> parent = entity.parent;
        // The parent is put before this item so that the target ID read below is the stored
        // parent's ID.
        if (parent != null && parent.internalRequiresPutTarget()) {
            @SuppressWarnings("unchecked")
            Cursor<AnalysisData> targetCursor
                    = (Cursor<AnalysisData>) getRelationTargetCursor(
                    AnalysisData.class
            );
            try {
                parent.internalPutTarget(targetCursor);
            } finally {
                // The cursor is closed in finally so it is released even if putting the parent
                // throws.
                targetCursor.close();
            }
        }
        // entity.parent is dereferenced here without the earlier null check, so put requires a
        // non-null parent ToOne. All four string slots carry ID 0 because this entity has no
        // string columns.
        long __id = collect313311(
                cursor, entity.getId(), 3,
                0, null, 0, null, 0, null, 0, null,
                __ID_parentId, entity.parent.getTargetId(),
                __ID_x, entity.getX(),
                __ID_y, entity.getY(),
                __ID_index, entity.getIndex(),
                0, 0, 0, 0,
                0, 0, 0, 0
        );
        // The ID is written back so a new item receives its assigned ID and later puts update the
        // same record.
        entity.setId(__id);

        attachEntity(entity);
        return __id;
    }

    private void attachEntity(AnalysisItem entity) {
        entity.__boxStore = boxStoreForEntities;
    }
}
