/*
 * Writes LayoutData objects into the store. put sends the first four string fields in a
 * collect400000 call flagged PUT_FLAG_FIRST. It finishes with one collect313311 call carrying
 * createDate, the two screen sizes, isShow, the entity's id and PUT_FLAG_COMPLETE. The id that
 * call returns is set back on the entity. Property ids come from LayoutData_, and the nested
 * Factory creates these cursors.
 */
package com.zenmevel.objectbox.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "LayoutData".
 */
@SuppressWarnings("unused")
public final class LayoutDataCursor extends Cursor<LayoutData> {
    private static final LayoutData_.LayoutDataIdGetter ID_GETTER = LayoutData_.__ID_GETTER;

    private final static int __ID_name = LayoutData_.name.id;
    private final static int __ID_deviceName = LayoutData_.deviceName.id;
    private final static int __ID_screenWidth = LayoutData_.screenWidth.id;
    private final static int __ID_screenHeight = LayoutData_.screenHeight.id;
    private final static int __ID_portConfig = LayoutData_.portConfig.id;
    private final static int __ID_image = LayoutData_.image.id;
    private final static int __ID_isShow = LayoutData_.isShow.id;
    private final static int __ID_createDate = LayoutData_.createDate.id;

    public LayoutDataCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, LayoutData_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(LayoutData entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public long put(LayoutData entity) {
        String name = entity.getName();
        // A null string is sent with property id 0 so its slot is skipped; the same holds for each
        // string below.
        int __id1 = name != null ? __ID_name : 0;
        String deviceName = entity.getDeviceName();
        int __id2 = deviceName != null ? __ID_deviceName : 0;
        String portConfig = entity.getPortConfig();
        int __id3 = portConfig != null ? __ID_portConfig : 0;
        String image = entity.getImage();
        int __id4 = image != null ? __ID_image : 0;

        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, name, __id2, deviceName, __id3, portConfig,
                __id4, image);

        String createDate = entity.getCreateDate();
        int __id5 = createDate != null ? __ID_createDate : 0;

        // createDate takes the first string slot and the other two are padding. screenWidth,
        // screenHeight and isShow fill the next three numeric slots, with the boolean stored as 1
        // for true and 0 for false, and the remaining slots are zero.
        long __id = collect313311(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                __id5, createDate, 0, null, 0, null,
                0, null,
                __ID_screenWidth, entity.getScreenWidth(),
                __ID_screenHeight, entity.getScreenHeight(),
                __ID_isShow, entity.isShow() ? 1 : 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0);
        // Setting the returned id keeps the object tied to the record the store wrote.
        entity.setId(__id);
        return __id;
    }

    static final class Factory implements CursorFactory<LayoutData> {
        @Override
        public Cursor<LayoutData> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new LayoutDataCursor(tx, cursor, boxStore);
        }
    }
}
