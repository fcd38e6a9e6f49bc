/*
 * BaseViewModel subclass with no members of its own; WebFragment obtains it through
 * AppUntil.obtainViewModel.
 */
package com.solmetec.appclient.appweb

import android.app.Application
import com.solmetec.appclient.net.BaseViewModel

class WebViewModel(context: Application) : BaseViewModel(context) {


}
