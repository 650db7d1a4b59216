/*
 * Empty ViewModel whose instance only serves as the receiver for RemarksFragment's background
 * load.
 */
package app.remarks

import androidx.lifecycle.ViewModel

class RemarksViewModel : ViewModel()
