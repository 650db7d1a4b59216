/*
 * Drives the monthly expenses screen against the server and the local database. openScreen sets up
 * settings, the database, the server, a login holding only employee id 2, the DateTypeSettings
 * flag and an accelerometer, then opens the screen. The helpers pick May 2024, wait for day 1 to
 * show attendance, fill in rates and save the day, while the tests check category caps and the
 * totals. They also check that saved values reload, that attachments and claim lines reach the
 * server, that a failed submit leaves the month open, and that categories added later join a saved
 * day.
 */
package app.monthlyexpense

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.Uri
import android.os.Looper
import android.widget.Button
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import app.expenses.files.MonthlyExpensesDialogFragment
import app.FinanceTestSupport
import app.notification2.DateTypeSettings
import app.notification2.PermissionUtils
import app.tracking.LocalSettings
import com.google.gson.JsonParser
import hrserver.HrServer
import np.net.dynamic.hrm.asianBiscuits.R
import np.net.dynamic.hrm.data.local.AppDatabase
import np.net.dynamic.hrm.data.remote.LoginResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.concurrent.Callable
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class MonthlyExpensesFragmentTest {
    /**
     * Reassigned when a test reopens the screen.
     */
    private lateinit var fragment: MonthlyExpensesFragment
    /**
     * The views are looked up on each access, so they follow the fragment after it is reassigned.
     */
    private val details get() = fragment.requireView().findViewById<RecyclerView>(R.id.rv_details)
    private val index get() = fragment.requireView().findViewById<RecyclerView>(R.id.rv_index)

    @Before
    fun openScreen() {
        val app = RuntimeEnvironment.getApplication()
        LocalSettings.init(app)
        AppDatabase.init(app)
        val port = HrServer.start(0, "stubs/hrserver/example-data.json")
        LocalSettings().putString(PermissionUtils.BASE_URL_KEY, "http://127.0.0.1:$port/")
        // A login holding only the employee id, enough for the screen's queries of employee 2.
        LocalSettings().putString(LoginResponse.KEY, """{"EmployeeId":2}""")
        LocalSettings().putBoolean(DateTypeSettings.KEY, true)
        // An accelerometer is registered with the shadow sensor manager before the screen opens.
        shadowOf(app.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
            .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        fragment = FinanceTestSupport.open(R.id.menu_monthly_expenses)
    }

    @After
    fun stopServer() = HrServer.stop()

    /**
     * Up to 500 rounds, each running the main looper 20 ms ahead and sleeping 20 ms of real time,
     * giving background work about 10 seconds before the AssertionError.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * Runs the block on a new single thread and blocks for its result, so database calls stay off
     * the test thread.
     */
    private fun <T> onIo(block: () -> T): T = Executors.newSingleThreadExecutor().submit(Callable(block)).get()

    /** Picks 1 May 2024 in the date picker; the grid is shown once the day's attendance is laid over it. */
    private fun pickMay2024() {
        // Keeps the current row-1 object so the wait below can tell when a fresh list has arrived.
        val shown = (details.adapter as ExpenseDetailsAdapter).indexList.getOrNull(1)
        fragment.requireView().findViewById<Button>(R.id.btn_select_date).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months count from 0, so 4 is May.
        picker.updateDate(2024, 4, 1)
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        // Done only when row 1 is a new object whose attendance status is "P", so the grid is
        // fully laid out.
        waitFor { (details.adapter as ExpenseDetailsAdapter).indexList.getOrNull(1).let { it !== shown && it?.attendanceStatus == "P" } }
    }

    /**
     * Position 1, because position 0 holds the header row.
     */
    private fun day1() = details.findViewHolderForAdapterPosition(1) as ExpenseDetailsAdapter.DetailViewHolder

    private fun saveDay1() {
        // Saves through day 1's row in the index list, then waits until pivot rows for employee 2
        // are stored.
        index.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<Button>(R.id.btn_index_save).performClick()
        waitFor { onIo { AppDatabase.getDatabase().expensesPivotDao().getAll(2) }.isNotEmpty() }
    }

    /** Attaches a new image file to 1 May 2024 through the attachments picker and saves the day. */
    private fun saveDay1WithAnImage(): File {
        pickMay2024()
        day1().selectDocumentButton.performClick()
        val image = File.createTempFile("bill", ".jpg")
        // Feeds the new file's URI back through onActivityResult with request code 2, as if the
        // picker had returned it.
        fragment.onActivityResult(2, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        idle()
        saveDay1()
        return image
    }

    /** Ticks Lunch (rate 300) and types 450 for Bus; Taxi shares Bus's group, whose cap is one. */
    private fun enterRates() {
        // checkBoxes and editTexts are keyed by category id; ticking 3 fills its fixed rate of
        // 300.
        day1().checkBoxes[3].performClick()
        waitFor { day1().editTexts[3].text.toString() == "300" }
        // The field gets focus before the text is set, as when a user types into it.
        day1().editTexts[1].apply { requestFocus(); setText("450") }
        idle()
        // This tick is refused, because the group already holds one rate.
        day1().checkBoxes[2].performClick()
        idle()
    }

    @Test
    fun pickedMonthShowsItsDaysWithTheServersCategories() {
        pickMay2024()
        // 32 rows: the blank row, then the 31 days of May.
        assertEquals(32, index.adapter!!.itemCount) // a blank row beside the details header, then 31 days
        // Category ids are read from the keys, in ascending order.
        assertEquals(listOf(1, 2, 3, 4), (0 until day1().checkBoxes.size()).map { day1().checkBoxes.keyAt(it) })
        assertTrue(day1().editTexts[1].isEnabled) // present that day
        assertFalse(day1().editTexts[3].isEnabled) // Lunch's rate cannot be edited
        val day3 = details.findViewHolderForAdapterPosition(3) as ExpenseDetailsAdapter.DetailViewHolder
        assertFalse(day3.editTexts[1].isEnabled) // no attendance
    }

    /**
     * Refusing a rate over the group's cap leaves a total of 750, and after a save the rates and
     * the total come back on reload.
     */
    @Test
    fun savedRatesComeBackAndARateOverTheGroupCapIsRefused() {
        pickMay2024()
        enterRates()
        assertEquals("Unable to provide rate. Already maximum number of rate given", ShadowToast.getTextOfLatestToast())
        assertFalse(day1().checkBoxes[2].isChecked)
        // 450 for Bus plus 300 for Lunch; the refused Taxi tick adds nothing.
        assertEquals("750", day1().grandTotalView.text.toString())
        saveDay1()

        // Picking the month again reloads the day from the database.
        pickMay2024()
        assertTrue(day1().checkBoxes[3].isChecked)
        assertEquals("300", day1().editTexts[3].text.toString())
        assertEquals("450", day1().editTexts[1].text.toString())
        assertEquals("750", day1().grandTotalView.text.toString())
    }

    /**
     * An attached image and the claim lines reach the server only after the day is saved, and the
     * submit button is disabled afterwards.
     */
    @Test
    fun attachedImageAndClaimLinesReachTheServer() {
        pickMay2024()
        enterRates()
        day1().selectDocumentButton.performClick()
        val image = File.createTempFile("bill", ".jpg").apply { writeText("jpeg") }
        fragment.onActivityResult(2, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        idle()
        // The button text is the day's count of attachments.
        assertEquals("1", day1().selectDocumentButton.text.toString())
        fragment.requireView().findViewById<Button>(R.id.btnFinalSubmit).performClick()
        // Both submit buttons refuse while the day has unsaved edits.
        assertEquals("Edited input not save. Save before submitting", ShadowToast.getTextOfLatestToast())
        fragment.requireView().findViewById<Button>(R.id.btnSubmit).performClick()
        assertEquals("Edited input not save. Save before submitting", ShadowToast.getTextOfLatestToast())
        saveDay1()

        fragment.requireView().findViewById<Button>(R.id.btnSubmit).performClick()
        waitFor { HrServer.state().getAsJsonArray("expenseDocuments").size() > 0 }
        val lines = HrServer.state().getAsJsonArray("expenseClaims").map { it.asJsonObject }
            .filter { it["empId"].asInt == 2 && it["amount"].asDouble > 0 }
        // Only the positive amounts are sent: 450 for category 1 and 300 for category 3.
        assertEquals(mapOf(1 to 450.0, 3 to 300.0), lines.associate { it["categoryId"].asInt to it["amount"].asDouble })
        val day1Uuid = day1().indexList[1].uuid
        // single fails unless exactly one document entry matches day 1's uuid.
        val documents = HrServer.state().getAsJsonArray("expenseDocuments").map { it.asJsonObject }.single { it["uuid"].asString == day1Uuid }
        assertEquals(image.name, documents.getAsJsonArray("files")[0].asJsonObject["name"].asString)
        waitFor { !fragment.requireView().findViewById<Button>(R.id.btnSubmit).isEnabled }
    }

    /**
     * Removing the saved image in the attachments dialog updates the stored day, and the final
     * submit then reports no documents and marks every claim final.
     */
    @Test
    fun anImageRemovedInTheAttachmentsDialogLeavesTheSavedDayThenTheMonthIsFinal() {
        saveDay1WithAnImage()

        day1().selectDocumentButton.performClick()
        idle()
        // The dialog is expected to be the fragment's only child.
        val dialog = fragment.childFragmentManager.fragments.single() as MonthlyExpensesDialogFragment
        val files = dialog.rvDialog
        assertEquals(1, files.adapter!!.itemCount)
        files.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageButton>(R.id.me_delete).performClick()
        val uuid = day1().indexList[1].uuid
        // The stored row's attachment path must be empty once the delete is done.
        waitFor { onIo { AppDatabase.getDatabase().monthlyExpensesDao().get(uuid) }.dAttachmentPath.isEmpty() }
        dialog.btnClose.performClick()
        idle()
        assertEquals("0", day1().selectDocumentButton.text.toString())

        fragment.requireView().findViewById<Button>(R.id.btnFinalSubmit).performClick()
        waitFor { !fragment.requireView().findViewById<Button>(R.id.btnFinalSubmit).isEnabled }
        // The final submit reports that no document was saved, since the image was removed.
        assertEquals("0 document(s) saved.", ShadowToast.getTextOfLatestToast())
        assertTrue(HrServer.state().getAsJsonArray("expenseClaims").all { it.asJsonObject["isFinal"].asBoolean })
    }

    /**
     * A lone "." counts as nothing, and a fraction keeps its value through later ticks and totals.
     */
    @Test
    fun aLonePointOrAFractionInARateKeepsTheRowAndItsTotal() {
        pickMay2024()
        // "." is typed into Taxi before Bus gets its rate.
        day1().editTexts[2].apply { requestFocus(); setText(".") }
        day1().editTexts[1].apply { requestFocus(); setText("12.05") }
        idle()
        // The total is 12.05, so the "." added nothing.
        assertEquals("12.05", day1().grandTotalView.text.toString())
        day1().editTexts[2].requestFocus() // Travel is at its cap of one, so Taxi's "." locks
        idle()
        assertFalse(day1().editTexts[2].isEnabled)
        day1().checkBoxes[3].performClick()
        waitFor { day1().editTexts[3].text.toString() == "300" }
        assertEquals("12.05", day1().editTexts[1].text.toString())
        // 300 for Lunch plus 12.05 gives 312.05.
        assertEquals("312.05", day1().grandTotalView.text.toString())
    }

    /**
     * A submit whose attachment is gone names the file and keeps the button enabled, and with the
     * server stopped the next submit reports that nothing was sent.
     */
    @Test
    fun aFailedSubmitSaysSoAndLeavesTheMonthOpen() {
        val image = saveDay1WithAnImage()
        // The saved path now names a missing file, so the upload fails.
        image.delete()
        val submit = fragment.requireView().findViewById<Button>(R.id.btnSubmit)
        submit.performClick()
        waitFor { ShadowToast.getTextOfLatestToast()?.contains(image.name) == true }
        assertTrue(submit.isEnabled)
        HrServer.stop()
        submit.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "No data saved to Submit" }
    }

    /**
     * Categories added on the server after a save join the saved day on reload, keeping its
     * earlier rates.
     */
    @Test
    fun categoriesAddedAfterADayWasSavedJoinThatDay() {
        pickMay2024()
        enterRates()
        saveDay1()
        // Adds Hotel as category 5 in group 9 and Snacks as category 6 in group 2.
        HrServer.state().getAsJsonArray("expenseCategories").apply {
            add(JsonParser.parseString("""{"SNo":5,"ExpensesGroupId":9,"ExpensesCategoryId":5,"Name":"Hotel","CanEdit":true,"Rate":900.0}"""))
            add(JsonParser.parseString("""{"SNo":6,"ExpensesGroupId":2,"ExpensesCategoryId":6,"Name":"Snacks","CanEdit":true,"Rate":200.0}"""))
        }
        // Reopening the screen refetches the categories.
        fragment = FinanceTestSupport.open(R.id.menu_monthly_expenses)
        pickMay2024()
        // Category 6 joins the day, while category 5 does not.
        assertEquals(listOf(1, 2, 3, 4, 6), (0 until day1().checkBoxes.size()).map { day1().checkBoxes.keyAt(it) })
        assertEquals("450", day1().editTexts[1].text.toString())
        // The new category starts empty, while the saved Bus rate of 450 stays.
        assertEquals("", day1().editTexts[6].text.toString())
        day1().checkBoxes[6].performClick()
        waitFor { day1().editTexts[6].text.toString() == "200" }
        index.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<Button>(R.id.btn_index_save).performClick()
        // The save must store a pivot row for category 6.
        waitFor { onIo { AppDatabase.getDatabase().expensesPivotDao().getAll(2) }.any { it.fkSubHeadingId == 6 } }
        pickMay2024()
        assertTrue(day1().checkBoxes[6].isChecked)
    }
}
