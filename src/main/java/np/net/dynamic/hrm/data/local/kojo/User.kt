package np.net.dynamic.hrm.data.local.kojo

import androidx.databinding.BaseObservable

/** The greeting, name and live clock shown on the dashboard. */
class User : BaseObservable() {
    var name = ""
    var greeting = ""
    var time = ""
        set(value) {
            field = value
            // data binding id of time
            notifyPropertyChanged(32)
        }
}
