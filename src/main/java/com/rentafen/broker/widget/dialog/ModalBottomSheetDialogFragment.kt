/*
 * A bottom sheet dialog that shows one of two header sections above content placed by the base
 * class: an operation section with a title and three buttons, or a view section with a title and a
 * close button. Chained setters store texts and style both in fields and, when the fragment has
 * arguments, in that bundle; onCreate reads the bundle back into the fields. onCreateView inflates
 * the binding and adds the content, and onViewCreated then applies style, texts and click
 * callbacks.
 */
package com.rentafen.broker.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.rentafen.broker.widget.databinding.BrokerWidgetDialogModalBottomSheetBinding

open class ModalBottomSheetDialogFragment : BaseModalBottomSheetDialogFragment() {

    companion object {
        private const val EXTRA_LEFT_FIRST_BUTTON_TEXT = "left-first-button-text"
        private const val EXTRA_LEFT_SECOND_BUTTON_TEXT = "left-second-button-text"
        private const val EXTRA_RIGHT_BUTTON_TEXT = "right-button-text"
        private const val EXTRA_STYLE = "style"
        private const val EXTRA_TITLE = "title"
    }

    enum class Style {
        OPERATION, VIEW
    }

    /**
     * Set in onCreateView and stays null before it, so onViewCreated does nothing if inflation has
     * not run.
     */
    private var binding: BrokerWidgetDialogModalBottomSheetBinding? = null
    private var leftFirstButtonText: String? = null
    private var leftSecondButtonText: String? = null
    private var rightButtonText: String? = null
    private var title: String? = null
    /**
     * Used when neither setStyle nor the arguments supply a style.
     */
    private var style: Style = Style.VIEW
    /**
     * These callbacks default to no-ops and are never put in the arguments, so a fragment
     * recreated from saved state runs no-ops until they are set again.
     */
    private var onLeftFirstButtonClick: () -> Unit = {}
    private var onLeftSecondButtonClick: () -> Unit = {}
    private var onRightButtonClick: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing value here and in the button-text reads below keeps any text given through
        // the setters before the fragment was created.
        arguments?.getString(EXTRA_TITLE)?.let { title = it }
        // A stored value of another type is ignored by the safe cast, leaving the current style.
        arguments?.getSerializable(EXTRA_STYLE)?.let { (it as? Style)?.let { style = it } }
        arguments?.getString(EXTRA_LEFT_FIRST_BUTTON_TEXT)?.let { leftFirstButtonText = it }
        arguments?.getString(EXTRA_LEFT_SECOND_BUTTON_TEXT)?.let { leftSecondButtonText = it }
        arguments?.getString(EXTRA_RIGHT_BUTTON_TEXT)?.let { rightButtonText = it }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BrokerWidgetDialogModalBottomSheetBinding.inflate(inflater, container, false)
        // The base class's addContentView gets the inflater and the content container before the
        // root is returned.
        return binding?.apply { addContentView(inflater, content) }?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            // Both sections always get their texts and listeners; only visibility depends on
            // style. For example, OPERATION shows typeOperation and hides typeView.
            typeOperation.visibility =
                if (style == Style.OPERATION) View.VISIBLE else View.GONE
            typeOperationTitle.text = title
            // Each listener reads the callback field when clicked, so a callback set after the
            // view exists still takes effect.
            typeOperationLeftFirst.setOnClickListener { onLeftFirstButtonClick() }
            typeOperationLeftSecond.setOnClickListener { onLeftSecondButtonClick() }
            typeOperationRight.setOnClickListener { onRightButtonClick() }
            typeOperationLeftFirst.text = leftFirstButtonText
            typeOperationLeftSecond.text = leftSecondButtonText
            typeOperationRight.text = rightButtonText
            typeView.visibility =
                if (style == Style.VIEW) View.VISIBLE else View.GONE
            typeViewTitle.text = title
            // Dismisses without throwing if the fragment's state has already been saved.
            typeViewClose.setOnClickListener { dismissAllowingStateLoss() }
        }
    }

    /**
     * Each setter returns this instance so calls can be chained before the dialog is shown.
     */
    fun doOnLeftFirstButtonClick(block: () -> Unit) = apply { onLeftFirstButtonClick = block }
    fun doOnLeftSecondButtonClick(block: () -> Unit) = apply { onLeftSecondButtonClick = block }
    fun doOnRightButtonClick(block: () -> Unit) = apply { onRightButtonClick = block }

    fun setLeftFirstButtonText(text: String) = apply {
        leftFirstButtonText = text
        // Without an arguments bundle the text is kept only in the field and is lost if the
        // fragment is recreated.
        arguments?.putSerializable(EXTRA_LEFT_FIRST_BUTTON_TEXT, text)
    }

    fun setLeftSecondButtonText(text: String) = apply {
        leftSecondButtonText = text
        arguments?.putSerializable(EXTRA_LEFT_SECOND_BUTTON_TEXT, text)
    }

    fun setRightButtonText(text: String) = apply {
        rightButtonText = text
        arguments?.putSerializable(EXTRA_RIGHT_BUTTON_TEXT, text)
    }

    fun setStyle(style: Style) = apply {
        this.style = style
        arguments?.putSerializable(EXTRA_STYLE, style)
    }

    fun setTitle(title: String) = apply {
        this.title = title
        arguments?.putString(EXTRA_TITLE, title)
    }

    /**
     * These overrides cast the base result back to this class, so a chain can go on to this
     * class's own setters such as setTitle.
     */
    override fun setContentLayout(@LayoutRes layoutRes: Int): ModalBottomSheetDialogFragment {
        return super.setContentLayout(layoutRes) as ModalBottomSheetDialogFragment
    }

    override fun setContentView(view: View): ModalBottomSheetDialogFragment {
        return super.setContentView(view) as ModalBottomSheetDialogFragment
    }

    override fun setHeight(height: Int) = super.setHeight(height) as ModalBottomSheetDialogFragment

    override fun setHeightRatio(ratio: Float) =
        super.setHeightRatio(ratio) as ModalBottomSheetDialogFragment

    override fun setMinHeight(height: Int) =
        super.setMinHeight(height) as ModalBottomSheetDialogFragment

    override fun setMinHeightRatio(ratio: Float) =
        super.setMinHeightRatio(ratio) as ModalBottomSheetDialogFragment

    override fun setMaxHeight(height: Int) =
        super.setMaxHeight(height) as ModalBottomSheetDialogFragment

    override fun setMaxHeightRatio(ratio: Float) =
        super.setMaxHeightRatio(ratio) as ModalBottomSheetDialogFragment

    override fun setSwipeDownDismiss(enabled: Boolean) =
        super.setSwipeDownDismiss(enabled) as ModalBottomSheetDialogFragment
}
