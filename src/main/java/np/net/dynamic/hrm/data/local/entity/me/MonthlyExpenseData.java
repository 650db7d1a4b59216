/*
 * Room row for one day of a monthly expense claim: the date, the in, out and night-stay locations,
 * an attachment path, remarks and the day's grand total, read through Java getters.
 */
package np.net.dynamic.hrm.data.local.entity.me;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/** One day of a monthly expense claim (table read and written by MonthlyExpensesDao_Impl). */
@Entity(tableName = "monthly_expense_data")
public class MonthlyExpenseData {
    @PrimaryKey(autoGenerate = true)
    public int dId;
    public long dForDate;
    public String dInLocation;
    public String dOutLocation;
    public String dNightStayLocation;
    /**
     * Starts empty rather than null, the only field here given a default.
     */
    public String dAttachmentPath = "";
    public long dCreatedAt;
    public long dModifiedAt;
    /**
     * MonthlyExpensesDao.get looks a day up by this uuid, and pivot rows carry it as
     * dataIdentifier.
     */
    public String dUuid;
    public String dRemarks;
    public double dGrandTotal;

    public MonthlyExpenseData() {
    }

    /**
     * Sets every field, so a null attachment path passed here replaces the empty default.
     */
    @Ignore
    public MonthlyExpenseData(int dId, long dForDate, String dInLocation, String dOutLocation, String dNightStayLocation,
                              String dAttachmentPath, long dCreatedAt, long dModifiedAt, String dUuid, String dRemarks,
                              double dGrandTotal) {
        this.dId = dId;
        this.dForDate = dForDate;
        this.dInLocation = dInLocation;
        this.dOutLocation = dOutLocation;
        this.dNightStayLocation = dNightStayLocation;
        this.dAttachmentPath = dAttachmentPath;
        this.dCreatedAt = dCreatedAt;
        this.dModifiedAt = dModifiedAt;
        this.dUuid = dUuid;
        this.dRemarks = dRemarks;
        this.dGrandTotal = dGrandTotal;
    }

    public int getDId() { return dId; }
    public long getDForDate() { return dForDate; }
    public String getDInLocation() { return dInLocation; }
    public String getDOutLocation() { return dOutLocation; }
    public String getDNightStayLocation() { return dNightStayLocation; }
    public String getDAttachmentPath() { return dAttachmentPath; }
    public long getDCreatedAt() { return dCreatedAt; }
    public long getDModifiedAt() { return dModifiedAt; }
    public String getDUuid() { return dUuid; }
    public String getDRemarks() { return dRemarks; }
    public double getDGrandTotal() { return dGrandTotal; }
}
