/*
 * Callbacks through which a login reports its token, its result, an error or a cancel.
 */
package com.solmetec.applib.shareutil.login;

import com.solmetec.applib.shareutil.login.result.BaseToken;

/*
 *    Desc: 登录监听类
 */
public interface LoginListener {

    void beforeFetchUserInfo(BaseToken baseToken);

    void loginSuccess(LoginResult loginResult);

    void loginFailure(Exception ex);

    void loginCancel();
}
