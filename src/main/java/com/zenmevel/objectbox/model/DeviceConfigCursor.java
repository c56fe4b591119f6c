/*
 * Writes DeviceConfig objects into the store through an ObjectBox cursor bound to a transaction.
 * put reads each field through the entity's getters and passes them to the native cursor in three
 * collect calls. The first call is flagged PUT_FLAG_FIRST, and the last is flagged
 * PUT_FLAG_COMPLETE and returns the stored id, which is then written back onto the entity.
 * Property ids come from the DeviceConfig_ metadata, and each of the four integer lists becomes a
 * database string through its own ListConverter. The nested Factory is what DeviceConfig_ hands to
 * the store for creating these cursors.
 */
package com.zenmevel.objectbox.model;

import com.zenmevel.objectbox.converter.ListConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.List;

/**
 * Cursor for "DeviceConfig".
 */
@SuppressWarnings("unused")
public final class DeviceConfigCursor extends Cursor<DeviceConfig> {
    private static final DeviceConfig_.DeviceConfigIdGetter ID_GETTER = DeviceConfig_.__ID_GETTER;

    /**
     * One converter per list property, each turning a List<Integer> into the String form that
     * DeviceConfig_ declares for that property.
     */
    private final ListConverter brightsConverter = new ListConverter();

    private final ListConverter rgbListConverter = new ListConverter();

    private final ListConverter whiteIListConverter = new ListConverter();

    private final ListConverter whiteVListConverter = new ListConverter();

    /**
     * Cached ids of the stored properties, taken from the third Property argument in
     * DeviceConfig_, for example 8 for layWidth and 17 for gamma; put writes each value under
     * these ids, not under ordinals.
     */
    private final static int __ID_device = DeviceConfig_.device.id;
    private final static int __ID_memo = DeviceConfig_.memo.id;
    private final static int __ID_version = DeviceConfig_.version.id;
    private final static int __ID_totalCap = DeviceConfig_.totalCap.id;
    private final static int __ID_remainCap = DeviceConfig_.remainCap.id;
    private final static int __ID_layWidth = DeviceConfig_.layWidth.id;
    private final static int __ID_layHeight = DeviceConfig_.layHeight.id;
    private final static int __ID_speed = DeviceConfig_.speed.id;
    private final static int __ID_chipIndex = DeviceConfig_.chipIndex.id;
    private final static int __ID_rgbType = DeviceConfig_.rgbType.id;
    private final static int __ID_gamma = DeviceConfig_.gamma.id;
    private final static int __ID_brights = DeviceConfig_.brights.id;
    private final static int __ID_rgbList = DeviceConfig_.rgbList.id;
    private final static int __ID_whiteIList = DeviceConfig_.whiteIList.id;
    private final static int __ID_whiteVList = DeviceConfig_.whiteVList.id;

    public DeviceConfigCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DeviceConfig_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(DeviceConfig entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public long put(DeviceConfig entity) {
        String device = entity.getDevice();
        // A null string is passed with property id 0 so that slot is skipped instead of written;
        // every nullable field below follows the same pattern.
        int __id1 = device != null ? __ID_device : 0;
        String memo = entity.getMemo();
        int __id2 = memo != null ? __ID_memo : 0;
        String version = entity.getVersion();
        int __id3 = version != null ? __ID_version : 0;
        List<Integer> brights = entity.getBrights();
        int __id11 = brights != null ? __ID_brights : 0;

        // Opens the put with key 0 and PUT_FLAG_FIRST; brights is converted only when its id is
        // non-zero, so a null list never reaches the converter.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, device, __id2, memo, __id3, version,
                __id11, __id11 != 0 ? brightsConverter.convertToDatabaseValue(brights) : null);

        List<Integer> rgbList = entity.getRgbList();
        int __id13 = rgbList != null ? __ID_rgbList : 0;
        List<Integer> whiteIList = entity.getWhiteIList();
        int __id14 = whiteIList != null ? __ID_whiteIList : 0;
        List<Integer> whiteVList = entity.getWhiteVList();
        int __id15 = whiteVList != null ? __ID_whiteVList : 0;

        // Middle chunk with flags 0: the three converted lists fill the string slots, the
        // byte-array slot is unused, and the six ints fill the following numeric slots; pairs with
        // id 0 are padding.
        collect313311(cursor, 0, 0,
                __id13, __id13 != 0 ? rgbListConverter.convertToDatabaseValue(rgbList) : null,
                __id14, __id14 != 0 ? whiteIListConverter.convertToDatabaseValue(whiteIList) : null,
                __id15, __id15 != 0 ? whiteVListConverter.convertToDatabaseValue(whiteVList) : null,
                0, null,
                __ID_totalCap, entity.getTotalCap(),
                __ID_remainCap, entity.getRemainCap(),
                __ID_layWidth, entity.getLayWidth(),
                __ID_layHeight, entity.getLayHeight(),
                __ID_speed, entity.getSpeed(),
                __ID_chipIndex, entity.getChipIndex(),
                0, 0,
                0, 0);
        // Closing chunk: PUT_FLAG_COMPLETE with the entity's current id finishes the put and
        // returns the id used, which for a new object with id 0 is the one the store assigns.
        long __id = collect004000(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                __ID_rgbType, entity.getRgbType(),
                __ID_gamma, entity.getGamma(),
                0, 0,
                0, 0);
        // Writing the id back means a later put of the same object updates it instead of inserting
        // another.
        entity.setId(__id);
        return __id;
    }

    static final class Factory implements CursorFactory<DeviceConfig> {
        @Override
        public Cursor<DeviceConfig> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DeviceConfigCursor(tx, cursor, boxStore);
        }
    }
}
