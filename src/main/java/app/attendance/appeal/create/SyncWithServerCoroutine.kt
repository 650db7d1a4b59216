/*
 * Runs one upload pass of stored attendance entries through the view model's uploadOneByOne.
 */
package app.attendance.appeal.create

class SyncWithServerCoroutine(
    private val viewModel: CustomAttendanceCreateViewModel
) {

    suspend operator fun invoke() {
        viewModel.uploadOneByOne()
    }
}
