/*
 * Shows a bottom-sheet picker with one or more tabs, each showing one to three scroll wheels, and
 * hands the filled-in WheelData to a callback once every required tab has a value. The data
 * arrives either as a parcelable WheelData or as a JSON tree of value/name/children nodes, which
 * parseLinkedData turns into a single tab and into lookup maps for the dependent columns. onAttach
 * reads the arguments, onActivityCreated picks the starting tab and sizes the indicator, and
 * updateTabWheel rebuilds the wheels for whichever tab is active. Wheel listeners and the confirm
 * button write each tab's tabValue, and isComplete decides whether to finish or move on to the
 * next tab.
 */
package com.rentafen.broker.widget.tabwheel

import android.animation.ObjectAnimator
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.rentafen.broker.widget.R
import com.rentafen.broker.widget.tabwheel.model.IWheelItemData
import com.rentafen.broker.widget.tabwheel.model.WheelData
import com.rentafen.broker.widget.tabwheel.model.WheelListData
import com.rentafen.broker.widget.tabwheel.model.WheelTabData

/**
 * Must be created through getInstance, because onAttach reads arguments with a non-null assertion.
 */
class TabWheelSelectorDialog : DialogFragment() {

    companion object {
        /**
         * Stores the data under the single key "wheel_data". It is a JSON string when linked mode
         * is on and a linked string is given, and otherwise the parcelable WheelData. column sets
         * how many wheels each tab shows.
         */
        fun getInstance(
            wheelData: WheelData?,
            linkedItem: Boolean? = false,
            wheelDataLinked: String? = null,
            title: String?,
            column: Int
        ): TabWheelSelectorDialog {
            val dialog = TabWheelSelectorDialog()
            val bundle = Bundle().apply {
                // A null linkedItem counts as false, so the mode saved in the bundle is always a
                // concrete boolean.
                val linked = linkedItem ?: false
                putBoolean("linkedItem", linked)
                if (linked && wheelDataLinked != null) {
                    putString("wheel_data", wheelDataLinked)
                } else {
                    putParcelable("wheel_data", wheelData)
                }
                putString("title", title)
                putInt("column", column)
            }
            dialog.arguments = bundle
            return dialog
        }

        /**
         * unit is used as a format pattern with the item name as its only argument. For example,
         * the pattern "%s m" with the name "3" gives "3 m". A null or empty unit returns the bare
         * name.
         */
        fun buildTabValueString(data: IWheelItemData, unit: String?): String? {
            return if (!unit.isNullOrEmpty()) {
                String.format(unit, data.name)
            } else {
                data.name
            }
        }
    }

    /**
     * Plain id/name pair. The dialog uses it for parsed JSON nodes and for blank placeholder items
     * whose id and name are both empty.
     */
    class WheelItemData(override var id: String?, override var name: String?) : IWheelItemData

    /**
     * Linked mode only: maps each first-level value to its children, which become the second
     * column. An entry with no children maps to a single blank item.
     */
    private val wheelLinkedMap: MutableMap<String, List<IWheelItemData>> = mutableMapOf()
    /**
     * Linked mode only: maps each second-level value to its children, which become the third
     * column. It is keyed by value alone, so the same second-level value under two parents keeps
     * only the list seen last.
     */
    private val wheelLinkedMap2: MutableMap<String, List<IWheelItemData>> = mutableMapOf()

    private var title: String? = null
    /**
     * Ids of the item last chosen in each linked column. The wheel listeners compare against them
     * to notice when a parent column changes.
     */
    private var previousItemId1: String? = null
    private var previousItemId2: String? = null
    private var previousItemId3: String? = null
    /**
     * Index of the active tab. Tab clicks and animIndicator read and update it.
     */
    private var currentTabPos: Int = 0
    private var linkedItem = false

    private lateinit var tabAdapter: TabAdapter


    private var mWheelDataLinked: JSONArray? = null
    private var mWheelData: WheelData? = null

    /**
     * Set in onActivityCreated from the tab count. For example, a 1080 px wide screen with 3 tabs
     * gives 360 px per tab, and the indicator bar is sized and moved in steps of that width.
     */
    private var tabCount: Int = 0

    private var tabItemWidth: Int = 0

    /**
     * Number of wheels built per tab. updateTabWheel pads a tab's columns with blank columns up to
     * this count and shows nothing for values other than 1, 2 or 3.
     */
    private var columnNum = 1


