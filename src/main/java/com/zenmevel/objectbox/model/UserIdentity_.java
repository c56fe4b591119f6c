/*
 * Describes the UserIdentity entity to ObjectBox: entity id 4, its six Property descriptors and
 * the to-one link userInfo to UserData. userInfoId is the column holding the linked UserData's id.
 * Both this class's userInfo relation and UserData_.identities are built on it, so both sides of
 * the link share one stored value. UserIdentityCursor takes its property ids from these constants.
 */
package com.zenmevel.objectbox.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

public final class UserIdentity_ implements EntityInfo<UserIdentity> {

  public static final Class<UserIdentity> __ENTITY_CLASS = UserIdentity.class;
  public static final String __DB_NAME = "UserIdentity";
  public static final int __ENTITY_ID = 4;
  public static final String __ENTITY_NAME = "UserIdentity";
  public static final CursorFactory<UserIdentity> __CURSOR_FACTORY = new UserIdentityCursor.Factory();
  static final UserIdentityIdGetter __ID_GETTER = new UserIdentityIdGetter();
  /**
   * Must be initialised before the Property and RelationInfo fields below, which take it as their
   * owner.
   */
  public static final UserIdentity_ __INSTANCE = new UserIdentity_();

  /**
   * Position comes first and stored property id second; here the id is one more than the position
   * for each field, so identityId has position 1 and id 2.
   */
  public static final Property<UserIdentity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
  public static final Property<UserIdentity> identityId = new Property<>(__INSTANCE, 1, 2, String.class, "identityId");
  public static final Property<UserIdentity> userId = new Property<>(__INSTANCE, 2, 3, String.class, "userId");
  public static final Property<UserIdentity> identifier = new Property<>(__INSTANCE, 3, 4, String.class, "identifier");
  public static final Property<UserIdentity> identityType = new Property<>(__INSTANCE, 4, 5, String.class, "identityType");
  /**
   * Holds the id of the UserData that userInfo points to. UserIdentityCursor fills it from
   * userInfo.getTargetId() rather than from an entity getter.
   */
  public static final Property<UserIdentity> userInfoId = new Property<>(__INSTANCE, 5, 6, long.class, "userInfoId", true);

  @SuppressWarnings("unchecked")
  public static final Property<UserIdentity>[] __ALL_PROPERTIES = new Property[]{
      id,
      identityId,
      userId,
      identifier,
      identityType,
      userInfoId
  };

  public static final Property<UserIdentity> __ID_PROPERTY = id;

  /**
   * Ties the userInfo link to the userInfoId column; the getter returns the entity's ToOne,
   * through which the target id is read and set.
   */
  public static final RelationInfo<UserIdentity, UserData> userInfo = new RelationInfo<>(__INSTANCE, UserData_.__INSTANCE, userInfoId,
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
  public Class<UserIdentity> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public Property<UserIdentity>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<UserIdentity> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<UserIdentity> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<UserIdentity> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public int getEntityId() {
    // Literal copy of __ENTITY_ID; keep the two equal.
    return 4;
  }

  /**
   * Calls getId on the given object, so a null object throws NullPointerException.
   */
  static final class UserIdentityIdGetter implements IdGetter<UserIdentity> {
    @Override
    public long getId(UserIdentity object) {
      return object.getId();
    }
  }
}
