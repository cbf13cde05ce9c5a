/*
 * Shows a bare ProgressBar as a dialog with a transparent window and no title. newInstance is the
 * way to build it, because it sets the style and whether the dialog can be dismissed.
 */
package com.welvilia.qqzf.uicomponent.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment

/**
 * The loading dialog: a spinner over the screen, shown while a screen's work runs.
 */
class ProgressDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Clearing the window's background leaves only the spinner drawn. The ?. skips this when
        // the fragment has no dialog.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return ProgressBar(inflater.context)
    }

    companion object {
        @JvmStatic
        fun newInstance(cancelable: Boolean): ProgressDialogFragment {
            return ProgressDialogFragment().apply {
                setStyle(STYLE_NO_TITLE, 0)
                // isCancelable covers both the back key and a touch outside the dialog.
                isCancelable = cancelable
            }
        }
    }
}
