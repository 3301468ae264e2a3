/*
 * Declares the member account operations: password and third-party login, logout, profile reload,
 * verification codes, registration, password reset and change, and mobile binding. It also covers
 * department lookup, search, join, cancel and demission requests. Every method may throw, so
 * callers must handle failures from the network layer.
 */
package net.melsavo.company.member.data;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import net.melsavo.company.member.Department;
import net.melsavo.company.member.JoinStatus;
import net.melsavo.company.member.MemberInfo;
import net.melsavo.company.member.MemberLoginInfo;

public interface MemberService {

    MemberInfo login(String username, String password) throws Exception;

    MemberInfo thirdPartyLogin(MemberLoginInfo loginInfo) throws Exception;

    void logout() throws Exception;

    MemberInfo getMemberInfo() throws Exception;

    void sendVCode(String mobile) throws Exception;

    /**
     * MemberServiceImpl discards the response body, so a rejected username can only show up as an
     * exception.
     */
    void checkUsername(String username) throws Exception;

    MemberInfo register(String username, String password, String name, int gender, String vcode) throws Exception;

    void sendResetVcode(String username) throws Exception;

    void resetPassword(String username, String vcode, String password) throws Exception;

    void changePassword(String oldPassword, String newPassword) throws Exception;

    /**
     * Mobile, name and gender come from the passed member rather than from separate arguments, and
     * force is sent along with them.
     */
    MemberInfo bindMobile(MemberInfo member, String vcode, boolean force) throws Exception;

    Department getDepartment(String id) throws Exception;

    ListResult<Department> searchDepartments(String keyword, LoadRequest request) throws Exception;

    JoinStatus getJoinStatus() throws Exception;

    JoinStatus joinDepartment(String departmentId, String name, String remark) throws Exception;

    void cancelJoin(String departmentId) throws Exception;

    void requestDemission(String departmentId) throws Exception;
}
