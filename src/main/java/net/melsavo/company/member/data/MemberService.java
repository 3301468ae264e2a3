package net.melsavo.company.member.data;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import net.melsavo.company.member.Department;
import net.melsavo.company.member.JoinStatus;
import net.melsavo.company.member.MemberInfo;
import net.melsavo.company.member.MemberLoginInfo;

/**
 * The member's account on the server: sign-in, session, registration, passwords, mobile and the
 * department the member joins.
 * The sign-in calls keep the session (AppContext and the IM credentials) for later calls.
 */
public interface MemberService {

    /** Signs in by username (or mobile) and password; the answer carries the token and IM credentials. */
    MemberInfo login(String username, String password) throws Exception;

    /** Signs in with a third-party account; the first time the member has no mobile yet. */
    MemberInfo thirdPartyLogin(MemberLoginInfo loginInfo) throws Exception;

    /** Ends the session on the server and here; the login account stays. */
    void logout() throws Exception;

    /** The signed-in member, fresh from the server. */
    MemberInfo getMemberInfo() throws Exception;

    /** Sends a verification code to the mobile (register, bind). */
    void sendVCode(String mobile) throws Exception;

    /** Fails when the username is already taken. */
    void checkUsername(String username) throws Exception;

    MemberInfo register(String username, String password, String name, int gender, String vcode) throws Exception;

    /** Sends a verification code to the mobile of the member with this username. */
    void sendResetVcode(String username) throws Exception;

    void resetPassword(String username, String vcode, String password) throws Exception;

    void changePassword(String oldPassword, String newPassword) throws Exception;

    /**
     * Binds member.getMobile() (with its gender and name) to the signed-in member. A mobile bound to
     * another member fails with "DuplicateKeyException" unless force, which moves it.
     */
    MemberInfo bindMobile(MemberInfo member, String vcode, boolean force) throws Exception;

    Department getDepartment(String id) throws Exception;

    /** One page of the departments whose name or organisation holds the keyword. */
    ListResult<Department> searchDepartments(String keyword, LoadRequest request) throws Exception;

    /** The member's join request, or null. */
    JoinStatus getJoinStatus() throws Exception;

    JoinStatus joinDepartment(String departmentId, String name, String remark) throws Exception;

    void cancelJoin(String departmentId) throws Exception;

    void requestDemission(String departmentId) throws Exception;
}
