/*
 * Writes SceneData objects into the store through one native cursor. put reads every field from
 * the entity and passes them in five collect calls. The first call opens the record with
 * PUT_FLAG_FIRST, the middle three add more values, and the last call passes the entity's id with
 * PUT_FLAG_COMPLETE and returns the id that was assigned. Strings and converted lists that are
 * null are skipped by passing property id 0 for their slot. The static property ids come from
 * SceneData_, and one ListConverter per list field turns each list into a stored value.
 */
package com.zenmevel.objectbox.model;

import com.zenmevel.objectbox.converter.ListConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.List;

/**
 * Cursor class for entity "SceneData".
 */
public final class SceneDataCursor extends Cursor<SceneData> {

    /**
     * Copied from SceneData_ when the class loads; the id property is absent because the entity's
     * id travels as the record key in the last collect call.
     */
    private static final int __ID_title = SceneData_.title.id;
    private static final int __ID_name = SceneData_.name.id;
    private static final int __ID_device = SceneData_.device.id;
    private static final int __ID_size = SceneData_.size.id;
    private static final int __ID_type = SceneData_.type.id;
    private static final int __ID_play = SceneData_.play.id;
    private static final int __ID_width = SceneData_.width.id;
    private static final int __ID_height = SceneData_.height.id;
    private static final int __ID_ports = SceneData_.ports.id;
    private static final int __ID_frame = SceneData_.frame.id;
    private static final int __ID_offset = SceneData_.offset.id;
    private static final int __ID_chipIndex = SceneData_.chipIndex.id;
    private static final int __ID_rgbType = SceneData_.rgbType.id;
    private static final int __ID_gamma = SceneData_.gamma.id;
    private static final int __ID_mode = SceneData_.mode.id;
    private static final int __ID_blend = SceneData_.blend.id;
    private static final int __ID_layers = SceneData_.layers.id;
    private static final int __ID_layerType1 = SceneData_.layerType1.id;
    private static final int __ID_layerType2 = SceneData_.layerType2.id;
    private static final int __ID_rgbList = SceneData_.rgbList.id;
    private static final int __ID_whiteIList = SceneData_.whiteIList.id;
    private static final int __ID_whiteVList = SceneData_.whiteVList.id;
    private static final int __ID_count = SceneData_.count.id;
    private static final int __ID_config = SceneData_.config.id;

    /**
     * One converter per list property, held by each cursor instance.
     */
    private final ListConverter rgbListConverter = new ListConverter();
    private final ListConverter whiteIListConverter = new ListConverter();
    private final ListConverter whiteVListConverter = new ListConverter();


    /**
     * Builds a cursor tied to the given transaction and native cursor handle.
     */
    static final class Factory implements CursorFactory<SceneData> {
        @Override
        public Cursor<SceneData> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SceneDataCursor(tx, cursor, boxStore);
        }
    }

    /**
     * Shared id getter from SceneData_, used by getId.
     */
    private static final SceneData_.SceneDataIdGetter ID_GETTER = SceneData_.__ID_GETTER;


    public SceneDataCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SceneData_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(SceneData entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public long put(SceneData entity) {
        String title = entity.getTitle();
        // A null title yields slot id 0, and the collect call skips a 0 slot, so nothing is
        // written for a null string. The local is named after title's property id 2, as __id39 is
        // named after ports.
        int __id2 = title != null ? __ID_title : 0;
        String name = entity.getName();
        int __id3 = name != null ? __ID_name : 0;
        String device = entity.getDevice();
        int __id4 = device != null ? __ID_device : 0;
        String ports = entity.getPorts();
        int __id39 = ports != null ? __ID_ports : 0;

        // Must be the first collect call of the put, so it passes PUT_FLAG_FIRST and a key of 0.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id2, title, __id3, name, __id4, device, __id39, ports);

        List<Integer> rgbList = entity.getRgbList();
        int __id40 = rgbList != null ? __ID_rgbList : 0;
        List<Integer> whiteIList = entity.getWhiteIList();
        int __id41 = whiteIList != null ? __ID_whiteIList : 0;
        List<Integer> whiteVList = entity.getWhiteVList();
        int __id42 = whiteVList != null ? __ID_whiteVList : 0;
        String config = entity.getConfig();
        int __id8 = config != null ? __ID_config : 0;

        // A converter runs only when its slot id is non-zero, so a converter never receives a null
        // list; a null list, like a null config, writes nothing.
        collect400000(cursor, 0, 0,
                __id40, __id40 != 0 ? rgbListConverter.convertToDatabaseValue(rgbList) : null, __id41, __id41 != 0 ? whiteIListConverter.convertToDatabaseValue(whiteIList) : null,
                __id42, __id42 != 0 ? whiteVListConverter.convertToDatabaseValue(whiteVList) : null, __id8, config);

        // The string and byte slots are filled with 0/null. The six numeric getters are always
        // written, since primitive values cannot be null.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __ID_size, entity.getSize(), __ID_type, entity.getType(), __ID_width, entity.getWidth(), __ID_height, entity.getHeight(), __ID_frame, entity.getFrame(), __ID_offset, entity.getOffset(), 0, 0, 0, 0);

        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __ID_chipIndex, entity.getChipIndex(), __ID_rgbType, entity.getRgbType(), __ID_gamma, entity.getGamma(), __ID_mode, entity.getMode(), __ID_blend, entity.getBlend(), __ID_layers, entity.getLayers(), 0, 0, 0, 0);

        // Closes the record: the entity's current id is the key, PUT_FLAG_COMPLETE ends the put,
        // and the assigned id is returned. play is sent as 1 or 0.
        long __assignedId = collect004000(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                __ID_layerType1, entity.getLayerType1(), __ID_layerType2, entity.getLayerType2(), __ID_count, entity.getCount(), __ID_play, entity.getPlay() ? 1 : 0);

        // Writes the assigned id back so that the entity now carries the id of its stored record.
        entity.setId(__assignedId);
        return __assignedId;
    }
}
