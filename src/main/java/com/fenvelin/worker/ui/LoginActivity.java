/*
 * Signs a worker in with a mobile number and password, then opens the app's main screen. The login
 * button validates both fields, shows a non-cancelable progress dialog and sends the credentials
 * through the team API. On success the account is remembered in preferences, the login data is
 * posted on the event bus and stored, and its token is added as a shared network parameter. Only
 * then does the user-info request run; it posts the info, starts the main activity (plus an
 * optional "forward" activity) and finishes this screen. The set-password screen can hand back an
 * account and password under request code 4.
 */
package com.fenvelin.worker.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvelin.old.BaseApp;
import com.fenvelin.old.Constants;
import com.fenvelin.old.activity.SetpwdActivity;
import com.fenvelin.old.util.AppPreference;
import com.fenvelin.old.util.FieldChecker;
import com.fenvelin.old.views.result.InfoResult;
import com.fenvelin.old.views.result.ViewState;
import com.fenvelin.worker.R;
import com.fenvelin.worker.SuperActivity;
import com.fenvelin.worker.data.AppNetWorkInter;
import com.fenvelin.worker.data.AutoCallback;
import com.fenvelin.worker.data.OldCallback;
import com.fenvelin.worker.data.Server;
import com.fenvelin.worker.data.api.TeamApi;
import com.fenvelin.worker.data.bean.LoginData;
import com.fenvelin.worker.data.result.Result;
import com.fenvelin.worker.util.SharedUtils;
import com.fenvelin.worker.util.StyleUtil;
import com.tencent.bugly.beta.Beta;

