package advance.emi

import androidx.lifecycle.ViewModel

/**
 * ViewModel class for [EmiListDialogFragment]
 *
 * @see EmiListDialogFragment
 */
@Suppress("unused")
class EmiViewModel : ViewModel()
