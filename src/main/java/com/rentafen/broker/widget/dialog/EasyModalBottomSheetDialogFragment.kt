/*
 * Adds a title bar with a close button to the base sheet. The FREESTYLE style hides the title and
 * drops the reserved top space. The title and style follow the base class's pattern: setters write
 * to both fields and arguments, and onCreate restores them after super has read the base settings.
 * onCreateView inflates the frame, sets the padding, then calls addContentView. onViewCreated
 * fills in the title and wires the close button. The overridden setters only narrow the return
 * type so chained calls keep this class.
 */
package com.rentafen.broker.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rentafen.broker.widget.databinding.BrokerWidgetDialogEasyModalBottomSheetBinding
import com.dortefen.house.unify.utils.UIUtils

/**
 * 可封装的模态底部弹窗 BottomSheetDialogFragment
 */
@Suppress("MemberVisibilityCanBePrivate")
open class EasyModalBottomSheetDialogFragment : BaseModalBottomSheetDialogFragment() {
    /**
     * Serializable as an enum, so it can be stored in the arguments bundle.
     */
    enum class Style {
        /** 常规，带关闭按钮+标题栏的弹窗样式 */
        NORMAL,

        /** 自由，随意布局结构 */
        FREESTYLE
    }

    /**
     * Set in onCreateView and read in onViewCreated. It stays null if those have not run.
     */
    private var binding: BrokerWidgetDialogEasyModalBottomSheetBinding? = null

    private var title: String? = null

    private var style: Style = Style.NORMAL

    companion object {
        private const val EXTRA_TITLE = "title"

        private const val EXTRA_STYLE = "style"
    }

    // region 系统生命周期方法

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing key keeps the value already in the field.
        title = arguments?.getString(EXTRA_TITLE) ?: title
        // Falls back to the current style when the key is missing or holds another type.
        style = (arguments?.getSerializable(EXTRA_STYLE) as? Style) ?: style
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val binding = BrokerWidgetDialogEasyModalBottomSheetBinding.inflate(
            inflater, container, false
        )
        // The padding is set before the content is added: the content's height is measured
        // against it.
        // 非自由样式时为标题栏预留顶部空间
        binding.content.setPadding(
            0, if (style == Style.FREESTYLE) 0 else UIUtils.dp2px(58), 0, 0
        )
        // Measuring uses the padding just set. With NORMAL style, 58dp is taken off the content's
        // available height.
        addContentView(inflater, binding.content)

        // Kept so onViewCreated can reach the title and close views.
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let {
            it.title.text = title
            // The FREESTYLE style hides the title (and has no top padding for it, see
            // onCreateView). All other styles keep both.
            it.title.visibility = if (style == Style.FREESTYLE) View.GONE else View.VISIBLE

            it.close.setOnClickListener {
                // Unlike dismiss, this does not throw when the state has already been saved.
                dismissAllowingStateLoss()
            }
        }
    }

    // endregion

    // region 模态框

    fun setStyle(style: Style): EasyModalBottomSheetDialogFragment {
        this.style = style
        // Stored so the style is restored in onCreate after recreation.
        arguments?.putSerializable(EXTRA_STYLE, style)
        return this
    }

    fun setTitle(title: String): EasyModalBottomSheetDialogFragment {
        this.title = title
        arguments?.putString(EXTRA_TITLE, title)
        return this
    }

    // endregion

    // region 调用链优化

    override fun setContentLayout(layoutRes: Int) = super.setContentLayout(layoutRes) as EasyModalBottomSheetDialogFragment

    /**
     * The cast holds because the base setter returns this.
     */
    override fun setContentView(view: View) = super.setContentView(view) as EasyModalBottomSheetDialogFragment

    override fun setHeight(height: Int) = super.setHeight(height) as EasyModalBottomSheetDialogFragment

    override fun setHeightRatio(heightRatio: Float) = super.setHeightRatio(heightRatio) as EasyModalBottomSheetDialogFragment

    override fun setMinHeight(minHeight: Int) = super.setMinHeight(minHeight) as EasyModalBottomSheetDialogFragment

    override fun setMinHeightRatio(heightRatio: Float) =
        super.setMinHeightRatio(heightRatio) as EasyModalBottomSheetDialogFragment

    override fun setMaxHeight(maxHeight: Int) = super.setMaxHeight(maxHeight) as EasyModalBottomSheetDialogFragment

    override fun setMaxHeightRatio(heightRatio: Float) =
        super.setMaxHeightRatio(heightRatio) as EasyModalBottomSheetDialogFragment

    override fun setSwipeDownDismiss(enable: Boolean) =
        super.setSwipeDownDismiss(enable) as EasyModalBottomSheetDialogFragment

    // endregion
}
