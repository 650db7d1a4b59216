/*
 * Room row for one expense category, keyed by the server's category id, with its serial number,
 * name, edit flag and rate.
 */
package np.net.dynamic.hrm.data.local.entity.me;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** An expense category under a group (fkHeadingId). */
@Entity
public class MonthlyExpenseSubHeading {
    @PrimaryKey
    public int shCategoryId;
    public int shSno;
    public String shName;
    public boolean shCanEdit;
    /**
     * Holds the hExpensesGroupId of its group.
     */
    public int fkHeadingId;
    public double shRate;

    public int getShCategoryId() { return shCategoryId; }
    public int getShSno() { return shSno; }
    public String getShName() { return shName; }
    public boolean getShCanEdit() { return shCanEdit; }
    public int getFkHeadingId() { return fkHeadingId; }
    public double getShRate() { return shRate; }
}
