package net.melsavo.company.friend.data;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import net.melsavo.company.friend.Contact;
import net.melsavo.company.member.UserSearchRequest;

/**
 * The signed-in member's friends and followings on the server, and the member search.
 */
public interface ContactRepository {

    /** One page of the member's friends. */
    ListResult<Contact> getFriends(LoadRequest request) throws Exception;

    /** One page of the other members whose name, nickname or mobile holds the keyword. */
    ListResult<Contact> searchContacts(UserSearchRequest request) throws Exception;

    /** A friend request to the member; it is accepted at once, both become friends. */
    void addContact(String memberId) throws Exception;

    void follow(String memberId) throws Exception;

    void unfollow(String memberId) throws Exception;
}
