/*
 * Cursor for ColorData, created by the nested Factory. put writes the hex string, the red, green
 * and blue ints and the float alpha in a single collect313311 call, then stores the returned ID on
 * the entity. Unlike the two other cursors here, it neither attaches the entity to a BoxStore nor
 * handles relations.
 */
package com.zenmevel.objectbox.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link ColorData}. Implements entity operations, like
 * get, put, and delete. Also performs property ID lookups.
 */
public final class ColorDataCursor extends Cursor<ColorData> {

    static final class Factory implements CursorFactory<ColorData> {

        @Override
        public Cursor<ColorData> createCursor(
                Transaction tx, long cursor, BoxStore boxStore
        ) {
            return new ColorDataCursor(tx, cursor, boxStore);
        }
    }

    private static final ColorData_.ColorDataIdGetter ID_GETTER
            = ColorData_.__ID_GETTER;

    private static final int __ID_red = ColorData_.red.id;
    private static final int __ID_green = ColorData_.green.id;
    private static final int __ID_blue = ColorData_.blue.id;
    private static final int __ID_alpha = ColorData_.alpha.id;
    private static final int __ID_hex = ColorData_.hex.id;

    public ColorDataCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ColorData_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(ColorData entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public long put(ColorData entity) {
        String hex = entity.getHex();
        // A null hex is sent with property ID 0, leaving that string slot unwritten.
        int __id4 = hex != null ? __ID_hex : 0;
        long __id = collect313311(
                cursor, entity.getId(), 3,
                __id4, hex, 0, null, 0, null, 0, null,
                __ID_red, entity.getRed(),
                __ID_green, entity.getGreen(),
                __ID_blue, entity.getBlue(),
                0, 0, 0, 0, 0, 0,
                __ID_alpha, entity.getAlpha(),
                0, 0
        );
        // The ID is written back so a new ColorData gets its assigned ID and later puts update
        // that record.
        entity.setId(__id);
        return __id;
    }
}
