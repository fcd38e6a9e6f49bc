/*
 * Base type for one platform's login: doLogin starts it, handleResult takes returned Activity
 * results, fetchUserInfo loads user data from a token, recycle frees resources.
 */
package com.solmetec.applib.shareutil.login.instance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solmetec.applib.shareutil.login.LoginListener;
import com.solmetec.applib.shareutil.login.result.BaseToken;

/*
 *    Desc: 第三方登录功能接口
 *
 */
public abstract class LoginInstance {

    public abstract boolean isInstall(Context context);

    /**
     * The constructor ignores its arguments, so subclasses must keep the activity and listener
     * themselves.
     */
    public LoginInstance(Activity activity, LoginListener loginListener, boolean isLoginEvent) {
    }

    public abstract void doLogin(Activity activity,
                                 LoginListener loginListener,
                                 boolean loginEvent);

    public abstract void handleResult(int requestCode, int resultCode, Intent data);

    public abstract void fetchUserInfo(BaseToken token);

    public abstract void recycle();
}
