/*
 * Room row holding one amount of the claim grid: one category of one group on one day for one
 * user, with the rate stored at entry and two input flags.
 */
package np.net.dynamic.hrm.data.local.entity.me;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** The amount one employee claims for one category on one day (dataIdentifier = the day's uuid). */
@Entity
public class MonthlyExpensePivot {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public int fkDataId;
    public int fkHeadingId;
    public int fkSubHeadingId;
    public double value;
    /**
     * A stored copy of the rate, kept in its own column apart from the category's shRate.
     */
    public double rateWhileInserting;
    public String dataIdentifier;
    public int userId;
    public boolean inputGiven;
    public boolean manualInput;

    /**
     * The only constructor, so Room uses it, matching each parameter to the field of the same
     * name.
     */
    public MonthlyExpensePivot(int id, int fkDataId, int fkHeadingId, int fkSubHeadingId, double value,
                               double rateWhileInserting, String dataIdentifier, int userId, boolean inputGiven,
                               boolean manualInput) {
        this.id = id;
        this.fkDataId = fkDataId;
        this.fkHeadingId = fkHeadingId;
        this.fkSubHeadingId = fkSubHeadingId;
        this.value = value;
        this.rateWhileInserting = rateWhileInserting;
        this.dataIdentifier = dataIdentifier;
        this.userId = userId;
        this.inputGiven = inputGiven;
        this.manualInput = manualInput;
    }

    public double getValue() { return value; }
    public double getRateWhileInserting() { return rateWhileInserting; }
    public boolean isInputGiven() { return inputGiven; }
    public void setInputGiven(boolean inputGiven) { this.inputGiven = inputGiven; }
    public boolean isManualInput() { return manualInput; }
    public void setManualInput(boolean manualInput) { this.manualInput = manualInput; }
}
