/*
 * Robolectric tests that call MiscUtilsKt's top-level helpers directly and check their results on
 * small, fixed inputs. The first test lays out a real RecyclerView so that the scroll-measure
 * helpers get the laid-out children, the State and an OrientationHelper all taken from one list.
 * The other tests pass strings, a cursor, an address, calendars, intents, locales, colour values
 * and a FrameLayout to single calls. The tests share nothing but the application context.
 */
package app.animation

import android.content.Intent
import android.database.MatrixCursor
import android.location.Address
import android.os.LocaleList
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import java.util.GregorianCalendar
import java.util.Locale

/** The MiscUtilsKt groups that no other test goes through. */
@RunWith(RobolectricTestRunner::class)
class MiscGroupsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun listScrollMeasuresFollowTheLaidOutChildren() {
        val list = RecyclerView(context)
        val manager = LinearLayoutManager(context)
        list.layoutManager = manager
        // Fifty rows of 100 px each make the full content 5000 px tall, and onBindViewHolder has
        // nothing to do because every row is the same.
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 50
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(context).apply { layoutParams = RecyclerView.LayoutParams(-1, 100) }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        }
        // Measuring and laying out must come before any measure is read, because that step creates
        // the children and fills the state. A height of 250 px lays out rows 0, 1 and 2, and the
        // third row runs past the bottom edge.
        list.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(250, MeasureSpec.EXACTLY))
        list.layout(0, 0, 300, 250)
        // RecyclerView keeps its State in the private mState field, and the helpers take that
        // State, so the test reads it by reflection.
        val state = ReflectionHelpers.getField<RecyclerView.State>(list, "mState")
        val helper = OrientationHelper.createVerticalHelper(manager)
        val first = manager.getChildAt(0)
        val last = manager.getChildAt(manager.childCount - 1)
        // Three laid-out rows span 300 px, which is 100 px per row, and 50 rows times 100 px gives
        // 5000.
        assertEquals(5000, MiscUtilsKt.getScrollDistance(state, helper, first, last, manager, true))
        // With false the extent is counted in rows: positions 0 to 2 give 3.
        assertEquals(3, MiscUtilsKt.computeScrollExtent(state, helper, first, last, manager, false))
        // With true the extent is in pixels. The rows span 0 to 300, but the expected value is
        // 250, the height the list shows.
        assertEquals(250, MiscUtilsKt.computeScrollExtent(state, helper, first, last, manager, true))
        // The first row sits at the very top, so nothing has been scrolled past.
        assertEquals(0, MiscUtilsKt.computeScrollOffset(state, helper, first, last, manager, true, false))
    }

    @Test
    fun textListAndLookupHelpers() {
        // The characters alternate, starting with the first string: a, d, b, e, c.
        assertEquals("adbec", MiscUtilsKt.interleave("abc", "de"))
        // Here the second string is longer than the first, and the call rejects it.
        assertThrows(IllegalArgumentException::class.java) { MiscUtilsKt.interleave("a", "abc") }
        // The column name is stored in backquotes, yet the bare name finds it at index 0.
        val cursor = MatrixCursor(arrayOf("`id`"))
        assertEquals(0, MiscUtilsKt.getColumnIndexOrThrow(cursor, "id"))
        assertThrows(IllegalArgumentException::class.java) { MiscUtilsKt.getColumnIndexOrThrow(cursor, "name") }
        val address = Address(Locale.US).apply { adminArea = "Ontario"; setAddressLine(0, "1 Main St") }
        // The admin area is the expected label even though an address line is also set.
        assertEquals("Ontario", MiscUtilsKt.getAddressLabel(address))
    }

    @Test
    fun calendarIntentLocaleColourAndViewHelpers() {
        val day = GregorianCalendar(2000, 0, 1, 15, 30)
        // Clearing the time of day turns 15:30 into midnight of the same day.
        MiscUtilsKt.clearTimeOfDay(day)
        assertEquals(GregorianCalendar(2000, 0, 1).timeInMillis, day.timeInMillis)
        assertEquals("market://details?id=a.b", MiscUtilsKt.createMarketIntent(context, "a.b").dataString)
        val args = MiscUtilsKt.putSettingsFragmentArgs(Intent(), "key")
        // The key is expected inside a bundle extra, not as a top-level extra of the intent.
        assertEquals("key", args.getBundleExtra(":settings:show_fragment_args")!!.getString(":settings:fragment_args_key"))
        // A locale built from a language alone carries no script, so the expected answer is a
        // default script for that language.
        assertEquals("Latn", MiscUtilsKt.getScriptOrDefault(Locale("en")))
        // Order is kept: the tags come in the same order as the expected list.
        assertEquals(listOf(Locale.FRENCH, Locale.GERMAN), MiscUtilsKt.localeListToList(LocaleList.forLanguageTags("fr,de")))
        // Converting to linear and back again should give back the input, within 1e-4.
        assertEquals(0.5f, MiscUtilsKt.linearToSrgb(MiscUtilsKt.srgbToLinear(0.5f)), 1e-4f)
        val group = FrameLayout(context)
        // The group first grows to 3 children. The second call asks for fewer than are present, so
        // it must remove two.
        MiscUtilsKt.setChildCount(group, 3) { View(context) }
        MiscUtilsKt.setChildCount(group, 1) { View(context) }
        assertEquals(1, group.childCount)
    }
}
