/*
 * Lets the user pick a reason for cancelling the gift order passed in the intent, and asks for
 * confirmation before the cancel goes ahead. The last entry of the list is a free-text reason.
 * onCreate reads the order, wires the views, creates both services and hands loadCallback to
 * executeTask. ReasonAdapter draws rows straight from the shared reasons and selectedReason
 * fields. onItemClick updates selectedReason and selectedIndex and shows or hides the text box,
 * and onClick checks those same fields before showing the confirm dialog backed by
 * confirmListener.
 */
package net.melsavo.company.gift.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;
import java.util.regex.Pattern;

import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.gift.CancelReason;
import net.melsavo.company.gift.GiftOrder;
import net.melsavo.company.gift.LengthLimitFilter;
import net.melsavo.company.gift.service.CancelReasonService;
import net.melsavo.company.gift.service.OrderService;
import net.melsavo.company.gift.service.OrderServiceImpl;
import net.melsavo.company.util.DialogUtils;
import net.melsavo.company.utils.ToastUtils;
import cn.easybuild.android.task.TaskCallback;
import cn.easybuild.android.util.StringUtils;

public class OrderCancelActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * OrderDetailActivity.cancelOrder starts this screen with this code and matches it again in
     * its onActivityResult.
     */
    public static int REQUEST_CODE = 1;
    public static String EXTRA_ORDER = "order";

    /**
     * Caches a row's two child views in the row's tag, so a recycled row skips findViewById.
     */
    private static class ReasonViewHolder {

        TextView reasonText;

        RadioButton radioButton;
    }

    /**
     * Inner, non-static class: it reads the activity's reasons and selectedReason at bind time
     * rather than holding its own copy.
     */
    class ReasonAdapter extends BaseAdapter {

        private ReasonAdapter() {
        }

        @Override
        public int getCount() {
            // reasons stays null until it is assigned, so the list shows no rows instead of
            // throwing before the reasons arrive.
            return reasons == null ? 0 : reasons.size();
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View rowView, ViewGroup parent) {

            // position is below getCount, so reasons is non-null whenever this runs.
            final CancelReason reason = reasons.get(position);

            ReasonViewHolder holder = null;

            if (rowView == null) {
                rowView = LayoutInflater.from(getBaseContext()).inflate(R.layout.order_cancel_cause_view, null);
                holder = new ReasonViewHolder();
                holder.reasonText = (TextView) rowView.findViewById(R.id.text_reason);
                holder.radioButton = (RadioButton) rowView.findViewById(R.id.radioButton);
                rowView.setTag(holder);
            } else {
                holder = (ReasonViewHolder) rowView.getTag();
            }

            holder.reasonText.setText(reason.getContent());

            final RadioButton rb = holder.radioButton;
            // The radio button carries its reason as a tag, and ReasonClickListener gets the
            // adapter and row position, so a tap on the button itself is handled apart from the
            // row click.
            rb.setTag(reason);
            rb.setOnClickListener(new ReasonClickListener(this, position));

            // The checked state is recomputed on every bind from selectedReason, using
            // CancelReason.equals, so a recycled row never keeps another row's check.
            final boolean checked = selectedReason != null && selectedReason.equals(reason);
            rb.setChecked(checked);

            return rowView;
        }
    }

    /**
     * Read from the EXTRA_ORDER extra in onCreate.
     */
    GiftOrder order;

    OrderService orderService;

    List<CancelReason> reasons;

    ReasonAdapter adapter;

    private ListView reasonList;

    View reasonView;

    EditText reasonEdit;

    /**
     * Row index of the last selection; onClick compares it with reasons.size() - 1 to detect the
     * free-text entry.
     */
    int selectedIndex;

    int pendingIndex;

    String reasonNote;

    boolean hasOtherReason;

    InputMethodManager inputMethodManager;

    /**
     * The chosen reason; null until a row is tapped, which onClick treats as "nothing selected".
     */
    CancelReason selectedReason;

    CancelReasonService reasonService;

    private final String patternSource = "^([a-z]|[A-Z]|[0-9]|[\u2E80-\u9FFF]){3,}|" +
            "@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|" +
            "[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";

    Pattern pattern = Pattern.compile(patternSource);


    private TaskCallback<List<CancelReason>> loadCallback = new ReasonLoadCallback(this);

    private TextWatcher textWatcher = new ReasonTextWatcher(this);

    private DialogUtils.ConfirmListener confirmListener = new ConfirmCancelListener(this);

    TaskCallback<GiftOrder> cancelCallback = new CancelOrderCallback(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_cancel_layout);
        getActionBar().setDisplayShowHomeEnabled(false);
        setTitleRes(R.string.gift_order_cancel_activity_title);
        order = (GiftOrder) getIntent().getSerializableExtra(EXTRA_ORDER);
        initViews();

        orderService = new OrderServiceImpl(this);
        reasonService = new CancelReasonService();
        executeTask(loadCallback);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }


    private void initViews() {

        reasonList = (ListView) findViewById(R.id.listView_reason);
        adapter = new ReasonAdapter();
        reasonList.setAdapter(adapter);
        reasonList.setOnItemClickListener(this);


        reasonView = findViewById(R.id.edit_reason_view);

        reasonEdit = (EditText) findViewById(R.id.editText_reason);
        // The text box stays disabled and unfocused until the last entry is chosen in onItemClick.
        reasonEdit.clearFocus();
        reasonEdit.setEnabled(false);

        // LengthLimitFilter receives this activity and the value 200.
        reasonEdit.setFilters(new InputFilter[]{new LengthLimitFilter(this, 200)});

        reasonEdit.addTextChangedListener(textWatcher);

        findViewById(R.id.confirm_btn).setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Rows map one-to-one onto reasons, so the list position indexes the list directly.
        selectedReason = this.reasons.get(position);
        selectedIndex = position;

        // the last entry is the free-text reason
        if (position == reasons.size() - 1) {
            reasonView.setVisibility(View.VISIBLE);
            reasonEdit.setEnabled(true);
            reasonEdit.requestFocus();
            inputMethodManager.showSoftInput(reasonEdit, InputMethodManager.SHOW_FORCED);
        } else {
            reasonView.setVisibility(View.GONE);
            reasonEdit.clearFocus();
            reasonEdit.setEnabled(false);
            inputMethodManager.hideSoftInputFromWindow(reasonEdit.getWindowToken(), 0);
        }
        // Redraw so every radio button matches the new selectedReason.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.confirm_btn:

                // Trimmed, so text made only of spaces counts as empty below.
                final String other = reasonEdit.getText().toString().trim();

                if (selectedReason == null) {
                    ToastUtils.getInstance(this).show(R.string.gift_order_cancel_reason_select);
                    return;
                } else if (selectedIndex == reasons.size() - 1) {
                    if (!StringUtils.isNotEmpty(other)) {
                        ToastUtils.getInstance(this).show(R.string.gift_order_cancel_other_reason_hint);
                        return;
                    } else {
                        // Builds a new CancelReason with the list entry's id and the typed text,
                        // leaving the object in reasons unchanged. A second confirm repeats this
                        // with the same id.
                        final String reasonId = selectedReason.getId();
                        selectedReason = new CancelReason();
                        selectedReason.setId(reasonId);
                        selectedReason.setContent(other);
                    }
                }

                // Only the dialog is shown here; what follows a confirmation lives in
                // confirmListener.
                DialogUtils.showConfirmDialog(this, "", getString(R.string.gift_cancel_order_alert_title),
                        confirmListener, true);
                break;

            default:
                break;
        }
    }
}
