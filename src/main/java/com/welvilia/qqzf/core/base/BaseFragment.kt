/*
 * Base fragment that inflates a data-binding layout, exposes its view model to the layout, and
 * connects the view model's loading and error LiveData to a dialog and toasts. Subclasses provide
 * layoutID, getViewModel and initViews through Container. onCreateView binds the layout, and then
 * onViewCreated calls initViews and initData in that order. CommonActivity starts back handling by
 * calling interceptBackPress, which asks active child fragments before the fragment's own
 * onBackPress.
 */
package com.welvilia.qqzf.core.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.rentafen.broker.widget.toast.Toast
import com.welvilia.qqzf.core.BR
import com.welvilia.qqzf.uicomponent.widget.dialog.ProgressDialogFragment

/**
 * BaseFragment
 *
 */
abstract class BaseFragment<D : ViewDataBinding, VM : BaseViewModel> : Fragment(), Container<VM> {

    protected open fun onBackPress(): Boolean {
        return false
    }

    /**
     * Every added, active child BaseFragment is asked, even after one has consumed the event, but
     * only the first true counts; the fragment's own onBackPress runs only when no child consumed
     * it.
     */
    fun interceptBackPress(): Boolean {
        var isInterceptor = false
        val fragments = childFragmentManager.fragments

        for (fragment in fragments) {
            if (fragment is BaseFragment<*, *> && fragment.isAdded && fragment.isActive) {
                if (!isInterceptor) {
                    isInterceptor = fragment.interceptBackPress()
                } else {
                    fragment.interceptBackPress()
                }
            }
        }

        return if (!isInterceptor) onBackPress() else true
    }


    /**
     * True only between onResume and onPause; interceptBackPress uses it to skip paused children.
     */
    protected var isActive = false

    override fun onResume() {
        super.onResume()
        isActive = true
    }

    override fun onPause() {
        super.onPause()
        isActive = false
    }


    /**
     * The shared tag keeps one dialog at a time; the view model's cancelShowLoading is passed on
     * to the dialog.
     */
    fun showLoading() {
        if (activity != null) {
            val progressDialog = ProgressDialogFragment.newInstance(mViewModel.cancelShowLoading)
            val transaction = requireActivity().supportFragmentManager
            if (transaction?.findFragmentByTag("View_ProgressDialogFragment") == null) {
                progressDialog.show(
                    requireActivity().supportFragmentManager,
                    "View_ProgressDialogFragment"
                )
            }
        }
    }

    fun hideLoading() {
        if (activity != null) {
            val transaction = requireActivity().supportFragmentManager
            val progressDialog: Fragment? = transaction?.findFragmentByTag("View_ProgressDialogFragment")
            if (progressDialog != null && progressDialog is ProgressDialogFragment) {

                // Dismissing on a finishing or destroyed activity is skipped, so such a dialog is
                // left alone.
                if (!requireActivity().isFinishing && !requireActivity().isDestroyed) {
                    progressDialog.dismiss()
                }

            }
        }
    }


    lateinit var mBinding: D

    /**
     * Created on first access, which is the setVariable call in onCreateView, so getViewModel must
     * work at that point.
     */
    val mViewModel: VM by lazy {
        getViewModel()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: D = DataBindingUtil.inflate(inflater, layoutID, container, false)
        binding.lifecycleOwner = this
        binding.setVariable(BR.viewModel, mViewModel)
        // Applies the bindings at once, so the view returned to the framework already shows
        // view-model values.
        binding.executePendingBindings()

        mBinding = binding
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(savedInstanceState)
        initData()
    }


    /**
     * Runs on every view creation, including when the view is rebuilt from the back stack;
     * observers are tied to viewLifecycleOwner, so they are removed with the view.
     */
    override fun initData() {

        mViewModel.initData()

        mViewModel.showLoading.observe(viewLifecycleOwner) { isShow ->
            if (isShow) showLoading() else hideLoading()
        }
        mViewModel.errorTips.observe(viewLifecycleOwner) { error ->
            showToast(error)
        }
    }


    private fun showToast(msg: String) {
        Toast.show(msg)
    }


}
