package com.dortefen.dynamic.permission.dialog

import android.app.Dialog
import android.app.DialogFragment
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dortefen.dynamic.permission.R
import com.dortefen.dynamic.permission.data.PermissionTip

/**
 * A banner at the top of the screen that tells what each permission is for, kept open while the system
 * prompt or the settings dialog is shown.
 */
class TopDialog : DialogFragment() {
    /**
     * Until tips are set, the banner shows the bare container with no items.
     */
    private var tips: Array<out PermissionTip> = emptyArray()

    /**
     * This has to be called before the dialog is created, because tips set later are not shown. It
     * returns this so the call can be chained.
     */
    fun setPermissionTitleAndMessage(tips: Array<out PermissionTip>): TopDialog {
        this.tips = tips
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(activity, R.style.RequestDialog)
        // Items are inflated with this layout's params but not attached, then added one by one in
        // tip order.
        val view = activity.layoutInflater.inflate(R.layout.permission_top_dialog, null) as LinearLayout
        tips.forEach { tip ->
            val item = activity.layoutInflater.inflate(R.layout.permission_top_dialog_item, view, false)
            item.findViewById<TextView>(R.id.title).text = tip.title
            item.findViewById<TextView>(R.id.message).text = tip.message
            view.addView(item)
        }
        dialog.setContentView(view)
        dialog.window?.apply {
            setGravity(Gravity.TOP)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return dialog
    }

    /**
     * The banner may be closed before its show transaction has run, or after the activity saved its state.
     */
    override fun dismiss() {
        // Without a fragment manager the fragment is not attached, and dismissAllowingStateLoss
        // needs one to commit.
        if (fragmentManager != null) {
            dismissAllowingStateLoss()
        }
    }
}
