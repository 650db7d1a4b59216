/*
 * Room row for one expense group with its name, category count and serial number.
 */
package np.net.dynamic.hrm.data.local.entity.me;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** An expense group (heading of the claim grid). */
@Entity
public class MonthlyExpenseHeading {
    @PrimaryKey
    public int hExpensesGroupId;
    public String hName;
    public int hNoOfCategory;
    public int hSno;

    public int getHExpensesGroupId() { return hExpensesGroupId; }
    public String getHName() { return hName; }
    public int getHNoOfCategory() { return hNoOfCategory; }
    public int getHSno() { return hSno; }
}
