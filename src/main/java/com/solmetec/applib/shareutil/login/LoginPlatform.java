/*
 * Int codes for the login platforms; Platform, kept only in source, lets lint check that an
 * annotated parameter takes QQ or WX.
 */
package com.solmetec.applib.shareutil.login;

import androidx.annotation.IntDef;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class LoginPlatform {

    public static final int QQ = 1;

    public static final int WX = 3;

    @IntDef({QQ,WX})
    @Documented
    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.SOURCE)
    public @interface Platform {

    }

}
