/*
 * An immutable pair of a platform code and its token, set once in the constructor and read back
 * through the two getters.
 */
package com.solmetec.applib.shareutil.login;

import com.solmetec.applib.shareutil.login.result.BaseToken;

/**
 * A finished third-party login: the platform (LoginPlatform) and its token.
 */
public class LoginResult {
    private final int platform;
    /**
     * May be null; nothing here checks it.
     */
    private final BaseToken token;

    public LoginResult(@LoginPlatform.Platform int platform, BaseToken token) {
        this.platform = platform;
        this.token = token;
    }

    public int getPlatform() {
        return platform;
    }

    public BaseToken getToken() {
        return token;
    }
}
