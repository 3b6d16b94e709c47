/*
 * Keeps the app's single login session and saved credentials. init creates the instance and, when
 * auto-login was saved, reloads the stored user record. me(activity) returns the instance and sets
 * the activity used for dialogs and navigation. login posts the credentials to loginUrl
 * asynchronously; on success it stores the user record and credentials in two private preference
 * files, broadcasts the login, and starts any screen queued by forwordWithLoginCheck. A session
 * counts as valid for 20 minutes after lastLoginTime.
 */
package com.telnonix.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.telnonix.R;
import com.telnonix.ants.AntsRequest;
import com.telnonix.ants.Response;
import com.telnonix.ants.request.AntsPost;
import com.telnonix.ants.request.Record;

import java.util.Set;

import org.nutz.lang.Strings;

/* 账户管理 */
public class Accounts {
    /**
     * Saved credentials and flags; accountInfo() rebuilds one from ACCOUNT_INFO_STORE, and
     * saveAccountInfo writes it back under the keys account, password, autologin and userType.
     */
    public static class AccountInfo {

        private String account = null;
        private String password = null;
        private String userType = null;
        private boolean isAutoLogin = false;

        public String getAccount() {
            return account;
        }

        public String getPassword() {
            return password;
        }

        public boolean isAutoLogin() {
            return isAutoLogin;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setAutoLogin(boolean isAutoLogin) {
            this.isAutoLogin = isAutoLogin;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }
    }

    public static String ACCOUNT_INFO_STORE = "_burro_account_info_";

    /**
     * Wraps the user record from the login response body, or the copy reloaded from
     * USER_INFO_STORE; the accessors need a non-null record set first.
     */
    public static class UserView {

        public static final String USER_ID = "id";
        public static final String USER_NAME = "name";
        public static final String USER_PHONE = "phone";
        private Record userInfo = null;

        public Record getUserInfo() {
            return userInfo;
        }

        public String phone() {
            return userInfo.getString(USER_PHONE);
        }

        public void setUserInfo(Record userInfo) {
            this.userInfo = userInfo;
        }

        public String userId() {
            return userInfo.getString(USER_ID);
        }

        public String userName() {
            return userInfo.getString(USER_NAME);
        }

    }

    // 登陆状态广播
    public static String BURRO_LOGIN_ACTION = "com.telnonix.burro.longin";
    /**
     * Boolean extra on BURRO_LOGIN_ACTION broadcasts: true after a successful login, false after
     * logOut.
     */
    public static String BURRO_LOGIN_STATUS = "com.telnonix.burro.longin.status";

    /**
     * Replaced on every init call and read by me(activity), so init must run before me is used.
     */
    private static Accounts me = null;

    public static String USER_INFO_STORE = "_burro_user_info_";

    /**
     * Restores the stored user record only when auto-login was saved on, so after a restart
     * isLogin is true if the stored login time is under 20 minutes old.
     */
    public static Accounts init(Context context) {
        me = new Accounts(context);
        AccountInfo accountInfo = me.accountInfo();
        if (accountInfo != null && accountInfo.isAutoLogin) {
            me.readUserInfo();
        }
        return me;
    }

    /**
     * Each call replaces the activity used for the progress dialog and for starting screens.
     */
    public static Accounts me(Activity activity) {
        me.setActivity(activity);
        return me;
    }

    private Dialog toast = null;

    private String loginUrl = null;
    private String logOutUrl = null;

    private Class<? extends Activity> loginActivity = null;
    /**
     * Screen requested through forwordWithLoginCheck while logged out; it is started once after
     * the next successful login and then cleared.
     */
    private Class<? extends Activity> targetActivity = null;
    private UserView userView = null;
    /**
     * -1 means no login in this session; otherwise it holds the millisecond time of the last
     * successful login, which starts the 20-minute window.
     */
    private long lastLoginTime = -1;

    private Context context = null;

    private Activity activity = null;

    private Accounts(Context context) {
        this.context = context;
    }

