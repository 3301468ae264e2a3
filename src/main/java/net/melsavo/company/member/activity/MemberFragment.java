/*
 * Runs the member tab, which shows the user's avatar, name, credit and department status and opens
 * a screen for each tapped row. loadData fetches member info, credit and join status in one
 * background task, copies them into the fragment's fields only when all three succeed, and then
 * calls bind to redraw the header. needLoad and needRefresh record that a load is pending, so
 * refresh loads only when one of them is set. bind returns early until both a view and member data
 * exist.
 */
package net.melsavo.company.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.easybuild.android.activity.TaskActivity;
import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.R;
import net.melsavo.company.main.activity.TabFragment;
import net.melsavo.company.member.CreditInfo;
import net.melsavo.company.member.JoinStatus;
import net.melsavo.company.member.MemberInfo;
import net.melsavo.company.member.data.CreditServiceImpl;
import net.melsavo.company.member.data.MemberService;
import net.melsavo.company.member.data.MemberServiceImpl;
import net.melsavo.company.widgets.CircleAsyncImageView;

public class MemberFragment extends TabFragment {

    /**
     * Row ids wired to open in onCreateView; each must exist in fragment_member, or findViewById
     * returns null and setting the listener fails.
     */
    private static final int[] ROWS = { R.id.row_my_credit, R.id.row_credit_center, R.id.row_credit_rank,
            R.id.row_company_rank, R.id.row_credit_history, R.id.row_attention, R.id.row_fans, R.id.row_my_exam,
            R.id.row_department, R.id.row_change_password, R.id.row_about };

    private final MemberService memberService = new MemberServiceImpl();
    private String uploadImagePath;
    private boolean needLoad;
    private boolean needRefresh;
    private MemberInfo member;
    /**
     * Only the credit number is kept from the credit result, not the whole CreditInfo.
     */
    private int credit;
    private JoinStatus joinStatus;

    public void setUploadImagePath(String uploadImagePath) {
        this.uploadImagePath = uploadImagePath;
    }

    public void setNeedLoad(boolean needLoad) {
        this.needLoad = needLoad;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    @Override
    public int getTitleRes() {
        return R.string.member_tab_title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member, container, false);
        for (int row : ROWS) {
            // Every row shares one handler that branches on the clicked view's id.
            view.findViewById(row).setOnClickListener(v -> open(v.getId()));
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Redraws from earlier data when the view is recreated; before the first load, member is
        // null and this returns at once.
        bind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on return to the tab only if data was loaded before and the fragment is shown.
        if (isDataLoaded() && !isHidden()) {
            loadData();
        }
    }

    @Override
    public void refresh() {
        if (needLoad || needRefresh) {
            loadData();
        }
    }

    @Override
    public void loadData() {
        // Flags are cleared first, so a refresh that arrives during the load does not start
        // another one.
        needLoad = false;
        needRefresh = false;
        if (!(getActivity() instanceof TaskActivity)) {
            // Without a TaskActivity host the load is put off: needLoad is set again so a later
            // refresh tries once more.
            needLoad = true;
            return;
        }
        ((TaskActivity) getActivity()).executeTask(new TaskCallback<Void>() {
            // Results are held here until onSuccess, so a failure in any of the three calls leaves
            // the fragment's previous data in place.
            private MemberInfo loadedMember;
            private CreditInfo loadedCredit;
            private JoinStatus loadedStatus;

            @Override
            protected Void execute() throws Exception {
                loadedMember = memberService.getMemberInfo();
                loadedCredit = new CreditServiceImpl().getMyCredit();
                loadedStatus = memberService.getJoinStatus();
                return null;
            }

            @Override
            public void onSuccess(Void result) {
                member = loadedMember;
                credit = loadedCredit.getMember().getCredit();
                joinStatus = loadedStatus;
                bind();
            }
        }, false);
    }

    private void bind() {
        View view = getView();
        if (view == null || member == null) {
            return;
        }
        CircleAsyncImageView avatar = (CircleAsyncImageView) view.findViewById(R.id.avatar_image_view);
        avatar.setLoadingImageResource(R.drawable.default_avatar);
        avatar.loadImage(member.getAvatarUrl());
        ((TextView) view.findViewById(R.id.name_value)).setText(member.getName());
        ((TextView) view.findViewById(R.id.credit_value)).setText(getString(R.string.member_credit_value, credit));
        TextView department = (TextView) view.findViewById(R.id.department_name_value);
        // A missing or invalid status shows the no-department text.
        if (joinStatus == null || joinStatus.isInvalid()) {
            department.setText(R.string.member_no_department);
        } else {
            int[] statusText = { 0, R.string.member_join_status_checking, R.string.member_join_status_passed,
                    R.string.member_join_status_demission_request, 0, R.string.member_join_status_check_rejected };
            // getStatus indexes statusText; for example, status 2 shows the department name, a
            // space and the passed text.
            department.setText(joinStatus.getDepartment().getName() + " " + getString(statusText[joinStatus.getStatus()]));
        }
    }

    private void open(int row) {
        Intent intent = null;
        if (row == R.id.row_my_credit) {
            intent = new Intent(getActivity(), MyCreditActivity.class);
        } else if (row == R.id.row_credit_center) {
            intent = new Intent(getActivity(), CreditListActivity.class);
        } else if (row == R.id.row_credit_rank) {
            intent = new Intent(getActivity(), CreditRunkActivity.class);
        } else if (row == R.id.row_company_rank) {
            intent = new Intent(getActivity(), CreditCompanyRunkActivity.class);
        } else if (row == R.id.row_credit_history) {
            intent = new Intent(getActivity(), CreditHistoryActivity.class);
        } else if (row == R.id.row_attention || row == R.id.row_fans) {
            // Both rows open the same screen; the boolean extra is true only for the attention
            // row.
            intent = new Intent(getActivity(), MyAttentionOrFansActivity.class)
                    .putExtra(MyAttentionOrFansActivity.EXTRA_IS_ATTENTION, row == R.id.row_attention);
        } else if (row == R.id.row_my_exam) {
            intent = new Intent(getActivity(), MyExamListActivity.class);
        } else if (row == R.id.row_department) {
            // A valid join status opens the status screen with the status attached; otherwise the
            // department selection screen opens with a null extra.
            boolean hasStatus = joinStatus != null && !joinStatus.isInvalid();
            intent = new Intent(getActivity(), hasStatus ? JoinDepartmentActivity.class : JoinDepartmentSelectionActivity.class)
                    .putExtra(JoinDepartmentActivity.EXTRA_JOIN_STATUS, hasStatus ? joinStatus : null);
        } else if (row == R.id.row_change_password) {
            intent = new Intent(getActivity(), ChangePasswordActivity.class);
        } else if (row == R.id.row_about) {
            intent = new Intent(getActivity(), AboutActivity.class);
        }
        startActivity(intent);
    }
}
