/*
 * Describes the UserData entity to ObjectBox: its name, entity id 2, Property descriptors for its
 * thirteen stored fields, and its to-many link to UserIdentity. UserDataCursor reads the property
 * ids from here when it writes. The store reaches the id getter and cursor factory through the
 * getters. __INSTANCE is created before the Property and RelationInfo fields that take it as their
 * owner, following Java's top-to-bottom static initialisation.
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

public final class UserData_ implements EntityInfo<UserData> {

  public static final Class<UserData> __ENTITY_CLASS = UserData.class;
  public static final String __DB_NAME = "UserData";
  public static final int __ENTITY_ID = 2;
  public static final String __ENTITY_NAME = "UserData";
  public static final CursorFactory<UserData> __CURSOR_FACTORY = new UserDataCursor.Factory();
  static final UserDataIdGetter __ID_GETTER = new UserDataIdGetter();
  /**
   * Must stay above the Property and RelationInfo fields: each of them receives __INSTANCE, which
   * would still be null if this line moved below them.
   */
  public static final UserData_ __INSTANCE = new UserData_();

  /**
   * The first number is the position in __ALL_PROPERTIES, and the second is the stored property id
   * that UserDataCursor uses; for example, token is at position 2 but has id 24. The true flag
   * marks the id property.
   */
  public static final Property<UserData> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
  public static final Property<UserData> userId = new Property<>(__INSTANCE, 1, 3, String.class, "userId");
  public static final Property<UserData> token = new Property<>(__INSTANCE, 2, 24, String.class, "token");
  public static final Property<UserData> refreshToken = new Property<>(__INSTANCE, 3, 25, String.class, "refreshToken");
  public static final Property<UserData> loginTime = new Property<>(__INSTANCE, 4, 34, long.class, "loginTime");
  public static final Property<UserData> expireTimeSpan = new Property<>(__INSTANCE, 5, 26, long.class, "expireTimeSpan");
  public static final Property<UserData> isNewer = new Property<>(__INSTANCE, 6, 33, boolean.class, "isNewer");
  public static final Property<UserData> avatar = new Property<>(__INSTANCE, 7, 27, String.class, "avatar");
  public static final Property<UserData> nick = new Property<>(__INSTANCE, 8, 28, String.class, "nick");
  public static final Property<UserData> sex = new Property<>(__INSTANCE, 9, 29, String.class, "sex");
  public static final Property<UserData> area = new Property<>(__INSTANCE, 10, 30, String.class, "area");
  public static final Property<UserData> address = new Property<>(__INSTANCE, 11, 31, String.class, "address");
  public static final Property<UserData> createTime = new Property<>(__INSTANCE, 12, 32, String.class, "createTime");

  /**
   * Element order must match the positions given above.
   */
  @SuppressWarnings("unchecked")
  public static final Property<UserData>[] __ALL_PROPERTIES = new Property[]{
      id,
      userId,
      token,
      refreshToken,
      loginTime,
      expireTimeSpan,
      isNewer,
      avatar,
      nick,
      sex,
      area,
      address,
      createTime
  };

  public static final Property<UserData> __ID_PROPERTY = id;

  /**
   * Defines identities as a to-many relation with no column on UserData. It is backed by
   * UserIdentity's userInfoId, and the second getter reads each UserIdentity's userInfo link. A
   * UserIdentity therefore belongs to this list when its link points at this UserData.
   */
  public static final RelationInfo<UserData, UserIdentity> identities = new RelationInfo<>(__INSTANCE, UserIdentity_.__INSTANCE,
      new ToManyGetter<UserData, UserIdentity>() {
        @Override
        public List<UserIdentity> getToMany(UserData entity) {
          return entity.identities;
        }
      }, UserIdentity_.userInfoId,
      new ToOneGetter<UserIdentity, UserData>() {
        @Override
        public ToOne<UserData> getToOne(UserIdentity entity) {
          return entity.userInfo;
        }
      });

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public Class<UserData> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public Property<UserData>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<UserData> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<UserData> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<UserData> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public int getEntityId() {
    // Literal copy of __ENTITY_ID; change both together.
    return 2;
  }

  /**
   * Calls getId on the given object, so a null object throws NullPointerException.
   */
  static final class UserDataIdGetter implements IdGetter<UserData> {
    @Override
    public long getId(UserData object) {
      return object.getId();
    }
  }
}
