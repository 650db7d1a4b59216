/*
 * Shows the notification log in a swipe-to-refresh list and routes a tapped entry to the screen
 * for its entity type. onViewCreated binds the views and builds the adapter with helper listeners
 * that hold this fragment. onActivityCreated shows the spinner and starts observing
 * viewModel.notificationLogs, and notificationsObserver turns each result into either the list or
 * the empty message. Both the mark-all button and the per-row mark-read listener call
 * viewModel.updateLogs and route the result to bulkReadObserver, which refills the adapter and
 * observes the log again. The view model and both observers are public so the separate listener
 * classes can reach them.
 */
package app.notification

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.advance.EmployeeAdvanceFragment
import app.attendance.list.app.AppAttendanceFragment
import app.attendance.list.bio.BioAttendanceFragment
import app.base.BaseFragment
import app.employees.MyEmployeesFragment
import app.leave.LeaveRequestFragment
import app.leave.approval.LeaveApprovalFragment
import app.loan.details.LoanDetailsFragment
import app.notification2.PermissionUtils
import asset.list.AssetListFragment
import com.google.android.material.button.MaterialButton
import np.net.dynamic.hrm.asianBiscuits.R
import np.net.dynamic.hrm.data.local.kojo.NotificationLogPoko
import np.net.dynamic.hrm.data.remote.ResponseWrapper
import np.net.dynamic.hrm.ui.dashboard.DashboardActivity
import np.net.dynamic.hrm.ui.temp.notice.NoticeActivity

class NotificationLogFragment: BaseFragment() {

    /**
     * Lazy, so the provider runs on first use after the fragment exists; scoped to this fragment
     * and shared with the listener classes.
     */
    val viewModel: NotificationViewModel by lazy {
        ViewModelProvider(this)[NotificationViewModel::class.java]
    }

    /**
     * These lateinit views are assigned in onViewCreated; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var notificationList: RecyclerView
    private lateinit var notificationAdapter: NotificationAdapter
    private lateinit var markAllAsRead: MaterialButton
    private lateinit var noNotifications: TextView
    private lateinit var swipeRefresh: SwipeRefreshLayout

    /**
     * Stops the spinner, then shows the list only for a successful, non-empty result; failures,
     * null and empty lists all fall to the empty message.
     */
    val notificationsObserver = Observer<ResponseWrapper<List<NotificationLogPoko>>> {

        swipeRefresh.isRefreshing = false

        if (it.wasSuccessful() && !it.getObject().isNullOrEmpty()) {
            // Counts entries whose isRead equals false, e.g. five entries with two unread sends
            // "2" to the badge; the safe cast skips the badge when another activity hosts this
            // fragment.
            val unread = it.getObject()?.count { p -> p.isRead == false } ?: 0
            (activity as? DashboardActivity)?.setNotificationCount("$unread")

            notificationList.visibility = View.VISIBLE
            markAllAsRead.visibility = View.VISIBLE
            noNotifications.visibility = View.GONE
            swipeRefresh.isRefreshing = false
            // The isNullOrEmpty check above means getObject is non-null here, provided it returns
            // the same value on each call.
            notificationAdapter.setItems(it.getObject()!!)
        }
        else {
            // The unread badge is left as it was in this branch.
            noNotifications.visibility = View.VISIBLE
            notificationList.visibility = View.GONE
            markAllAsRead.visibility = View.GONE
            swipeRefresh.isRefreshing = false
        }

    }

    /**
     * Receives the list returned by updateLogs, re-enables the mark-all button disabled on click,
     * then observes notificationLogs again so the view reflects the updated read state.
     */
    val bulkReadObserver = Observer<ResponseWrapper<ArrayList<NotificationLogPoko>>> {
        notificationAdapter.setItems(it.getObject()!!)
        markAllAsRead.isEnabled = true
        viewModel.notificationLogs.observe(viewLifecycleOwner, notificationsObserver)
    }

