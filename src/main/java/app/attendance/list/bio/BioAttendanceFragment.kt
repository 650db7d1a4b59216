package app.attendance.list.bio

import app.attendance.list.AttendanceLogFragment

/** The attendance log opened on the server's (biometric device) list, which the log shows first. */
class BioAttendanceFragment : AttendanceLogFragment()
