/*
 * Declares the contact operations the app needs: paged friend lists, keyword search of members,
 * adding a contact, and following or unfollowing a member by id.
 */
package net.melsavo.company.friend.data;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import net.melsavo.company.friend.Contact;
import net.melsavo.company.member.UserSearchRequest;

/**
 * Every method may throw, so callers run these calls where an exception can be caught and shown.
 */
public interface ContactRepository {

    ListResult<Contact> getFriends(LoadRequest request) throws Exception;

    ListResult<Contact> searchContacts(UserSearchRequest request) throws Exception;

    void addContact(String memberId) throws Exception;

    void follow(String memberId) throws Exception;

    void unfollow(String memberId) throws Exception;
}
