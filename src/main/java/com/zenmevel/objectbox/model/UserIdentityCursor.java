/*
 * Writes UserIdentity objects into the ObjectBox database within one transaction. put first stores
 * the linked UserData when the userInfo link asks for it, so that a usable target id exists. It
 * then sends the four String fields and, in a final call, the link's target id, which completes
 * the write and returns the object's id. The id is then written back to the entity and the entity
 * is attached to the store.
 */
package com.zenmevel.objectbox.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Cursor class for {@link UserIdentity}.
 */
public final class UserIdentityCursor extends Cursor<UserIdentity> {
  private static final UserIdentity_.UserIdentityIdGetter ID_GETTER = UserIdentity_.__ID_GETTER;
  private static final int __ID_identityId = UserIdentity_.identityId.id;
  private static final int __ID_userId = UserIdentity_.userId.id;
  private static final int __ID_identifier = UserIdentity_.identifier.id;
  private static final int __ID_identityType = UserIdentity_.identityType.id;
  private static final int __ID_userInfoId = UserIdentity_.userInfoId.id;

  public UserIdentityCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
    super(tx, cursor, UserIdentity_.__INSTANCE, boxStoreForEntities);
  }

  @Override
  public long getId(UserIdentity entity) {
    return ID_GETTER.getId(entity);
  }

  /**
   * Puts an object into its box.
   *
   * @return The ID of the object within its box.
   */
  @Override
  public long put(UserIdentity entity) {
    ToOne<UserData> userInfo = entity.userInfo;
    // A null link skips this step; otherwise the target is written only when the link reports that
    // it needs to be. The write uses a UserData cursor from the same transaction, which is closed
    // in finally even if the put throws.
    if (userInfo != null && userInfo.internalRequiresPutTarget()) {
      Cursor<UserData> targetCursor = getRelationTargetCursor(UserData.class);
      try {
        userInfo.internalPutTarget(targetCursor);
      } finally {
        targetCursor.close();
      }
    }
    String identityId = entity.getIdentityId();
    int __id1 = identityId != null ? __ID_identityId : 0;
    String userId = entity.getUserId();
    int __id2 = userId != null ? __ID_userId : 0;
    String identifier = entity.getIdentifier();
    int __id3 = identifier != null ? __ID_identifier : 0;
    String identityType = entity.getIdentityType();
    int __id4 = identityType != null ? __ID_identityType : 0;
    // Null Strings get property id 0 so they are left out, and PUT_FLAG_FIRST starts the write
    // that the next call finishes.
    collect400000(cursor, 0, PUT_FLAG_FIRST, __id1, identityId, __id2, userId, __id3, identifier, __id4, identityType);

    // The link's target id goes into the userInfoId column, which has model id 6. All other slots
    // carry id 0 and are ignored.
    long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_COMPLETE, 0, null, 0, null, 0, null, 0, null, __ID_userInfoId, entity.userInfo.getTargetId(), 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
    entity.setId(__assignedId);

    // Stores the BoxStore on the entity so its userInfo link can be resolved later.
    attachEntity(entity);
    return __assignedId;
  }

  private void attachEntity(UserIdentity entity) {
    entity.__boxStore = boxStoreForEntities;
  }

  static final class Factory implements CursorFactory<UserIdentity> {
    @Override
    public Cursor<UserIdentity> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
      return new UserIdentityCursor(tx, cursor, boxStoreForEntities);
    }
  }
}
