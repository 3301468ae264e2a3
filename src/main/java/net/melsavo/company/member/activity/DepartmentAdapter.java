/*
 * Binds each Department to a list row that shows its name and the name of its organization.
 * createHolder finds the two text views once per row view, and bindHolder fills them for each
 * position.
 */
package net.melsavo.company.member.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import cn.easybuild.android.widgets.ListAdapterBase;
import net.melsavo.company.R;
import net.melsavo.company.member.Department;

public class DepartmentAdapter extends ListAdapterBase<Department, DepartmentAdapter.Holder> {

    static class Holder extends ListAdapterBase.ItemHolder {
        TextView name;
        TextView organization;
    }

    public DepartmentAdapter(Context context, int itemLayoutId, List<Department> items) {
        super(context, itemLayoutId, items);
    }

    @Override
    protected Holder createHolder(View view) {
        Holder holder = new Holder();
        holder.name = (TextView) view.findViewById(R.id.department_name_value);
        holder.organization = (TextView) view.findViewById(R.id.orginzation_name_value);
        return holder;
    }

    @Override
    protected void bindHolder(Holder holder, int position) {
        Department department = getItem(position);
        holder.name.setText(department.getName());
        // The department's organization must be set, since its name is read here without a check.
        holder.organization.setText(department.getOrganization().getName());
    }
}
