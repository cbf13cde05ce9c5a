/*
 * BaseViewModel whose initData does nothing, usable where a screen loads no data.
 */
package com.welvilia.qqzf.core.base

class EmptyViewModel:BaseViewModel() {
    override fun initData() {

    }
}
