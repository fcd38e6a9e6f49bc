/*
 * Hosts a WebFragment under a title taken from the WebData sent in the intent extra "params". Both
 * the title back image and the hardware back key step back through the fragment's web history
 * before leaving through back(). initData stores params, which the back image's handler reads
 * later when it is clicked.
 */
package com.solmetec.appclient.appweb

import android.view.KeyEvent
import android.widget.ImageView
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.data.WebData
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.vo.BaseFragment

class WebActivity : CustomActivity() {
      /**
       * The casts of getFrag() to WebFragment in this class depend on this method returning a
       * WebFragment.
       */
      override fun getFragment(): BaseFragment {
        return WebFragment()

      }

      override fun getLayoutId(): Int {
            return R.layout.activity_base_two
      }
      var  params: WebData? = null
      override fun initData() {
            // Uses the same "params" key that WebFragment reads from its arguments.
            params = intent.getSerializableExtra("params") as WebData
            //设置标题
            setTitile(params!!.titleName)
      }

      override fun defaultSetting() {
            val baseTitleBack = findViewById<ImageView>(R.id.base_title_back)
            baseTitleBack.onNoDoubleClick {
                  // When isBack is true, the image leaves at once and ignores any page history.
                  if(params!!.isBack){
                        back()
                  }else{
                        //判断有没有上一页
                        if((getFrag() as WebFragment).canGoBack()){
                              (getFrag() as WebFragment).back()
                        }else{
                              back()
                        }
                  }
            }
      }

      override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
            // The key is consumed (true) while the page can still go back; otherwise the result of
            // back() is returned.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                  if((getFrag() as WebFragment).canGoBack()){
                        (getFrag() as WebFragment).back()
                        return true
                  }else{
                        return back()
                  }
            }
            return super.onKeyDown(keyCode, event)
      }

}