    companion object {
        @JvmStatic
        fun newInstance(): NotificationLogFragment {
            return NotificationLogFragment().apply {
                // Callers should use this factory so the title resource is set before the fragment
                // is shown.
                titleResId = R.string.frag_title_request_notification
            }
        }

        /**
         * Static so the click listener can call it with the fragment; dispatches on the exact,
         * case-sensitive entityName, and names not listed, plus AssetApproved, do nothing.
         */
        @JvmStatic
        fun openEntity(fragment: NotificationLogFragment, item: NotificationLogPoko) {

            timber.log.Timber.d("Notification Log -> $item")

            when(item.entityName) {
                "LeaveRequest",
                "ApprovedLeave" -> {
                    // Supervisors go to the approval screen; everyone else goes to their own leave
                    // request list.
                    if (PermissionUtils.getCurrentUser().isSuperVisor) {
                        fragment.navigateTo( LeaveApprovalFragment().apply {
                            titleResId = R.string.title_frag_leave_approval
                        })
                    } else {
                        fragment.navigateTo(LeaveRequestFragment().apply {
                            titleResId = R.string.title_frag_req_leave_list
                            // This is set on the LeaveRequestFragment companion, so it is
                            // class-wide state rather than part of this instance.
                            LeaveRequestFragment.initialRadioGroupId = R.id.rg_server
                        })
                    }
                }

                "ApprovedLeaveWeb" -> {
                    // Routes exactly like LeaveRequest and ApprovedLeave above.
                    if (PermissionUtils.getCurrentUser().isSuperVisor) {
                        fragment.navigateTo( LeaveApprovalFragment().apply {
                            titleResId = R.string.title_frag_leave_approval
                        })
                    } else {
                        fragment.navigateTo(LeaveRequestFragment().apply {
                            titleResId = R.string.title_frag_req_leave_list
                            LeaveRequestFragment.initialRadioGroupId = R.id.rg_server
                        })
                    }
                }

                "AssetRequest" -> {
                    fragment.navigateTo( AssetListFragment().apply {
                        titleResId = R.string.msg_emp_asset_req
                    })
                }

                "AssetApproved" -> {

                }

                "EmployeeAdvance" -> {
                    fragment.navigateTo(EmployeeAdvanceFragment().apply {
                        titleResId = R.string.frag_employee_advance
                    })
                }

                "EmployeeLeft" -> {
                    // Only supervisors navigate for this entity; for other users the tap has no
                    // effect.
                    if (PermissionUtils.getCurrentUser().isSuperVisor) {
                        fragment.navigateTo(MyEmployeesFragment().apply {
                            titleResId = R.string.frag_title_my_employees
                        })
                    }
                }

                "EmployeeLoan" -> {
                    fragment.navigateTo(LoanDetailsFragment().apply {
                        titleResId = R.string.frag_load_details
                    })
                }

                "Notice" -> {
                    // Notices open as a separate activity instead of going through navigateTo.
                    val intent = Intent(fragment.context, NoticeActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    fragment.startActivity(intent)
                }

                "AppAttendance" -> {
                    fragment.navigateTo(AppAttendanceFragment().apply {
                        titleResId = R.string.frag_title_app_attendance
                    })
                }

                "BioAttendance" -> {
                    fragment.navigateTo(BioAttendanceFragment().apply {
                        titleResId = R.string.title_frag_bio_attendance_log
                    })
                }

                "EmployeeTransfer" -> {
                    // Same supervisor-only routing to the employee list as EmployeeLeft.
                    if (PermissionUtils.getCurrentUser().isSuperVisor) {
                        fragment.navigateTo(MyEmployeesFragment().apply {
                            titleResId = R.string.frag_title_my_employees
                        })
                    }
                }


                "EmployeePromotions" -> {
                    // Same supervisor-only routing to the employee list as EmployeeLeft.
                    if (PermissionUtils.getCurrentUser().isSuperVisor) {

                        fragment.navigateTo(MyEmployeesFragment().apply {
                            titleResId = R.string.frag_title_my_employees
                        })
                    }
                }
            }
        }


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        swipeRefresh = view.findViewById(R.id.swipe_refresh)
        // The refresh listener re-registers notificationsObserver, which clears the spinner when a
        // result arrives.
        swipeRefresh.setOnRefreshListener(NotificationRefreshListener(this))

        noNotifications = view.findViewById(R.id.no_new_notifications)
        markAllAsRead = view.findViewById(R.id.mark_all_read)

        // Both listeners keep a reference to this fragment so they can reach its view model,
        // observers and navigation.
        notificationAdapter = NotificationAdapter(
            NotificationItemClickListener(this),
            NotificationMarkReadListener(this)
        )
        notificationAdapter.itemCallback = NotificationItemCallback()
        notificationList = view.findViewById(R.id.recycler_view)
        notificationList.layoutManager = LinearLayoutManager(notificationList.context)
        // Set to false because the list size changes with each result.
        notificationList.setHasFixedSize(false)
        notificationList.adapter = notificationAdapter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.notification_log_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Starts in a loading state with all content hidden until notificationsObserver receives
        // the first result.
        swipeRefresh.isRefreshing = true
        noNotifications.visibility = View.GONE
        notificationList.visibility = View.GONE
        markAllAsRead.visibility = View.GONE

        // Tied to viewLifecycleOwner, so delivery stops when the view is destroyed.
        viewModel.notificationLogs.observe(viewLifecycleOwner, notificationsObserver)

        notificationList.post {
            // Attached inside post, so the click handler is only set once the queued runnable runs
            // after the current message loop pass.
            markAllAsRead.setOnClickListener {
                // Disabled until bulkReadObserver re-enables it, so repeated taps do not send
                // overlapping bulk updates.
                markAllAsRead.isEnabled = false

                Toast.makeText(requireActivity()
                    , "Please wait while we bulk update notification read status."
                    , Toast.LENGTH_LONG).show()

                // Sends whatever the adapter reports as selected; the result goes to the same
                // observer used for single-row marking.
                viewModel.updateLogs(notificationAdapter.selectedItems).observe(viewLifecycleOwner, bulkReadObserver)
            }
        }

    }


    /**
     * Empty; refreshing is done by the swipe gesture instead.
     */
    override fun reload() { }

    override fun onDestroyView() {
        super.onDestroyView()
    }



}
