package np.net.dynamic.hrm.data.ui.binding

import androidx.databinding.BaseObservable
import np.net.dynamic.hrm.data.ui.attendanceappeal.InOutModesUi

class CustomAttendanceUi : BaseObservable() {
     var caRemarks : String = ""
         set(value) {
             field = value
             // data binding id of caRemarks
             notifyPropertyChanged(11)
             // Blank remarks, including whitespace-only text, count as empty, and the
             // isRemarksEmpty setter sends its own notification.
             isRemarksEmpty = value.isBlank()
         }

    var isRemarksEmpty : Boolean = true
        set(value) {
        field = value
        // data binding id of remarksEmpty
        notifyPropertyChanged(28)
    }


    lateinit var caInOutMode: InOutModesUi
    var caSelectedPosition: Int = -1
        set(value) {
        field = value
        // data binding id of caSelectedPosition
        notifyPropertyChanged(12)
    }
    var isCheckIn : Boolean = true
        set(value) {

        field = value
        // data binding id of checkIn
        notifyPropertyChanged(13)
    }
    fun clear(){
        // This goes through the setter, so observers are notified and isRemarksEmpty becomes true.
        this.caRemarks = ""
    }
}
