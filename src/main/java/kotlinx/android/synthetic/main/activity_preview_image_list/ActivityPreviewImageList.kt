/*
 * The views of layout activity_preview_image_list as properties of the activity that shows it: what the
 * kotlin-android-extensions compiler plugin generated for `import kotlinx.android.synthetic.main.
 * activity_preview_image_list.*` (the plugin is gone from current Kotlin compilers).
 */
package kotlinx.android.synthetic.main.activity_preview_image_list

import android.app.Activity
import android.widget.TextView
import com.welvilia.qqzf.core.R
import com.welvilia.qqzf.uicomponent.widget.ViewPagerFixed

/**
 * Each read calls findViewById again, with no caching; before this layout is set, the null view
 * fails the non-null type and throws.
 */
val Activity.viewPager: ViewPagerFixed get() = findViewById(R.id.viewPager)
val Activity.closeImg: TextView get() = findViewById(R.id.closeImg)
val Activity.titleTxt: TextView get() = findViewById(R.id.titleTxt)
val Activity.deleteImg: TextView get() = findViewById(R.id.deleteImg)
val Activity.violation_tag: TextView get() = findViewById(R.id.violation_tag)
val Activity.downLoadImg: TextView get() = findViewById(R.id.downLoadImg)
