/*
 * Hosts a Material bottom sheet whose content comes from a layout id or a view, and whose height
 * is fixed or bounded. Chainable setters write each setting both to a field and to the fragment's
 * arguments. onCreate reads the settings back from the arguments, so they are restored when the
 * fragment is recreated. A subclass must call addContentView from its own onCreateView to inflate,
 * size and attach the content. When the dialog shows, onCreateDialog applies the drag setting, and
 * onStart expands the sheet and sets up the window.
 */
package com.rentafen.broker.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowMetrics
import android.widget.FrameLayout
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dortefen.house.unify.App
import com.dortefen.house.unify.utils.UIUtils

/**
 * 可封装的模态底部弹窗 BottomSheetDialogFragment
 *
 * 控制点1：支持滑动时部分场景禁止滑动关闭
 *
 * 控制点2：当《没有》设置 height 时，会根据 minHeight 和 maxHeight 来确定高度（在 minHeight 和 maxHeight 之间包裹内容尺寸）
 *
 * 控制点3：当《有》设置 height 时，会根据 height - 上下 padding 的进行设置，此时 minHeight 和 maxHeight 将不起作用
 */
@Suppress("MemberVisibilityCanBePrivate")
open class BaseModalBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * 0 means no layout. onCreateContentView then yields null unless a view was set.
     */
    private var layoutRes: Int = 0

    /**
     * Takes precedence over layoutRes. It is kept only in this field, never in the arguments, so
     * it is lost when the fragment is recreated.
     */
    private var contentView: View? = null

    /**
     * 0 means unset. Only then do minHeight and maxHeight take effect.
     */
    private var height: Int = 0

    private var minHeight: Int = 0

    /**
     * 0 means no upper bound (see measureContentViewHeight).
     */
    private var maxHeight: Int = 0

    /**
     * Read when the dialog is shown, so a change after that waits for the next show.
     */
    private var swipeDownDismiss = true

    companion object {
        private const val EXTRA_LAYOUT = "layout"

        private const val EXTRA_HEIGHT = "height"

        private const val EXTRA_MIN_HEIGHT = "minHeight"

        private const val EXTRA_MAX_HEIGHT = "maxHeight"

        private const val EXTRA_SWIPE_DOWN_DISMISS = "swipeDownDismiss"
    }

    /**
     * Setters called before onCreate write into this bundle. onCreate then reads the same values
     * back, and they survive recreation.
     */
    init {
        // 以 fragment arguments 的方式持有部分参数
        arguments = Bundle()
    }

    // region 系统生命周期方法

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            (this as? BottomSheetDialog)?.setOnShowListener {
                // The sheet container is looked up only once the dialog is shown. With isDraggable
                // false, the user cannot drag the sheet down to dismiss it.
                findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let {
                    // 滑动处理
                    BottomSheetBehavior.from(it).isDraggable = swipeDownDismiss
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Forced on every start, so the sheet opens fully rather than at the behavior's peek
        // height.
        dialog?.let {
            (it as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
        // The dialog exists only from here on, so its window is set up here.
        dialog?.window?.apply {
            // The modified attributes are assigned back so the window applies them.
            attributes = attributes?.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                gravity = Gravity.BOTTOM
                windowAnimations = com.rentafen.broker.widget.R.style.ModalBottomSheetDialogAnimation
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Called in onCreate so the style is in place before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, com.rentafen.broker.widget.R.style.ModalBottomSheetDialogStyle)

        // getInt returns 0 for a missing key, which matches the "unset" meaning of 0 for every
        // size field.
        arguments?.let {
            layoutRes = it.getInt(EXTRA_LAYOUT)
            height = it.getInt(EXTRA_HEIGHT)
            minHeight = it.getInt(EXTRA_MIN_HEIGHT)
            maxHeight = it.getInt(EXTRA_MAX_HEIGHT)
            swipeDownDismiss = it.getBoolean(EXTRA_SWIPE_DOWN_DISMISS, true)
        }
    }

    // endregion

    // region 内容视图

    /**
     * 创建或获取内容视图
     *
     * @param inflater
     * @param container 类型为 [FrameLayout] 的视图容器（内容视图将直接添加到容器内返回）
     */
    protected fun addContentView(inflater: LayoutInflater, container: ViewGroup) {
        // When there is neither a layout nor a view, nothing is added.
        onCreateContentView(inflater, container)?.let {
            val contentWidth = measureContentViewWidth(container, it)
            val contentHeight = measureContentViewHeight(container, it)
            // A content view set once is still in the earlier container when the sheet is shown again.
            (it.parent as? ViewGroup)?.removeView(it)
            // The computed width and height become the child's layout params in the container.
            container.addView(it, contentWidth, contentHeight)
        }
    }

    /**
     * 计算内容视图的宽度
     *
     * 继承实现可重写
     *
     * @param container 容器
     * @param view 内容布局
     * @return 内容视图的宽度
     */
    protected open fun measureContentViewWidth(container: ViewGroup, view: View) =
        UIUtils.getScreenWidth()

    /**
     * 计算内容视图的高度
     *
     * 继承实现可重写
     *
     * @param container 容器
     * @param view 内容布局
     * @return 内容视图的高度
     */
    protected open fun measureContentViewHeight(container: ViewGroup, view: View): Int {
        // The container's padding (such as space reserved for a title bar) counts toward the sheet
        // height, so it is taken off the content.
        val paddingY = container.paddingTop + container.paddingBottom
        // Example: height 1000 and paddingY 174 give content 826, whatever the content's own size.
        if (height != 0) {
            // 高度指定时不计算内容
            return height - paddingY
        }

        // The width is exactly the screen width. The height is at most the screen height minus the
        // padding.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(UIUtils.getScreenWidth(), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(getScreenHeight() - paddingY, View.MeasureSpec.AT_MOST)
        )
        // Example: paddingY 174, maxHeight 800, measured 700 gives max(minHeight-174, min(700,
        // 626)) = 626. With minHeight 0 the lower bound is negative and has no effect. The max is
        // applied last, so minHeight wins if it exceeds maxHeight.
        val minContentHeight = minHeight - paddingY
        // Int.MAX_VALUE minus a non-negative padding leaves the bound effectively unlimited.
        val maxContentHeight = (if (maxHeight == 0) Int.MAX_VALUE else maxHeight) - paddingY
        return Math.max(
            minContentHeight,
            Math.min(
                view.measuredHeight,
                maxContentHeight
            )
        )
    }

    /**
     * 创建内容视图（默认使用传入的布局来填充）
     *
     * 继承实现可重写
     *
     * @param inflater
     * @param container
     */
    protected open fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        return contentView ?: if (layoutRes != 0) {
            // attachToRoot is false, so addContentView can attach the view with its computed size.
            inflater.inflate(layoutRes, container, false)
        } else null
    }

    /**
     * 设置模态框内容布局
     *
     * @param layoutRes 内容布局 id
     */
    open fun setContentLayout(layoutRes: Int): BaseModalBottomSheetDialogFragment {
        this.layoutRes = layoutRes
        // Each setter mirrors its value into the arguments, so onCreate restores it.
        arguments?.putInt(EXTRA_LAYOUT, layoutRes)
        return this
    }

    /**
     * 设置模态框内容视图
     *
     * @param view 内容视图
     */
    open fun setContentView(view: View): BaseModalBottomSheetDialogFragment {
        contentView = view
        return this
    }

    // endregion

    // region 显示尺寸

    /**
     * 设置模态框高度
     *
     * @param height 高度（整数，单位像素）
     */
    open fun setHeight(height: Int): BaseModalBottomSheetDialogFragment {
        this.height = height
        arguments?.putInt(EXTRA_HEIGHT, height)
        return this
    }

    /**
     * 设置模态框高度
     *
     * @param heightRatio 高度比例（取值范围 (0.0, 1.0)）
     */
    open fun setHeightRatio(heightRatio: Float) = setHeight((heightRatio * getScreenHeight()).toInt())

    /**
     * 设置模态框最小高度
     *
     * @param minHeight 最小高度（整数，单位像素）
     */
    open fun setMinHeight(minHeight: Int): BaseModalBottomSheetDialogFragment {
        this.minHeight = minHeight
        arguments?.putInt(EXTRA_MIN_HEIGHT, minHeight)
        return this
    }

    /**
     * 设置模态框最小高度
     *
     * @param heightRatio 高度比例（取值范围 (0.0, 1.0)）
     */
    open fun setMinHeightRatio(heightRatio: Float) = setMinHeight((heightRatio * getScreenHeight()).toInt())

    /**
     * 设置模态框最大高度
     *
     * @param maxHeight 最大高度（整数，单位像素）
     */
    open fun setMaxHeight(maxHeight: Int): BaseModalBottomSheetDialogFragment {
        this.maxHeight = maxHeight
        arguments?.putInt(EXTRA_MAX_HEIGHT, maxHeight)
        return this
    }

    /**
     * 设置模态框最大高度比例
     *
     * @param heightRatio 高度比例（取值范围 (0.0, 1.0)）
     */
    open fun setMaxHeightRatio(heightRatio: Float) = setMaxHeight((heightRatio * getScreenHeight()).toInt())

    // endregion

    // region 弹窗行为

    /**
     * 设置下滑是否关闭，默认开启
     *
     * 开启：支持下滑关闭
     *
     * 关闭：不支持下滑关闭
     *
     * @param enable 下滑是否关闭
     */
    open fun setSwipeDownDismiss(enable: Boolean): BaseModalBottomSheetDialogFragment {
        swipeDownDismiss = enable
        arguments?.putBoolean(EXTRA_SWIPE_DOWN_DISMISS, enable)
        return this
    }

    // endregion

    // region 辅助方法

    private fun getScreenHeight(): Int {
        // On API R and later, this is the height of the current window bounds, and 0 if no
        // WindowManager is found. Earlier versions use the display's real size, which includes
        // system bars.
        val height: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics: WindowMetrics? =
                (App.context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.currentWindowMetrics
            height = windowMetrics?.bounds?.height() ?: 0
        } else {
            val realSize = Point()
            (App.context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.defaultDisplay?.getRealSize(
                realSize
            )
            // Stays 0 if the WindowManager or display is missing.
            height = realSize.y
        }
        return height
    }

    // endregion
}
