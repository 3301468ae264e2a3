/*
 * Runs a member sign-up screen. register checks the agreement box, then the username, password and
 * verification code, stores the credentials in memberSession and runs registerTaskCallback through
 * executeTask; getVCode checks only the username before running vcodeTaskCallback. The listener
 * and task objects built in the field initialisers each receive this activity, and the
 * package-private fields such as username, password, registered and imLoggedIn are open to them.
 * loginIm, loadContacts and setUserInitial log into the chat SDK and fill the contact cache and
 * database, while onResume and onActivityResult decide when to move on to MainActivity.
 */
package net.melsavo.company.im.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.util.HanziToPinyin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.easybuild.android.log.Logger;
import cn.easybuild.android.task.TaskCallback;
import cn.easybuild.android.util.StringUtils;
import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.bases.CompanyPlusApplication;
import net.melsavo.company.im.db.ContactDao;
import net.melsavo.company.im.domain.User;
import net.melsavo.company.main.activity.MainActivity;
import net.melsavo.company.member.data.MemberRegister;
import net.melsavo.company.member.data.MemberService;
import net.melsavo.company.member.data.MemberServiceImpl;
import net.melsavo.company.member.MemberInfo;
import net.melsavo.company.member.MemberSession;
import net.melsavo.company.util.DialogUtils;
import net.melsavo.company.util.UsernameValidator;

