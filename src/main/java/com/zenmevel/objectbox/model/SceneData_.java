/*
 * Describes the SceneData entity to ObjectBox: its name, numeric entity id 8, a Property
 * descriptor for each of its 25 stored fields, and how to read an object's id and create a cursor
 * for it. Static fields are set up top to bottom, so __INSTANCE exists before the Property
 * constants that take it as their owner. The property array is filled only after every Property is
 * set. The getters hand out these shared constants and hold no other state, and
 * SceneDataCursor.Factory is the cursor source this class exposes.
 */
package com.zenmevel.objectbox.model;

import com.zenmevel.objectbox.converter.ListConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.List;

public final class SceneData_ implements EntityInfo<SceneData> {

  public static final Class<SceneData> __ENTITY_CLASS = SceneData.class;
  public static final String __DB_NAME = "SceneData";
  public static final int __ENTITY_ID = 8;
  public static final String __ENTITY_NAME = "SceneData";
  public static final CursorFactory<SceneData> __CURSOR_FACTORY = new SceneDataCursor.Factory();
  static final SceneDataIdGetter __ID_GETTER = new SceneDataIdGetter();
  /**
   * Must be initialised before the Property fields below, since each of them receives __INSTANCE
   * in its constructor; moved below them, it would still be null when they are built and every
   * Property would get a null owner.
   */
  public static final SceneData_ __INSTANCE = new SceneData_();

  /**
   * The first number is the property's position and matches its index in __ALL_PROPERTIES, from 0
   * to 24. The second is the property id stored in the model and need not follow the position:
   * play sits at position 6 but has id 20. The true flag marks id as the entity's id property.
   */
  public static final Property<SceneData> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
  public static final Property<SceneData> title = new Property<>(__INSTANCE, 1, 2, String.class, "title");
  public static final Property<SceneData> name = new Property<>(__INSTANCE, 2, 3, String.class, "name");
  public static final Property<SceneData> device = new Property<>(__INSTANCE, 3, 4, String.class, "device");
  public static final Property<SceneData> size = new Property<>(__INSTANCE, 4, 5, int.class, "size");
  public static final Property<SceneData> type = new Property<>(__INSTANCE, 5, 6, int.class, "type");
  public static final Property<SceneData> play = new Property<>(__INSTANCE, 6, 20, boolean.class, "play");
  public static final Property<SceneData> width = new Property<>(__INSTANCE, 7, 9, int.class, "width");
  public static final Property<SceneData> height = new Property<>(__INSTANCE, 8, 10, int.class, "height");
  public static final Property<SceneData> ports = new Property<>(__INSTANCE, 9, 39, String.class, "ports");
  public static final Property<SceneData> frame = new Property<>(__INSTANCE, 10, 19, int.class, "frame");
  public static final Property<SceneData> offset = new Property<>(__INSTANCE, 11, 38, int.class, "offset");
  public static final Property<SceneData> chipIndex = new Property<>(__INSTANCE, 12, 22, int.class, "chipIndex");
  public static final Property<SceneData> rgbType = new Property<>(__INSTANCE, 13, 23, int.class, "rgbType");
  public static final Property<SceneData> gamma = new Property<>(__INSTANCE, 14, 27, int.class, "gamma");
  public static final Property<SceneData> mode = new Property<>(__INSTANCE, 15, 29, int.class, "mode");
  public static final Property<SceneData> blend = new Property<>(__INSTANCE, 16, 43, int.class, "blend");
  public static final Property<SceneData> layers = new Property<>(__INSTANCE, 17, 44, int.class, "layers");
  public static final Property<SceneData> layerType1 = new Property<>(__INSTANCE, 18, 45, int.class, "layerType1");
  public static final Property<SceneData> layerType2 = new Property<>(__INSTANCE, 19, 46, int.class, "layerType2");
  /**
   * These three list fields are stored as String columns. ListConverter turns the entity's List
   * value into that String and back on each write and read.
   */
  public static final Property<SceneData> rgbList = new Property<>(__INSTANCE, 20, 40, String.class, "rgbList", false, "rgbList", ListConverter.class, List.class);
  public static final Property<SceneData> whiteIList = new Property<>(__INSTANCE, 21, 41, String.class, "whiteIList", false, "whiteIList", ListConverter.class, List.class);
  public static final Property<SceneData> whiteVList = new Property<>(__INSTANCE, 22, 42, String.class, "whiteVList", false, "whiteVList", ListConverter.class, List.class);
  public static final Property<SceneData> count = new Property<>(__INSTANCE, 23, 21, int.class, "count");
  public static final Property<SceneData> config = new Property<>(__INSTANCE, 24, 8, String.class, "config");

  /**
   * Element order must agree with the positions given above: element i is the Property created
   * with position i, so reordering either side breaks the match.
   */
  @SuppressWarnings("unchecked")
  public static final Property<SceneData>[] __ALL_PROPERTIES = new Property[]{
      id,
      title,
      name,
      device,
      size,
      type,
      play,
      width,
      height,
      ports,
      frame,
      offset,
      chipIndex,
      rgbType,
      gamma,
      mode,
      blend,
      layers,
      layerType1,
      layerType2,
      rgbList,
      whiteIList,
      whiteVList,
      count,
      config
  };

  public static final Property<SceneData> __ID_PROPERTY = id;

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public Class<SceneData> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public Property<SceneData>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<SceneData> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<SceneData> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<SceneData> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public int getEntityId() {
    // Returns the same number as __ENTITY_ID as a literal, so the two have to be changed together.
    return 8;
  }

  /**
   * Lets the store read an object's id without depending on the SceneData class; it calls getId on
   * the given object, so a null object throws NullPointerException.
   */
  static final class SceneDataIdGetter implements IdGetter<SceneData> {
    @Override
    public long getId(SceneData object) {
      return object.getId();
    }
  }
}
