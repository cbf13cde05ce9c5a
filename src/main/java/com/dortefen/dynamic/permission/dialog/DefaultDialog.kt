/*
 * Shows a non-cancelable confirmation dialog with a title, a message and two buttons, configured
 * through chained setters. The setters only store values, and create() reads them once when the
 * framework calls onCreateDialog, so every setter must run before show() and later calls leave a
 * dialog already on screen unchanged. show() and dismiss() are wrapped so that a failed show is
 * swallowed and a dismiss on a detached fragment is skipped.
 */
package com.dortefen.dynamic.permission.dialog

import android.app.Activity
import android.app.Dialog
import android.app.DialogFragment
import android.app.FragmentManager
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.dortefen.dynamic.permission.R

/**
 *  @descrption  默认dialog对话框
 */

open class DefaultDialog : DialogFragment() {
    private lateinit var mDialog: Dialog
    private var positiveButtonText: String? = null
    private var positiveButtonClickListener: DialogInterface.OnClickListener? = null
    private var negativeButtonText: String? = null
    private var negativeButtonClickListener: DialogInterface.OnClickListener? = null
    /**
     * Empty defaults leave the title and message views blank when the setters are never called.
     */
    private var mTitle: String = ""
    private var mMessage = ""
    lateinit var mContext: Activity
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back presses and touches outside don't close the dialog, so a button listener has to
        // call dismiss.
        isCancelable = false
        mContext = activity
        mDialog = create()
        return mDialog
    }

    open fun setTitle(title: String): DefaultDialog {
        mTitle = title
        return this@DefaultDialog
    }

    open fun setMessage(message: String): DefaultDialog {
        mMessage = message
        return this@DefaultDialog
    }

    open fun setPositiveButton(
        positiveButtonText: String,
        listener: DialogInterface.OnClickListener
    ): DefaultDialog {
        this.positiveButtonText = positiveButtonText
        this.positiveButtonClickListener = listener
        return this
    }

    open fun setNegativeButton(
        positiveButtonText: String,
        listener: DialogInterface.OnClickListener
    ): DefaultDialog {
        this.negativeButtonText = positiveButtonText
        this.negativeButtonClickListener = listener
        return this
    }

    protected open fun create(): Dialog {
        val dialog = Dialog(mContext, R.style.RequestDialog)
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.defalut_dialog, null)
        view.findViewById<TextView>(R.id.title)
            .apply {
                text = mTitle
            }
        view.findViewById<TextView>(R.id.message)
            .apply {
                text = mMessage
            }
        val negativeButton = view.findViewById<Button>(R.id.negativeButton)
        val positiveButton = view.findViewById<Button>(R.id.positiveButton)
        // With no text set, the button keeps whatever text the layout gives it.
        if (negativeButtonText != null) {
            negativeButton.text = negativeButtonText
        }
        if (positiveButtonText != null) {
            positiveButton.text = positiveButtonText
        }
        // Both buttons pass 0 as the which value, so the listener set for each button, not that
        // argument, tells them apart.
        negativeButton.setOnClickListener {
            negativeButtonClickListener?.onClick(dialog, 0)
        }
        positiveButton.setOnClickListener {
            positiveButtonClickListener?.onClick(dialog, 0)
        }
        dialog.addContentView(view, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ))
        return dialog
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Any exception from the framework's show is printed and swallowed, so the caller never
        // sees a failed show.
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun dismiss() {
        // Skipped when the fragment is not attached, because then there is no manager to remove it
        // from.
        if (isAdded && fragmentManager != null) {
            super.dismiss()
        }
    }

}