public class RegisterActivityIM extends BaseActivity {
    EditText usernameEditText;
    private EditText passwordEditText;
    private EditText nameEditText;
    private EditText vcodeEditText;
    private CheckBox agreeCheckBox;
    private RadioGroup genderRadioGroup;
    /**
     * Request code checked in onActivityResult; results for any other code are only passed on to
     * the superclass.
     */
    private final int registerRequestCode = 0x1;
    MemberRegister memberRegister;
    MemberSession memberSession;
    /**
     * onCreate sets this to 1 before the gender listener is attached, so 1 is the value seen until
     * something else writes it.
     */
    int gender = -1;
    boolean imLoggedIn;
    boolean registered;
    boolean imLoginInProgress;
    Button vcodeButton;
    MemberService memberService = new MemberServiceImpl();
    String username;
    String password;
    String displayName;
    String vcode;
    /**
     * Each callback gets this activity at construction, which happens before onCreate, so the view
     * fields are still null at that moment.
     */
    private MemberRegister.MemberRegisterListener memberRegisterListener = new RegisterCallback(this);
    private TaskCallback<MemberInfo> registerTaskCallback = new RegisterTask(this);
    TaskCallback<MemberInfo> loginTaskCallback = new LoginTask(this);
    TaskCallback<Void> usernameCheckCallback = new UsernameCheckTask(this);
    private TaskCallback<Void> vcodeTaskCallback = new VCodeTask(this);
    DialogUtils.ConfirmListener loginConfirm = new LoginCallback(this);
    DialogUtils.ConfirmListener contactConfirm = new ContactCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_member_register);
        this.setTitle(R.string.member_register_title);

        usernameEditText = (EditText) this.findViewById(R.id.member_register_username_txt);
        passwordEditText = (EditText) this.findViewById(R.id.member_register_password_txt);
        nameEditText = (EditText) this.findViewById(R.id.member_register_name_txt);
        vcodeEditText = (EditText) this.findViewById(R.id.member_register_vcode_txt);
        vcodeButton = (Button) this.findViewById(R.id.member_vcode_btn);
        agreeCheckBox = (CheckBox) this.findViewById(R.id.member_register_checkbox);

        memberRegister = new MemberRegister();
        memberRegister.setListener(memberRegisterListener);
        // Called after setListener, so the listener is already attached when any saved state is
        // restored; savedInstanceState is null on a first launch.
        memberRegister.restoreState(savedInstanceState);
        memberSession = new MemberSession();

        gender = 1;
        genderRadioGroup = (RadioGroup) findViewById(R.id.member_register_gender_radio_group);
        genderRadioGroup.setOnCheckedChangeListener(new GenderChangeListener(this));
    }

    @Override
    public void onBackPressed() {
        // Only a completed registration returns RESULT_OK; otherwise the caller gets Android's
        // default, RESULT_CANCELED.
        if (registered) {
            this.setResult(RESULT_OK);
        }

        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When imLoggedIn is true on resume, the user is sent to MainActivity and finish removes
        // this screen from the back stack.
        if (this.imLoggedIn) {
            startActivity(new Intent(this, MainActivity.class));
            this.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == registerRequestCode) {
            // RESULT_OK just closes this screen; any other result, including a cancel, opens
            // MainActivity first and then closes it.
            if (resultCode == RESULT_OK) {
                this.finish();
            } else {
                startActivity(new Intent(this, MainActivity.class));
                this.finish();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void register(View view) {
        // Returns with no message while the agreement box is unchecked.
        if (!agreeCheckBox.isChecked()) {
            return;
        }

        username = usernameEditText.getText().toString().trim();
        password = passwordEditText.getText().toString().trim();
        displayName = nameEditText.getText().toString().trim();
        vcode = vcodeEditText.getText().toString().trim();

        // Checks run username, password, code; the first failure shows its hint, focuses that
        // field and stops, so later fields go unchecked. displayName is read but never validated.
        if (!UsernameValidator.isValid(username)) {
            this.showToast(R.string.member_register_username_hit);
            usernameEditText.requestFocus();
            return;
        }

        if (StringUtils.isEmpty(password)) {
            this.showToast(R.string.member_register_password_hit);
            passwordEditText.requestFocus();
            return;
        }

        if (StringUtils.isEmpty(vcode)) {
            this.showToast(R.string.member_register_vcode_error);
            vcodeEditText.requestFocus();
            return;

        }

        // Only username and password go into memberSession before the task runs.
        memberSession.setUsername(username);
        memberSession.setPassword(password);

        this.executeTask(registerTaskCallback);
    }

    void loginIm(MemberInfo memberInfo) {
        // Credentials come from the application instance, not from the fields on this screen; if
        // either is empty nothing happens, with no dialog and imLoginInProgress left as it was.
        String username = CompanyPlusApplication.getInstance().getUsername();
        String password = CompanyPlusApplication.getInstance().getPassword();

        Logger.debug("test", "im username:" + username);

        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            // 调用sdk登陆方法登陆聊天服务器
            this.imLoginInProgress = true;

            // Touches outside do not dismiss the dialog, but the back key can still cancel it,
            // which triggers LoginCancelListener.
            final ProgressDialog pd = new ProgressDialog(this);
            pd.setCanceledOnTouchOutside(false);
            pd.setOnCancelListener(new LoginCancelListener(this));
            pd.setMessage(this.getString(R.string.im_logining));
            pd.show();

            EMChatManager.getInstance().login(username, password, new ImLoginCallback(this,
                    username, password, pd));
        }
    }

    /**
     * 获取联系人列表，存入内存和db
     */
    final void loadContacts() {
        try {
            List<String> users = EMChatManager.getInstance()
                    .getContactUserNames();
            Map<String, User> userList = new HashMap<String, User>();

            // Keys are usernames, so a repeated name keeps only its last User. No nick is set yet,
            // so setUserInitial derives each initial from the username.
            for (String username : users) {
                User user = new User();
                user.setUsername(username);
                this.setUserInitial(username, user);
                userList.put(username, user);
            }
            // 添加user"申请与通知"
            User newFriends = new User();
            newFriends.setUsername("item_new_friends");
            newFriends.setNick("申请与通知");
            newFriends.setInitial("");
            // Both fixed entries get an empty initial set directly, not through setUserInitial; a
            // real contact with either username is overwritten by them.
            userList.put("item_new_friends", newFriends);
            // 添加"群聊"
            User groupUser = new User();
            groupUser.setUsername("item_groups");
            groupUser.setNick("群聊");
            groupUser.setInitial("");
            userList.put("item_groups", groupUser);

            // 存入内存
            Logger.debug("test", "正在手工配置nickname!!!");
            // The memory cache is set before the database write, so if saving or the group fetch
            // throws, the cache is already updated; any exception is only printed.
            CompanyPlusApplication.getInstance().setUserCache(userList);
            // 存入db
            ContactDao dao = new ContactDao(this);
            List<User> userLists = new ArrayList<User>(userList.values());
            dao.saveContactList(userLists);
            // 获取群组列表
            EMGroupManager.getInstance().getGroupsFromServer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置header属性
     */
    protected void setUserInitial(String username, User user) {
        String initial;
        String headerName;

        // A non-empty nick wins over the username; an empty header name would make charAt(0)
        // throw.
        if (!TextUtils.isEmpty(user.getNick())) {
            headerName = user.getNick();
        } else {
            headerName = user.getUsername();
        }

        if (username.equals("item_new_friends")) {
            initial = "";
        } else if (Character.isDigit(headerName.charAt(0))) {
            initial = "#";
        } else {
            // Otherwise the first character goes through HanziToPinyin and the first letter of the
            // first result's target is uppercased; if that letter, lowercased, is outside a to z,
            // the initial falls back to "#".
            initial = HanziToPinyin.getInstance().get(headerName.substring(0, 1))
                    .get(0).target.substring(0, 1).toUpperCase();
            char header = initial.toLowerCase().charAt(0);
            if (header < 'a' || header > 'z') {
                initial = "#";
            }
        }

        user.setInitial(initial);
    }

    public void back(View view) {
        this.finish();
    }

    /**
     * Only the username is needed to request a code; it is stored in the username field before the
     * task runs.
     */
    public void getVCode(View view) {
        username = usernameEditText.getText().toString().trim();

        if (!UsernameValidator.isValid(username)) {
            this.showToast(R.string.member_register_username_hit);
            usernameEditText.requestFocus();
            return;
        }

        this.executeTask(vcodeTaskCallback);
    }
}
