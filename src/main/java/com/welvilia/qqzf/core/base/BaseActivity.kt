/*
 * Gives data-binding activities a fixed setup order in onCreate: bind the layout, set up an
 * optional toolbar, apply the immersion bar, then call initViews and initData. The ViewModel comes
 * from getViewModel on first access, which happens inside initBinding when it is bound to the
 * viewModel variable. initData starts the ViewModel and turns its showLoading and errorTips
 * LiveData into a progress dialog and toasts. onDestroy disposes the ViewModel's subscriptions.
 */
package com.welvilia.qqzf.core.base

import android.os.Bundle
import android.os.PersistableBundle
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.gyf.immersionbar.ImmersionBar
import com.welvilia.qqzf.core.BR
import com.welvilia.qqzf.core.log.QFWLogE
import com.welvilia.qqzf.uicomponent.widget.dialog.ProgressDialogFragment

import com.rentafen.broker.widget.toast.Toast

abstract class BaseActivity<D : ViewDataBinding, VM : BaseViewModel> : CommonActivity(), Container<VM> {

    /**
     * Assigned in initBinding; an override of initBinding that skips it leaves every later read
     * throwing.
     */
    lateinit var mBinding: D
    var immersionBar: ImmersionBar? = null

    //ViewModel实例化
    val mViewModel: VM by lazy { getViewModel() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBinding()
        // getToolBar returns null unless overridden, so the action bar is set up only for
        // subclasses that supply a toolbar.
        if (getToolBar() != null) {
            setSupportActionBar(getToolBar())
            supportActionBar?.setDisplayShowTitleEnabled(false)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        initImmersionBar()
        initViews(savedInstanceState)
        initData()
    }

    open fun initBinding() {
        mBinding = DataBindingUtil.setContentView<D>(this, layoutID).apply {
            // The lifecycle owner lets LiveData in the layout update the views, and
            // executePendingBindings applies the first values at once instead of on the next
            // frame.
            setLifecycleOwner(this@BaseActivity)
            setVariable(BR.viewModel, mViewModel)
            executePendingBindings()
        }
    }

    open fun initImmersionBar() {
        immersionBar = ImmersionBar.with(this).apply {
            fitsSystemWindows(true)
            statusBarDarkFont(true)
            statusBarColor(com.welvilia.qqzf.uicomponent.R.color.white)
            init()
        }

    }

    override fun initData() {
        mViewModel.initData()
        mViewModel.showLoading.observe(this, {
            if (it) {
                showLoading()
            } else {
                hideLoading()
            }
        })
        mViewModel.errorTips.observe(this, {
            Toast.show(it)
        })
    }

    fun initToolBar(toolbar: Toolbar, isBack: Boolean = true) {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(isBack)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {// back button
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // disposable may be null and is skipped then; compositeDisposable is disposed every time.
        mViewModel.disposable?.dispose()
        mViewModel.compositeDisposable.dispose()
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        //输出日志
        QFWLogE("onSaveInstanceState", toString())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        //输出日志
        QFWLogE("onSaveInstanceState", toString())
    }

    fun showLoading() {
        val fragment = ProgressDialogFragment.newInstance(true)
        // The tag check stops a second progress dialog from being shown while one is already
        // attached.
        if (supportFragmentManager?.findFragmentByTag("View_ProgressDialogFragment") == null) {
            fragment.show(supportFragmentManager, "View_ProgressDialogFragment")
        }
    }

    fun hideLoading() {
        supportFragmentManager?.findFragmentByTag("View_ProgressDialogFragment")?.apply {
            if (this is ProgressDialogFragment && !isFinishing && !isDestroyed) {
                dismiss()
            }
        }
    }
    open fun getToolBar(): Toolbar? {
        return null
    }
}
