/*
 * Runs a two-tab coupon screen where a bottom radio group switches between a coupon-claiming
 * fragment and a my-coupons fragment through a NavController. During inits the activity builds its
 * navigation graph in code and registers a FixFragmentNavigator on the host fragment's controller
 * before setting the graph, so that navigator creates both destinations. The intent flag
 * isGotoMyCoupon selects the second tab at start. Checking either radio button navigates and
 * changes the title.
 */
package com.solmetec.appclient.coupon.ui

import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavigatorProvider
import androidx.navigation.fragment.NavHostFragment

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.base.FixFragmentNavigator

class CouponNewActivity : CustomActivity(), RadioGroup.OnCheckedChangeListener {

    private var isGotoMyCoupon: Boolean? = null
    var navController: NavController? = null

    override fun inits() {
        super.inits()
        // A missing extra defaults to false, so the non-null assertion below cannot fail once this
        // line has run.
        isGotoMyCoupon = intent.getBooleanExtra("isGotoMyCoupon",false)
        setTitile("领券中心")
        val rpBottom = findViewById<RadioGroup>(R.id.rp_bottom_coupon)
        rpBottom.setOnCheckedChangeListener(this)
        initFragment()
        // This runs only after initFragment, because checking the button fires onCheckedChanged,
        // which asserts navController is non-null.
        if(isGotoMyCoupon!!){
            val rbMyCoupon = findViewById<RadioButton>(R.id.rb_my_coupon)
            rbMyCoupon.isChecked = true
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_couponnew

    private fun initFragment() {
        // 实例化 FixFragmentNavigator
        val hostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        navController = NavHostFragment.findNavController(hostFragment)
        val fixFragmentNavigator = FixFragmentNavigator(this,hostFragment.childFragmentManager,hostFragment.id)
        // 添加自定义 FixFragmentNavigator 到 NavController 的 Navigator Provider 中.
        val navigatorProvider = navController!!.navigatorProvider
        // The navigator is added to the provider before the graph is assigned, because the graph's
        // destinations come from it.
        navigatorProvider.addNavigator(fixFragmentNavigator)
        //1. 初始化 NavGraph
        val navGraph = initNavGraph(navigatorProvider, fixFragmentNavigator)
        //2. 把 NavGraph 设置到 NavController
        navController!!.graph = navGraph
    }

    //1. 初始化 NavGraph
    private fun initNavGraph(navigatorProvider: NavigatorProvider, fixFragmentNavigator: FixFragmentNavigator): NavGraph {
        // The graph's own navigator shares the same provider, so it can reach the fragment
        // navigator registered above.
        val navGraph = NavGraph(NavGraphNavigator(navigatorProvider))
// create first destination
        val destFragmentOne= fixFragmentNavigator.createDestination().apply {
            id = R.id.getCouponFragment
            className = CouponGetFragment::class.java.canonicalName
            label = "fragment_page_one"
        }
        navGraph.addDestination(destFragmentOne)
// create second destination
        val destFragmentTwo = fixFragmentNavigator.createDestination().apply {
            id = R.id.myCouponFragment
            className = CouponMyFragment::class.java.canonicalName
            label = "fragment_page_two"
        }
        navGraph.addDestination(destFragmentTwo)
        // Set the start destination of the graph
        navGraph.setStartDestination(R.id.getCouponFragment)
        return navGraph
    }

    /**
     * Checking this button runs onCheckedChanged, which navigates back to getCouponFragment and
     * restores the claim title.
     */
    fun setRadionButtonSeleted() {
        val rbGetcoupon = findViewById<RadioButton>(R.id.rb_get_coupon)
        rbGetcoupon.isChecked = true
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Any other checked id is ignored and leaves the fragment and title unchanged.
        when (checkedId) {
            R.id.rb_get_coupon -> {
                navController!!.navigate(R.id.getCouponFragment)
                setTitile("领券中心")
            }
            R.id.rb_my_coupon -> {
                navController!!.navigate(R.id.myCouponFragment)
                setTitile("我的优惠券")
            }
        }
    }

}