    /**
     * Reads the store afresh on every call and returns null when no account has been saved.
     */
    public AccountInfo accountInfo() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                ACCOUNT_INFO_STORE, Context.MODE_PRIVATE);
        String account = sharedPreferences.getString("account", null);
        if (account == null) {
            return null;
        }
        else {
            AccountInfo account_info = new AccountInfo();
            account_info.setAccount(account);
            account_info.setPassword(sharedPreferences.getString("password",
                    null));
            account_info.setAutoLogin(sharedPreferences.getBoolean("autologin",
                    false));
            account_info.setUserType(sharedPreferences.getString("userType",
                    null));
            return account_info;
        }
    }

    private void readUserInfo() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                USER_INFO_STORE, Context.MODE_PRIVATE);
        lastLoginTime = sharedPreferences
                .getLong("_last_login_time_", -1l);
        Record record = new Record();
        // getAll also copies the stored login time into the record alongside the user fields.
        record.getMap().putAll(sharedPreferences.getAll());
        userView = new UserView();
        userView.setUserInfo(record);
    }

    /**
     * When logged in, starts the screen at once and clears the activity; otherwise remembers the
     * screen and tries smartLogin, so it opens only after a later successful login.
     */
    public void forwordWithLoginCheck(Class<? extends Activity> clazz) {
        if (isLogin()) {
            Intent intent = new Intent();
            intent.setClass(context, clazz);
            startActivity(intent);
            activity = null;
        }
        else {
            targetActivity = clazz;
            smartLogin();
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public Class<? extends Activity> getLoginActivity() {
        return loginActivity;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public String getLogOutUrl() {
        return logOutUrl;
    }

    public boolean isLogin() {
        if (userView == null) {
            return false;
        }
        else if (lastLoginTime == -1) {
            return false;
        }
        long step = System.currentTimeMillis() - lastLoginTime;

        // 20分钟超时
        if (step > 20 * 60 * 1000) {
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Returns a message for the first failed check (account, then password, then login URL)
     * without sending anything. Once the request is sent it returns null, and the outcome arrives
     * later in the callbacks.
     */
    public String login(final AccountInfo account) {
        if (Strings.isBlank(account.getAccount())) {
            return "请输入帐号";
        }
        else if (Strings.isBlank(account.getPassword())) {
            return "请输入密码";
        }
        else if (Strings.isBlank(loginUrl)) {
            return "？？？？？？？";
        }
        else {
            // The progress dialog needs an activity window, so it is shown only when one was set
            // through me(activity).
            if (activity != null) {
                toast = new Dialog(activity,
                        R.style.Widget_Telnonix_Dialog);
                toast.setContentView(R.layout.telnonix___toast);
                toast.show();
            }
            AntsPost antsPost = AntsPost.post(loginUrl);
            antsPost.param("account", account.getAccount());
            antsPost.param("password", account.getPassword());
            antsPost.param("userType", account.getUserType());
            antsPost.setResponse(new Response() {

                @Override
                public void onRequestFailure(AntsRequest request, Throwable t) {
                    if (toast != null) {
                        toast.dismiss();
                    }
                    Toast.makeText(context, "登陆失败",
                            Toast.LENGTH_SHORT).show();
                    toLoginActivity();
                }

                @Override
                public void onRequestSuccess(AntsRequest request) {
                    if (toast != null) {
                        toast.dismiss();
                    }
                    AntsPost antsPost = (AntsPost) request;
                    Record t = antsPost.recordData();
                    int code = t.getInt("code");
                    // 登陆成功
                    if (code == 1) {
                        Toast.makeText(context, "登陆成功",
                                Toast.LENGTH_SHORT).show();

                        Record userInfo = t.getRecord("body");
                        userView = new UserView();
                        userView.setUserInfo(userInfo);
                        lastLoginTime = System
                                .currentTimeMillis();

                        // The credentials are saved as passed in, including their auto-login flag,
                        // which decides whether a later init restores this session.
                        saveAccountInfo(account);
                        saveUserInfo();
                        if (activity != null
                                && activity.getClass() == loginActivity) {
                            activity.finish();
                        }
                        Intent intent = new Intent();
                        intent.setAction(BURRO_LOGIN_ACTION);
                        intent.putExtra(BURRO_LOGIN_STATUS, true);
                        context.sendBroadcast(intent);
                        if (targetActivity != null) {
                            Intent forordIitent = new Intent();
                            forordIitent.setClass(context,
                                    targetActivity);
                            startActivity(forordIitent);
                            // Clearing the target makes sure it starts only once.
                            targetActivity = null;
                            activity = null;
                        }
                    }
                    else if (code == 400) {
                        // 登陆失败
                        Toast.makeText(context, t.getString("msg"),
                                Toast.LENGTH_SHORT).show();
                        toLoginActivity();
                    }
                    else {
                        // Any code other than 1 or 400 takes the failure path: a generic toast and
                        // a move to the login screen.
                        onRequestFailure(request, null);
                    }
                }
            });
            antsPost.request();
            return null;
        }
    }

    /**
     * Clears the session in memory at once. The broadcast, the auto-login reset and the server
     * logout happen only when an account is saved. The user-info store stays, but init no longer
     * loads it because auto-login is now off.
     */
    public void logOut() {
        lastLoginTime = -1;
        userView = null;
        AccountInfo accountInfo = accountInfo();
        if (accountInfo != null) {
            accountInfo.setAutoLogin(false);
            saveAccountInfo(accountInfo);
            Intent intent = new Intent();
            intent.setAction(BURRO_LOGIN_ACTION);
            intent.putExtra(BURRO_LOGIN_STATUS, false);
            context.sendBroadcast(intent);
            AntsPost.post(logOutUrl).request();
        }
    }

    private void saveAccountInfo(AccountInfo result) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                ACCOUNT_INFO_STORE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("account", result.getAccount());
        editor.putString("password", result.getPassword());
        editor.putBoolean("autologin", result.isAutoLogin());
        editor.putString("userType", result.getUserType());
        editor.commit();
    }

    public void saveUserInfo() {
        if (userView != null) {
            SharedPreferences sharedPreferences = context
                    .getSharedPreferences(USER_INFO_STORE,
                            Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Record record = userView.getUserInfo();
            // Every value is stored as a string through getString, so readUserInfo gets strings
            // back, except the login time, which is written as a long.
            Set<String> keys = record.getMap().keySet();
            for (String key : keys) {
                editor.putString(key, record.getString(key));
            }
            editor.putLong("_last_login_time_", lastLoginTime);
            editor.commit();
        }
    }

    private void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setLoginActivity(Class<? extends Activity> loginActivity) {
        this.loginActivity = loginActivity;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public void setLogOutUrl(String logOutUrl) {
        this.logOutUrl = logOutUrl;
    }

    /** 自动登录 */
    public void smartLogin() {
        final AccountInfo accountInfo = accountInfo();
        // Saved credentials with auto-login on are sent again; in every other case the login
        // screen opens.
        if (accountInfo != null && accountInfo.isAutoLogin) {
            login(accountInfo);
        }
        else {
            toLoginActivity();
        }
    }

    private void toLoginActivity() {
        // Skips navigation when the login screen is already the current activity, so no second
        // copy opens.
        if (activity == null || activity.getClass() != loginActivity) {
            Intent intent = new Intent();
            intent.setClass(context, loginActivity);
            startActivity(intent);
        }
    }

    /** Starts from the current activity, or from the application when none is set (or it was cleared). */
    private void startActivity(Intent intent) {
        if (activity != null) {
            activity.startActivity(intent);
        }
        else {
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public UserView userView() {
        return userView;
    }

    /**
     * Turns a false isLogin into the checked UnLoginException for callers that must stop when the
     * session is missing or expired.
     */
    public void requireLogin() throws UnLoginException {
        if (!isLogin()) {
            throw new UnLoginException();
        }
    }
}