    /**
     * Called once, with the whole WheelData, when confirm finds every required tab filled.
     */
    var callback: TabWheelSelectorDialogCallBack? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.view_wheel_selector_layout, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the picker style and removes the dialog title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TabSelectPickerStyle)

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // getInstance never puts "value1" to "value3", so the three previous ids start null unless
        // a caller adds those keys. parseLinkedData then falls back to the first entries.
        arguments!!.let {
            linkedItem = it.getBoolean("linkedItem")
            previousItemId1 = it.getString("value1")
            previousItemId2 = it.getString("value2")
            previousItemId3 = it.getString("value3")
            title = it.getString("title")
            columnNum = it.getInt("column")

            // title must already be set at this point, because parseLinkedData uses it to build
            // the single linked tab.
            if (linkedItem) {
                it.getString("wheel_data")?.run {
                    mWheelDataLinked = JSON.parseArray(this)
                    mWheelData = parseLinkedData()
                }
            } else {
                mWheelData = it.getParcelable("wheel_data")!!
            }
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Removes any earlier add of this fragment before adding it again, and commits
            // allowing state loss. Any exception from either transaction is swallowed, so a failed
            // show does nothing.
            manager.beginTransaction().remove(this).commitAllowingStateLoss()
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (ignored: Exception) {
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            val window = dialog.window
            if (window != null) {
                val layoutParams = window.attributes
                // Anchors the dialog to the bottom at full screen width with a light dim. A tap
                // outside or the back key closes it.
                layoutParams.gravity = Gravity.BOTTOM
                layoutParams.dimAmount = .25f
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                window.attributes = layoutParams
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Starts on the first tab marked selected, or on tab 0 if none is. The indicator and
        // wheels can only be laid out after the view exists, which is why this runs here and not
        // in onAttach.
        mWheelData?.wheelTabDatas?.apply {
            for ((index, item) in withIndex()) {
                if (item.isSelected) {
                    currentTabPos = index
                    break
                }
            }
            tabCount = this.size
            tabItemWidth = resources.displayMetrics.widthPixels / size

            initTabRecycler()

            initView()

        }
    }

    private fun initTabRecycler() {
        mWheelData?.wheelTabDatas?.let {
            tabAdapter = TabAdapter(requireContext(), it)
            requireView().findViewById<RecyclerView>(R.id.tab_recycler).adapter = tabAdapter
            // animIndicator must run before currentTabPos is overwritten, because it slides from
            // the old tab to the clicked one.
            tabAdapter.onItemClickListener = { position, _ ->
                animIndicator(currentTabPos, position)
                currentTabPos = position
                updateTabWheel(position)
            }
        }
    }

    /**
     * Flattens the linked JSON into one tab with up to three WheelListData columns. It also fills
     * the two linked maps that the listeners use later to swap dependent columns. The initial
     * selection follows the previous ids where they match, and otherwise index 0 of each column.
     */
    private fun parseLinkedData(): WheelData {

        val pareentList = mutableListOf<WheelTabData>()
        var display = ""
        val wheelTabData =
            WheelTabData("", "", title ?: "", false, true, mutableListOf(), null)
        val wheel1Data = WheelListData(mutableListOf(), 0, null)
        val wheel2Data = WheelListData(mutableListOf(), 0, null)
        val wheel3Data = WheelListData(mutableListOf(), 0, null)

        // Every first-level object becomes an item of column 1. Entries that are not JSON objects
        // are skipped, but their index still counts, so it can differ from the item's position in
        // the column.
        mWheelDataLinked?.forEachIndexed { index, it ->
            val levelOne = it as? JSONObject
            if (levelOne != null) {
                val levelOnevalue = levelOne.get("value").toString()
                // The index of a match becomes the starting row of the first column. It is set
                // before this node's children are walked, so the checks further down already see
                // the updated index.
                if (levelOnevalue == previousItemId1) {
                    wheel1Data.currentIndex = index
                }
                // With no previous first-level id, the first node's value is taken as the current
                // choice. The three-wheel listener then compares against it.
                if (index == 0 && previousItemId1 == null) {
                    previousItemId1 = levelOne.get("value").toString()
                }
                (wheel1Data.wheelItems as? MutableList<IWheelItemData>)?.add(
                    WheelItemData(
                        levelOne.get("value")
                            .toString(), levelOne.get("name").toString()
                    )
                )

                val secondDataList = mutableListOf<IWheelItemData>()
                // Each level-two object becomes an item of the second-column candidate list for
                // this parent, and its own children form a third-column candidate list.
                val levelTwo = levelOne.get("children") as? JSONArray
                if (levelTwo != null) {
                    levelTwo.forEachIndexed { i2, it2 ->
                        (it2 as? JSONObject)?.run {
                            secondDataList.add(WheelItemData(get("value").toString(),get("name").toString() ))
                            val levelTwoValue = get("value").toString()
                            if (levelTwoValue == previousItemId2) {
                                wheel2Data.currentIndex = i2
                            }

                            val thirdDataList = mutableListOf<IWheelItemData>()
                            val levelThree = get("children") as? JSONArray
                            if (levelThree != null) {
                                levelThree.forEachIndexed { i3, it3 ->
                                    (it3 as? JSONObject)?.run {
                                        thirdDataList.add(
                                            WheelItemData(
                                                get("value").toString(),get("name").toString()
                                            )
                                        )
                                        if (get("value")
                                                .toString() == previousItemId3
                                        ) {
                                            wheel3Data.currentIndex = i3
                                        }
                                    }
                                }
                                // Only the grandchildren under the currently selected first- and
                                // second-level rows are shown at first in column 3.
                                if (index == wheel1Data.currentIndex && i2 == wheel2Data.currentIndex) {
                                    wheel3Data.wheelItems = thirdDataList
                                }
                            }

                            // A second-level node without children still gets a one-item blank
                            // list, so switching to it later shows an empty column instead of
                            // failing a lookup.
                            if (thirdDataList.isEmpty()) {
                                thirdDataList.add(WheelItemData("", ""))
                            }

                            wheelLinkedMap2.put(levelTwoValue, thirdDataList)

                        }

                        // Column 2 starts with the children of the currently selected first-level
                        // row. Because the index may be raised by a later match, a later parent
                        // can overwrite what an earlier one set here.
                        if (index == wheel1Data.currentIndex) {
                            wheel2Data.wheelItems = secondDataList
                        }

                    }
                }
                // The placeholder is added after column 2 may already point at this list. An empty
                // children array never runs the loop above, so column 2 stays empty in that case.
                if (secondDataList.isEmpty()) {
                    secondDataList.add(WheelItemData("", ""))
                }

                wheelLinkedMap.put(levelOnevalue, secondDataList)
            }

        }
        // Seeds the previous second-level id from the row column 2 starts on, so the three-wheel
        // listener can tell when it changes.
        if (previousItemId2 == null && wheel2Data.wheelItems.size > wheel2Data.currentIndex) {
            previousItemId2 = wheel2Data.wheelItems[wheel2Data.currentIndex].id
        }
        // Columns are added only as a chain. Column 2 is added only if column 1 has items, and
        // column 3 only if column 2 does, so the tab holds between zero and three columns.
        if (wheel1Data.wheelItems.isNotEmpty()) {
            (wheelTabData.wheelItems as? MutableList<WheelListData>)?.add(wheel1Data)
            if (wheel2Data.wheelItems.isNotEmpty()) {
                (wheelTabData.wheelItems as? MutableList<WheelListData>)?.add(wheel2Data)
                if (wheel3Data.wheelItems.isNotEmpty()) {
                    (wheelTabData.wheelItems as? MutableList<WheelListData>)?.add(wheel3Data)
                }
            }
        }

        pareentList.add(wheelTabData)
        val wheelData = WheelData(pareentList)

        // currentTabPos is still 0 here and the list has one tab, so this fills the initial value
        // of that tab. For example, ids 1, 2, 3 with names A, B, C give
        // {"value":["1","2","3"],"display":"A B C"}.
        wheelData.wheelTabDatas?.get(currentTabPos)?.run {

            val valueDisplay = JSONObject()
            val wheelitems = wheelItems

            val valueArray = JSONArray()

            // Each column adds its id only if its index is in range. A missing column therefore
            // leaves the value array shorter.
            if (wheelitems.isNotEmpty() && wheelitems[0].wheelItems.size > wheel1Data.currentIndex) {
                valueArray.add(wheelitems[0].wheelItems[wheel1Data.currentIndex].id)
                display += wheelitems[0].wheelItems[wheel1Data.currentIndex].name
            }
            if (wheelitems.size > 1 && wheelitems[1].wheelItems.size > wheel2Data.currentIndex) {
                valueArray.add(wheelitems[1].wheelItems[wheel2Data.currentIndex].id)
                display += " ${wheelitems[1].wheelItems[wheel2Data.currentIndex].name}"

            }

            if (wheelitems.size > 2 && wheelitems[2].wheelItems.size > wheel3Data.currentIndex) {
                valueArray.add(wheelitems[2].wheelItems[wheel3Data.currentIndex].id)
                display += " ${wheelitems[2].wheelItems[wheel3Data.currentIndex].name}"
            }

            valueDisplay["value"] = valueArray
            valueDisplay["display"] = display

            this.tabValue = valueDisplay.toJSONString()

        }

        return wheelData
    }

    private fun initView() {

        // A horizontal tab strip with divider drawables between the tabs. Its adapter was set in
        // initTabRecycler.
        requireView().findViewById<RecyclerView>(R.id.tab_recycler).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(
                DividerItemDecoration(
                    context,
                    RecyclerView.HORIZONTAL
                ).apply {
                    setDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.divider_wheel_tab
                        )!!
                    )
                })

        }

        // The strip is hidden right after setup, so moving between tabs is done through the
        // confirm button's performClick rather than by the user tapping a tab.
        requireView().findViewById<RecyclerView>(R.id.tab_recycler).visibility = View.GONE


        // The underline and the highlight background are both one tab wide and start at the left
        // edge. After that, only translationX moves them.
        requireView().findViewById<View>(R.id.tab_line).layoutParams.let {
            (it as ConstraintLayout.LayoutParams).width = tabItemWidth
            it.leftMargin = 0
            requireView().findViewById<View>(R.id.tab_line).layoutParams = it
        }

        requireView().findViewById<View>(R.id.tab_bg).layoutParams.let {
            (it as ConstraintLayout.LayoutParams).width = tabItemWidth
            it.leftMargin = 0
            requireView().findViewById<View>(R.id.tab_bg).layoutParams = it
        }
        // Slides the indicator from tab 0 to the starting tab, then builds that tab's wheels.
        animIndicator(0, currentTabPos)
        updateTabWheel(currentTabPos)

        requireView().findViewById<TextView>(R.id.cancel_text).setOnClickListener {
            dismissAllowingStateLoss()
        }

        requireView().findViewById<TextView>(R.id.confirm_text).setOnClickListener {
            // The wheel view is always the first and only child of the container, because
            // updateTabWheel clears the container before adding one.
            val wheelView =
                requireView().findViewById<LinearLayout>(R.id.wheel_container).getChildAt(0) as IBKWheelView
            val value = wheelView.getSelectedName()
            // Confirm presses are ignored while the wheel is still scrolling, so the value is
            // never read from a wheel that is still moving.
            if (!wheelView.isScrollFinished()) {
                return@setOnClickListener
            }

            // Once every required tab has a value, the whole WheelData goes to the callback and
            // the dialog closes. Otherwise, the next tab opens.
            // In linked mode the wheel listeners have already written tabValue as JSON, so it is
            // not overwritten with the plain name.
            if (!linkedItem) {
                mWheelData?.wheelTabDatas?.get(currentTabPos)?.run {
                    this.tabValue = value
                }
            }
            // Finishing needs every required tab to be filled. Optional tabs left empty do not
            // block it.
            if (isComplete() && mWheelData != null) {
                callback?.onSelect(mWheelData!!)
                dismissAllowingStateLoss()
                return@setOnClickListener
            }

            // Refreshes the tab labels, then opens the next tab if one exists. On the last tab,
            // while a required tab is still empty, the press only refreshes the labels.
            tabAdapter.notifyDataSetChanged()
            if (currentTabPos + 1 <= tabCount - 1) {
                tabAdapter.performClick(currentTabPos + 1)
            }


        }
    }

    /**
     * Returns false as soon as a tab is required and has an empty or null tabValue. With null data
     * or no tabs it returns true.
     */
    private fun isComplete(): Boolean {
        mWheelData?.wheelTabDatas?.forEach {
            if (TextUtils.isEmpty(it.tabValue) and it.required) {
                return false
            }
        }
        return true
    }

    /**
     * Rebuilds the wheel area for one tab. The old wheel view is removed first, so listeners from
     * an earlier tab no longer add views here.
     */
    private fun updateTabWheel(position: Int = 0) {

        requireView().findViewById<LinearLayout>(R.id.wheel_container).removeAllViews()

        mWheelData?.wheelTabDatas?.get(position)?.run {


            this.wheelItems?.let {
                val wheelList = it.toMutableList()
                // Pads the list with blank one-item columns up to columnNum. For example,
                // columnNum 3 with one column gives that column plus two blank ones. Columns
                // beyond columnNum are ignored.
                while (wheelList.size < columnNum) {
                    wheelList.add(WheelListData(listOf(WheelItemData("", "")), 0, null))
                }
                when (columnNum) {

                    1 -> {
                        initOneWheel(wheelList[0], position)
                    }
                    2 -> {
                        initTwoWheel(wheelList[0], wheelList[1], position)
                    }
                    3 -> {
                        initThreeWheel(wheelList[0], wheelList[1], wheelList[2], position)
                    }
                    else -> {

                    }
                }
            }

        }

        // The hint line shows the active tab's tipTitle. A tab with no tipTitle shows an empty
        // line.
        requireView().findViewById<TextView>(R.id.tip_text).text =
            mWheelData?.wheelTabDatas?.get(position)?.tipTitle
    }


    /**
     * 初始化第一类滚轮
     */
    private fun initOneWheel(wheelData: WheelListData, position: Int = 0) {

        // Shows five rows. Each change writes the picked item's name, formatted with the column's
        // unit, into the tab's tabValue. In non-linked mode confirm then replaces that value with
        // the wheel's selected name.
        val bkWheelView = OneBKWheelVerticalView(requireContext())
        bkWheelView.setVisibleItems(5)
        bkWheelView.data = wheelData

        bkWheelView.oneWheelListener = {
            mWheelData?.wheelTabDatas?.get(position)?.run {
                tabValue = buildTabValueString(it, wheelData.unit)
            }
            tabAdapter.notifyDataSetChanged()
        }

        requireView().findViewById<LinearLayout>(R.id.wheel_container)
            .addView(bkWheelView, LinearLayout.LayoutParams(-1, -1))

    }


    /**
     * 初始化第二类滚轮
     */
    private fun initTwoWheel(
        leftData: WheelListData,
        rightData: WheelListData,
        position: Int = 0
    ) {

        var wheelRightData = rightData

        // The active tab's constraints are handed to the two-wheel view, which is built with them.
        val constraints = mWheelData?.wheelTabDatas?.get(position)?.constraints
        val twoBKWheelVerticalView =
            TwoBKWheelVerticalView(constraints, requireContext())

        twoBKWheelVerticalView.leftData = leftData
        twoBKWheelVerticalView.rightData = rightData
        twoBKWheelVerticalView.twoWheelListener = { iwheel1, iwheel2 ->
            if (linkedItem) {
                // In linked mode a new left id that has a map entry swaps the right column for
                // that id's children and resets it to row 0. The local copy is updated too, so the
                // title and value below read the new column.
                if (iwheel1.id != null && iwheel1.id != previousItemId1 && wheelLinkedMap[iwheel1.id] != null) {
                    previousItemId1 = iwheel1.id!!
                    twoBKWheelVerticalView.rightData = WheelListData(wheelLinkedMap[iwheel1.id]!!, 0, null)
                    wheelRightData = twoBKWheelVerticalView.rightData!!
                }
            }

            mWheelData?.wheelTabDatas?.get(position)?.run {
                // The title joins the left pick and the current right row with a space, each
                // formatted by its original column's unit.
                tabTitle = buildTabValueString(iwheel1, leftData.unit) + " " +
                        buildTabValueString(wheelRightData.wheelItems[wheelRightData.currentIndex], rightData.unit)
            }


            mWheelData?.wheelTabDatas?.get(position)?.run {

                val valueTabTitle = JSONObject()

                val valueArray = JSONArray()
                // Stores both ids as a JSON array together with the title as display. This is the
                // same shape parseLinkedData produces.
                valueArray.add(leftData.wheelItems[leftData.currentIndex].id)
                valueArray.add(wheelRightData.wheelItems[wheelRightData.currentIndex].id)
                valueTabTitle["value"] = valueArray
                valueTabTitle["display"] =
                    mWheelData?.wheelTabDatas?.get(position)?.tabTitle
                this.tabValue = valueTabTitle.toJSONString()

            }
            tabAdapter.notifyDataSetChanged()

        }

        requireView().findViewById<LinearLayout>(R.id.wheel_container)
            .addView(twoBKWheelVerticalView, LinearLayout.LayoutParams(-1, -1))


    }

    /**
     * 初始化第三类滚轮
     */
    private fun initThreeWheel(
        leftData: WheelListData,
        middleData: WheelListData,
        rightData: WheelListData,
        position: Int = 0
    ) {

        var wheelMiddleData = middleData
        var wheelRightData = rightData

        val threeBKWheelVerticalView = ThreeBKWheelVerticalView(requireContext())
        threeBKWheelVerticalView.leftData = leftData
        threeBKWheelVerticalView.middleData = middleData
        threeBKWheelVerticalView.rightData = rightData

        threeBKWheelVerticalView.threeWheelListener = { iwheelLeft, iwheelMiddle, iwheelRight ->
            var wMsg = iwheelMiddle
            if (linkedItem) {
                // A new left id swaps the middle column, and wMsg is set to its first row. The
                // check below then also swaps the right column, so one left change updates both
                // dependent columns.
                if (iwheelLeft.id != null && iwheelLeft.id != previousItemId1 && wheelLinkedMap[iwheelLeft.id] != null) {
                    previousItemId1 = iwheelLeft.id!!
                    threeBKWheelVerticalView.middleData =
                        WheelListData(wheelLinkedMap[iwheelLeft.id]!!, 0, null)
                    wheelMiddleData = threeBKWheelVerticalView.middleData!!
                    wMsg = wheelMiddleData.wheelItems.first()
                }
                // Runs even when the left column did not change, so scrolling only the middle
                // wheel to a different id replaces the right column with that id's children.
                if (wMsg.id != null && wMsg.id != previousItemId2 && wheelLinkedMap2[wMsg.id] != null) {
                    previousItemId2 = wMsg.id!!
                    threeBKWheelVerticalView.rightData = WheelListData(wheelLinkedMap2[wMsg.id]!!, 0, null)
                    wheelRightData = threeBKWheelVerticalView.rightData!!
                }
            }

            mWheelData?.wheelTabDatas?.get(position)?.run {

                // The middle and left parts use their original columns' units, while the right
                // part uses the unit of whichever right column is currently shown.
                tabTitle = buildTabValueString(iwheelLeft, leftData.unit) + " " +
                        buildTabValueString(wMsg, middleData.unit) + " " +
                        buildTabValueString(wheelRightData.wheelItems[wheelRightData.currentIndex], wheelRightData.unit)

            }

            mWheelData?.wheelTabDatas?.get(position)?.run {
                val wheelValueDisplay = JSONObject()

                val wheelValueArray = JSONArray()
                // An index outside a column's items gives an empty string in that slot, so the
                // value array always has three entries.
                if (leftData.wheelItems.size > leftData.currentIndex) {
                    wheelValueArray.add(leftData.wheelItems[leftData.currentIndex].id)
                } else {
                    wheelValueArray.add("")
                }

                if (wheelMiddleData.wheelItems.size > wheelMiddleData.currentIndex) {
                    wheelValueArray.add(wheelMiddleData.wheelItems[wheelMiddleData.currentIndex].id)
                } else {
                    wheelValueArray.add("")
                }

                if (wheelRightData.wheelItems.size > wheelRightData.currentIndex) {
                    wheelValueArray.add(wheelRightData.wheelItems[wheelRightData.currentIndex].id)
                } else {
                    wheelValueArray.add("")
                }

                wheelValueDisplay["value"] = wheelValueArray
                wheelValueDisplay["display"] =
                    mWheelData?.wheelTabDatas?.get(position)?.tabTitle
                this.tabValue = wheelValueDisplay.toJSONString()
            }

            tabAdapter.notifyDataSetChanged()
        }

        requireView().findViewById<LinearLayout>(R.id.wheel_container)
            .addView(threeBKWheelVerticalView, LinearLayout.LayoutParams(-1, -1))
    }


    /**
     * Moves the highlight background and the underline together over 300 ms. For example, with 360
     * px tabs, going from tab 0 to tab 2 moves them from 0 to 720 px. If the start and end tabs
     * are the same, nothing moves.
     */
    private fun animIndicator(startPosition: Int, endPosition: Int) {
        if (startPosition != endPosition) {
            ObjectAnimator.ofFloat(
                requireView().findViewById<View>(R.id.tab_bg), "translationX",
                (startPosition * tabItemWidth).toFloat(), (endPosition * tabItemWidth).toFloat()
            ).setDuration(300).start()

            ObjectAnimator.ofFloat(
                requireView().findViewById<View>(R.id.tab_line), "translationX",
                (startPosition * tabItemWidth).toFloat(), (endPosition * tabItemWidth).toFloat()
            ).setDuration(300).start()


        }
    }

    /**
     * Host hook. onSelect receives the same WheelData instance the dialog filled in, not a copy.
     */
    interface TabWheelSelectorDialogCallBack {
        fun onSelect(data: WheelData)
    }
}
