/*
 * Builds the list of attendance rows for the selected in/out mode and posts it to the given live
 * data. It reads every stored entry of the current user from the view model's DAO and keeps only
 * those whose mode id matches the mode in attendanceUi. It then groups them by uuid, so a check-in
 * and the check-out that reused its uuid become one row, and sorts the rows newest first. It posts
 * with postValue, which allows the call from a background coroutine.
 */
package app.attendance.appeal.create

import app.notification2.PermissionUtils
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale
import np.net.dynamic.hrm.data.SingleEventLiveData
import np.net.dynamic.hrm.data.local.entity.CustomAttendanceEntity
import np.net.dynamic.hrm.data.ui.CustomAttendanceRvUi

class AttendanceListLoader(
    private val viewModel: CustomAttendanceCreateViewModel,
    private val liveData: SingleEventLiveData<List<CustomAttendanceRvUi>>
) {

    suspend operator fun invoke() {
        val allEntities =
            viewModel.customAttendanceDao.all(PermissionUtils.getCurrentUser().employeeId)
        val customAttendances = mutableListOf<CustomAttendanceEntity>()

        allEntities.forEach { entity ->
            if (entity.caInOutId ==
                viewModel.attendanceUi.caInOutMode.attendanceInOutModeId
            ) {
                customAttendances.add(entity)
            }
        }

        // Groups entries by uuid, keeping the DAO's order inside each group; an entry whose uuid
        // was never paired stays in a group of its own.
        val uuidMap = HashMap<String, MutableList<CustomAttendanceEntity>>()
        customAttendances.forEach { entity ->
            val list = uuidMap[entity.uuid]
            if (list != null) {
                list.add(entity)
            } else {
                val list2 = mutableListOf(entity)
                uuidMap[entity.uuid] = list2
            }
        }

        // Shows month, day and 12-hour time with AM/PM in the device locale; the location is
        // appended on the next line.
        val sdf = SimpleDateFormat("MMM dd, hh:mm a", Locale.getDefault())
        val customAttendanceRv = mutableListOf<CustomAttendanceRvUi>()
        for (entry in uuidMap) {
            val carvUi = CustomAttendanceRvUi()
            // An IN entry fills the in text, the remarks and the sort time, and any other type
            // fills the out text. If a group holds two IN entries, the later one in list order
            // overwrites the first.
            entry.value.forEach { entity ->
                if (entity.caType == CustomAttendanceEntity.TYPE_IN) {
                    carvUi.inDetails = sdf.format(entity.caTimestamp) + "\n" + entity.caLocation
                    carvUi.remarks = entity.caRemarks
                    carvUi.timestamp = entity.caTimestamp
                } else {
                    carvUi.outDetails = sdf.format(entity.caTimestamp) + "\n" + entity.caLocation
                }
            }

            // Raises the sort time to the group's last entry. For example, IN at 09:00 then OUT at
            // 17:00 gives a row sorted at 17:00; "last" follows the order all() returned.
            if (carvUi.timestamp < entry.value.last().caTimestamp) {
                carvUi.timestamp = entry.value.last().caTimestamp
            }
            customAttendanceRv.add(carvUi)
        }

        // Sorts by descending timestamp. HashMap iteration order is unspecified, so this sort
        // alone decides the row order.
        val newList = customAttendanceRv.sortedWith { e1, e2 ->
            e2.timestamp.compareTo(e1.timestamp)
        }

        liveData.postValue(newList)
    }
}
