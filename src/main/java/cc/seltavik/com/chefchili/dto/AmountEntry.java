package cc.seltavik.com.chefchili.dto;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AmountEntry {
    private String amount;
    private String name;
    private String unit;
    private String note;
    private String label;

    /**
     * Combines two entries. When both amounts are usable numbers other than "-",
     * they are added and formatted with two decimals; otherwise the usable amount
     * of a1 or a2 is taken, or "-".
     * Label, unit and name are taken from a1 where set, else from a2.
     *
     * @return a new AmountEntry, never null
     */
    public static AmountEntry sum(AmountEntry a1, AmountEntry a2) {
        // The result is built fresh and never null, even when both inputs are null.
        AmountEntry a3 = new AmountEntry();

        //one or both of a1,a2 amount could be "-",just pick the not-"-"
        //if both are not "-" then sum up;
        //rule no null data object is retuend.

        if (a1 == null || a2 == null
                || a1.getAmount() == null || a2.getAmount() == null
                || a1.getAmount().equalsIgnoreCase("-") || a2.getAmount().equalsIgnoreCase("-")) {
            // Fallback order: a1's usable amount, then a2's, then "-" if either was "-"; when both
            // are null the amount stays null.
            if (a1 != null && a1.getAmount() != null && !a1.getAmount().equalsIgnoreCase("-")) {
                a3.setAmount(a1.getAmount());
            } else if (a2 != null && a2.getAmount() != null && !a2.getAmount().equalsIgnoreCase("-")) {
                a3.setAmount(a2.getAmount());
            } else if (a1 != null && a1.getAmount() != null && a1.getAmount().equalsIgnoreCase("-")) {
                a3.setAmount("-");
            } else if (a2 != null && a2.getAmount() != null && a2.getAmount().equalsIgnoreCase("-")) {
                a3.setAmount("-");
            }
        } else {
            if (a1.getAmount() != null && a2.getAmount() != null) {
                try {
                    // Example: "1.5" and "2" give "3.50"; Locale.ENGLISH keeps a dot as decimal
                    // separator regardless of device locale.
                    a3.setAmount(String.format(Locale.ENGLISH, "%.2f", (Float.parseFloat(a1.getAmount()) + Float.parseFloat(a2.getAmount()))));
                } catch (NumberFormatException nfe) {
                    // Non-numeric amounts such as "a pinch" make the sum "0.0" rather than
                    // failing.
                    a3.setAmount("0.0");
                    nfe.printStackTrace();
                }
            } else if (a1.getAmount() != null) {
                a3.setAmount(a1.getAmount());
            } else if (a2.getAmount() != null) {
                a3.setAmount(a2.getAmount());
            }
        }

        // Label, unit and name prefer a1's non-null value, else a2's.
        if (a1 != null || a1 != null) {
            if (a1.getLabel() != null)
                a3.setLabel(a1.getLabel());
            else if (a2 != null && a2.getLabel() != null)
                a3.setLabel(a2.getLabel());

            if (a1.getUnit() != null)
                a3.setUnit(a1.getUnit());
            else if (a2 != null && a2.getUnit() != null)
                a3.setUnit(a2.getUnit());

            if (a1.getName() != null)
                a3.setName(a1.getName());
            else if (a2 != null && a2.getName() != null)
                a3.setName(a2.getName());


        }


        return a3;
    }

    /**
     * @return the element-wise sums if both lists have the same size, otherwise the longer list
     */
    public static List<AmountEntry> sumAll(List<AmountEntry> l1, List<AmountEntry> l2) {
        List<AmountEntry> amountEntries = new ArrayList<>();
        // Equal sizes are paired by index; e.g. sizes 3 and 3 give three sums, sizes 3 and 2
        // return the size-3 list unchanged.
        if (l1.size() == l2.size()) {
            for (int i = 0; i < l1.size(); i++)
                amountEntries.add(sum(l1.get(i), l2.get(i)));
            return amountEntries;
        } else {
            if (l1.size() > l2.size())
                return l1;
            else return l2;
        }
    }

    public String getLabel() {
        return label;
    }

    // the position is not stored
    public void setPosition(int position) {
    }

    public AmountEntry() {
    }

    public String getNote() {
        return note;
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getUnit() {
        return unit;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getValue() {
        return amount;
    }
}
