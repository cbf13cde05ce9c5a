package com.rentafen.broker.widget.animation

import android.view.animation.Interpolator
import androidx.core.view.animation.PathInterpolatorCompat

/**
 * 贝塞尔曲线定义，使用三次贝塞尔曲线的 SVG 的 path 参数将（固定的起始位为 P0(0, 0)，终点为 P3(1, 1)，控制点 P1、P2 由参数传入）表示定义一条曲线，通过调用提供的方法可以获得其对整个单位在 `[0, 1]` 范围内的计算结果。
 */
object Bezier {

    // region 常量定义
    /**
     * ease
     *
     * cubic-bezier(0.25, 0.10, 0.25, 1.0) - 慢速开始，然后变快，然后慢速结束
     *
     * P1: (0.25, 0.10), P2: (0.25, 1)
     */
    val ease: Interpolator = Bezier.create(0.25f, 0.10f, 0.25f, 1.0f)

    /**
     * linear 匀速
     *
     * cubic-bezier(0.0, 0.0, 1.0, 1.0)
     *
     * P1: (0.0, 0.0), P2: (1.0, 1.0)
     */
    val linear: Interpolator = Bezier.create(0.0f, 0.0f, 1.0f, 1.0f)

    /**
     * easeIn 逐渐加速
     *
     * cubic-bezier(0.42, 0, 1.0, 1.0)
     *
     * P1: (0.42, 0.0), P2: (1.0, 1.0)
     */
    val easeIn: Interpolator = Bezier.create(0.42f, 0.0f, 1.0f, 1.0f)

    /**
     * easeOut 逐渐减速
     *
     * cubic-bezier(0, 0, 0.58, 1.0)
     *
     * P1: (0.0, 0.0), P2: (0.58, 1.0)
     */
    val easeOut: Interpolator = Bezier.create(0.0f, 0.0f, 0.58f, 1.0f)

    /**
     * easeInOut 先加速后减速
     *
     * cubic-bezier(0.42, 0.0, 0.58, 1.0)
     *
     * P1: (0.42, 0.0), P2: (0.58, 1.0)
     */
    val easeInOut: Interpolator = Bezier.create(0.42f, 0.0f, 0.58f, 1.0f)

    // endregion

    // region 方法定义

    /**
     * 获取 ease 的插值
     *
     * @param input 输入比例值
     * @return 输出比例
     */
    fun ease(input: Float) = ease.getInterpolation(input)

    /**
     * 获取线性的插值
     *
     * @param input 输入比例值
     * @return 输出比例
     */
    fun linear(input: Float) = linear.getInterpolation(input)

    /**
     * 获取 easeIn 的插值
     *
     * @param input 输入比例值
     * @return 输出比例
     */
    fun easeIn(input: Float) = easeIn.getInterpolation(input)

    /**
     * 获取 easeOut 的插值
     *
     * @param input 输入比例值
     * @return 输出比例
     */
    fun easeOut(input: Float) = easeOut.getInterpolation(input)

    /**
     * 获取 easeInOut 的插值
     *
     * @param input 输入比例值
     * @return 输出比例
     */
    fun easeInOut(input: Float) = easeInOut.getInterpolation(input)

    /**
     * 根据贝塞尔曲线定义生成插值器
     *
     * @param x1 P1 的 x
     * @param y1 P1 的 y
     * @param x2 P2 的 x
     * @param y2 P2 的 y
     * @return 插值器
     */
    private fun create(x1: Float, y1: Float, x2: Float, y2: Float) =
        PathInterpolatorCompat.create(x1, y1, x2, y2)

    // endregion
}