import fenvelin.dialogkit.NorDialog;
import fenvelin.toolkit.ButtonUtil;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class LoginActivity extends SuperActivity implements TextWatcher,
        Constants {
    @BindView(R.id.text_version)
    TextView textVersion;
    @BindView(R.id.text_setpwd)
    TextView textSetpwd;
    @BindView(R.id.edit_account)
    EditText editAccount;
    @BindView(R.id.edit_pwd)
    EditText editPwd;
    @BindView(R.id.btn_login)
    Button btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);
        // Binding must follow setContentView so the @BindView fields resolve; every later view
        // call in onCreate depends on it.
        ButterKnife.bind(this);

        ButtonUtil.setPasswordStyle(editPwd);

        setEditStyle(editAccount);
        setEditStyle(editPwd);
        ButtonUtil.setFillButtonStyle(btnLogin, getResources().getColor(R.color.zhaowo_green), Color.WHITE);

        btnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                doLoginAccount();
            }
        });
        textSetpwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(self, SetpwdActivity.class);
                // When the typed text is not a valid mobile number, the local-phone lookup is sent
                // as "account" instead.
                String account = editAccount.getText().toString();
                boolean accountCorrect = FieldChecker.isMobile(account);
                if (!accountCorrect) {
                    account = getLocalPhoneNumber();
                }
                intent.putExtra("account", account);
                // Request code 4 is the one onActivityResult checks to refill both fields.
                startActivityForResult(intent, 4);
            }
        });

        // Prefills the last account saved after a successful login, or the local phone number when
        // none is stored.
        String account = getLoginAccount();
        editAccount.setText(account);
        textVersion.setText(getCopyRightText());

        // Asks the update library for an upgrade check each time this screen is created.
        Beta.checkUpgrade(true,false );
    }

    @NonNull
    private String getCopyRightText() {
        // The year is read from the device calendar each time the notice is built.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        return "示例网©" + year + " 版本2.2.0";
    }

    protected String getLoginAccount() {
        SharedPreferences sp = AppPreference.getInstance(getApplication())
                .getPreference();

        // "LOGIN_ACCOUNT" is the same key the login success path writes.
        String account = sp.getString("LOGIN_ACCOUNT", getLocalPhoneNumber());
        return account;
    }

    protected String getLocalPhoneNumber() {
        return getLocalPhoneNumber(this);
    }

    /**
     * 本机手机号，当前始终返回空字符串
     * @param context
     * @return
     */
    public static String getLocalPhoneNumber(Context context) {
        return "";
    }

    private void setEditStyle(EditText edit) {
        edit.setBackgroundDrawable(StyleUtil.getEditTextBackgroundDrawable());
    }

    private void doLoginAccount() {

        // Nothing is sent unless both fields pass; checkInput has already shown a toast and moved
        // focus to the first bad field.
        if (checkInput()) {
            NorDialog dialog = progress.get();
            // Non-cancelable so the user cannot dismiss it mid-request; it is hidden in faild and
            // error here, or dismissed in loadUserInfo's completed.
            dialog.setCancelable(false);
            dialog.show();

            // The account is trimmed but the password is not, so spaces typed in the password are
            // sent as-is.
            final String account = editAccount.getText().toString().trim();
            final String password = editPwd.getText().toString();
            // 登陆接口
            Observable<Result<LoginData>> observable = Server.getService(TeamApi.class).login(account, password);
            new AutoCallback<LoginData>(self) {
                @Override
                public void success(LoginData data) {
                    final String account = editAccount.getText().toString().trim();
                    // The account is saved only after the server accepts it, so the next launch
                    // prefills an account that has logged in.
                    AppPreference.getInstance(getApplication()).save(
                            "LOGIN_ACCOUNT", account);
                    EventBus.getDefault().post(data);
                    SharedUtils.saveLoginData(data);
                    // The token is set as a shared network parameter before loadUserInfo runs;
                    // keep this order so the follow-up request is made after it is set.
                    AppNetWorkInter.getInstance().addParam("token", data.getToken());
                    loadUserInfo();
                }

                @Override
                public void faild(String code, String desc) {
                    progress.get().hide();
                    // Two server codes get a dialog with a specific message; any other code shows
                    // the server's description in a toast.
                    if ("000100".equals(code)) {
                        alert(null, "您还没有通过职业者认证，请使用示例用户版APP");
                    } else if ("100003".equals(code)) {
                        alert(null, "您还没有注册示例网账户，登录<a href='www.portal.example'>www.portal.example</a>即可注册");
                    } else
                        toast("登录失败:" + desc);
                }

                @Override
                public void error(Throwable e) {
                    progress.get().hide();
                    toastLong("网络异常，请稍后重试");
                }

                @Override
                public void onNext(Result<LoginData> dataResult) {
                    Log.e("返回数据code：",dataResult.getCode());
                    String code = dataResult.getCode();
                    if (ViewState.SUCCESS.code.equals(code)) {
                        success(dataResult.getData());
                    } else {
                        faild(code, dataResult.getDesc());
                    }
                }

                @Override
                public void onCompleted() {
                    Log.e("oncomplet","yes");
                    super.onCompleted();
                }
            }.accept(observable);

        }
    }

    @Override
    public void afterTextChanged(Editable arg0) {
        checkInput();
    }

    private void loadUserInfo() {
        Observable<InfoResult> observable = Server.getUserApi().getInfo();
        new OldCallback<InfoResult>() {

            @Override
            public void success(InfoResult dataResult) {
                EventBus.getDefault().post(dataResult.getData());
                // The main activity class comes from the application object, which must be a
                // BaseApp or this cast fails.
                Class MAIN_CLASS = ((BaseApp) LoginActivity.this.getApplication()).getMainActivity();
                Class forward = (Class) getIntent().getSerializableExtra("forward");
                // With a "forward" class in the launching intent, main is started first and the
                // forward screen on top, so backing out of it lands on main.
                if (forward != null) {
                    startActivity(MAIN_CLASS);
                    startActivity(forward);
                } else {
                    startActivity(MAIN_CLASS);
                }
                // Finishing removes the login screen from the back stack once navigation has
                // started.
                finish();
            }

            @Override
            public void faild(String code, String desc) {
                // Every failure code of the info request is reported with the same
                // wrong-credentials message.
                toast("登录失败：用户名或密码错误");
            }

            @Override
            public void error(Throwable e) {
                toast("网络异常，请重试");
            }

            @Override
            public void completed() {
                // This is where the progress dialog opened in doLoginAccount is dismissed.
                progress.get().dismiss();
            }
        }.accept(observable);
    }

    /**
     * Checks the account first and reports the password only when the account is valid, so one
     * call shows at most one toast; a bad account with a bad password shows only the account
     * message and returns false.
     */
    private boolean checkInput() {
        String account = editAccount.getText().toString();
        boolean accountCorrect = FieldChecker.isMobile(account);
        if (!accountCorrect) {
            editAccount.requestFocus();
            toast("请输入正确的账号");
        }

        String password = editPwd.getText().toString();
        boolean pwdCorrect = FieldChecker.isPwd(password);
        if (accountCorrect && !pwdCorrect) {
            editPwd.requestFocus();
            toast("请输入密码（6-16）");
        }
        return accountCorrect && pwdCorrect;
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {

    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 4 is handled, and fields change only on RESULT_OK, so a cancelled
        // set-password screen leaves them untouched.
        if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                editAccount.setText(data.getStringExtra("account"));
                editPwd.setText(data.getStringExtra("password"));
            }
        }
    }
}
