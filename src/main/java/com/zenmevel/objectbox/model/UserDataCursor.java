/*
 * Writes UserData objects into the ObjectBox database within one transaction. put sends the fields
 * in three native calls: the first two carry four String properties each, and the third carries
 * the last String plus the long and boolean fields, completes the write and returns the id. After
 * the id is stored back on the entity, the entity is attached to the store and its identities list
 * is applied, and that order must stay. Factory is how the store creates this cursor for a
 * transaction.
 */
package com.zenmevel.objectbox.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link UserData}.
 */
public final class UserDataCursor extends Cursor<UserData> {
  /**
   * Property ids are read from UserData_ once, so the put calls pass stored model ids such as 34
   * for loginTime, not positions.
   */
  private static final UserData_.UserDataIdGetter ID_GETTER = UserData_.__ID_GETTER;
  private static final int __ID_userId = UserData_.userId.id;
  private static final int __ID_token = UserData_.token.id;
  private static final int __ID_refreshToken = UserData_.refreshToken.id;
  private static final int __ID_loginTime = UserData_.loginTime.id;
  private static final int __ID_expireTimeSpan = UserData_.expireTimeSpan.id;
  private static final int __ID_isNewer = UserData_.isNewer.id;
  private static final int __ID_avatar = UserData_.avatar.id;
  private static final int __ID_nick = UserData_.nick.id;
  private static final int __ID_sex = UserData_.sex.id;
  private static final int __ID_area = UserData_.area.id;
  private static final int __ID_address = UserData_.address.id;
  private static final int __ID_createTime = UserData_.createTime.id;

  public UserDataCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
    super(tx, cursor, UserData_.__INSTANCE, boxStoreForEntities);
  }

  @Override
  public long getId(UserData entity) {
    return ID_GETTER.getId(entity);
  }

  /**
   * Puts an object into its box.
   *
   * @return The ID of the object within its box.
   */
  @Override
  public long put(UserData entity) {
    String userId = entity.getUserId();
    // An id of 0 marks the slot as empty, so a null String is left out of the write instead of
    // being stored.
    int __id1 = userId != null ? __ID_userId : 0;
    String token = entity.getToken();
    int __id2 = token != null ? __ID_token : 0;
    String refreshToken = entity.getRefreshToken();
    int __id3 = refreshToken != null ? __ID_refreshToken : 0;
    String avatar = entity.getAvatar();
    int __id7 = avatar != null ? __ID_avatar : 0;
    // PUT_FLAG_FIRST opens the multi-call write, the middle call passes no flags, and the last
    // call passes PUT_FLAG_COMPLETE.
    collect400000(cursor, 0, PUT_FLAG_FIRST, __id1, userId, __id2, token, __id3, refreshToken, __id7, avatar);

    String nick = entity.getNick();
    int __id8 = nick != null ? __ID_nick : 0;
    String sex = entity.getSex();
    int __id9 = sex != null ? __ID_sex : 0;
    String area = entity.getArea();
    int __id10 = area != null ? __ID_area : 0;
    String address = entity.getAddress();
    int __id11 = address != null ? __ID_address : 0;
    collect400000(cursor, 0, 0, __id8, nick, __id9, sex, __id10, area, __id11, address);

    String createTime = entity.getCreateTime();
    int __id12 = createTime != null ? __ID_createTime : 0;
    // The key is the entity's current id, and the returned value is the id the object is stored
    // under. isNewer goes into a long slot as 1 or 0, and the unused String, byte, int, float and
    // double slots get id 0.
    long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_COMPLETE, __id12, createTime, 0, null, 0, null, 0, null, __ID_loginTime, entity.getLoginTime(), __ID_expireTimeSpan, entity.getExpireTimeSpan(), __ID_isNewer, entity.isNewer() ? 1L : 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
    // The id has to be on the entity before the relation step below, since the linked UserIdentity
    // objects refer to this id.
    entity.setId(__assignedId);

    // Gives the entity the store so its relations can be resolved later.
    attachEntity(entity);
    // Applies pending changes to the identities list now that this object has an id.
    checkApplyToManyToDb(entity.identities, UserIdentity.class);
    return __assignedId;
  }

  private void attachEntity(UserData entity) {
    entity.__boxStore = boxStoreForEntities;
  }

  static final class Factory implements CursorFactory<UserData> {
    @Override
    public Cursor<UserData> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
      return new UserDataCursor(tx, cursor, boxStoreForEntities);
    }
  }
}
