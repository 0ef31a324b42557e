/*
 * Rewrites a recipe quantity and unit for display in the other measurement system. formatQuantity
 * picks a converter by testing the unit against the static alias arrays through matchesUnit, then
 * appends the new unit label to the converted number. Each converter parses the text as a float,
 * multiplies by a fixed factor, rounds to two decimals and returns the number as text. The class
 * keeps no instance state, so one instance can serve any number of calls.
 */
package cc.seltavik.com.chefchili.utils;

public class IngredientFormatter {
    /**
     * Aliases are compared case-insensitively after trimming each alias, but the unit passed in is
     * not trimmed, so " oz" matches nothing; the inch alias includes its dot, so a bare "in" is
     * not converted.
     */
    private final static String[] inchUnits = {"in."};
    private final static String[] ozUnits = {"oz"};
    private final static String[] clUnits = {"cl"};
    private final static String[] cmUnits = {"cm"};
    private final static String[] literUnits = {"l"};
    private final static String[] mlUnits = {"ml"};
    private final static String[] pintUnits = {"pints", "pint"};
    private final static String[] quartUnits = {"quart", "quarts"};
    private final static String[] shotUnits = {"shot", "shots"};
    private final static String[] poundUnits = {"lb", "lbs", "pound", "pounds"};
    private final static String[] kgUnits = {"kg"};
    /**
     * Both grams aliases feed gramToOz; equalsIgnoreCase also lets "G" or "GM" through.
     */
    private final static String[] gramUnits = {"gm", "g"};
    private final static String[] gallonUnits = {"gal", "gals", "gallon"};
    /**
     * The single alias needs exactly one space, so "floz" or "fl. oz" falls through to the
     * unconverted branch.
     */
    private final static String[] flOzUnits = {"fl oz"};

    // Unit conversions, rounded to two decimals
    private String clToFlOz(String val) {
        // Every converter follows this pattern. Text that doesn't parse, such as "1/2" or "1,5",
        // is logged and thrown, and formatQuantity then shows it unconverted. Example: "100" cl ×
        // 0.338135 = 33.8135, which rounds to 33.81.
        float num;
        try {
            num = Float.parseFloat(val.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            throw e;
        }

        num = (float) (num * 0.338135);
        // Math.round(float) returns an int, so the result is exact only while num * 100 fits in an
        // int; the cast back to float before dividing by 100 keeps the two decimals.
        num = (float) Math.round(num * 100) / 100;
        // Float-to-String concatenation always shows a decimal point, so whole results read like
        // "66.0" rather than "66".
        return num + "";
    }

    private String cmToIn(String val){
        float num;
        try{
            num = Float.parseFloat(val.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            throw e;
        }

        // Example: "10" cm × 0.393701 = 3.93701, which becomes 393.701, rounds to 394 and returns
        // "3.94".
        num = (float) (num * 0.393701);
        num = (float) Math.round(num * 100) / 100;
        return num + "";
    }

    private String flOzToMl(String val){
        float num;
        try{
            num = Float.parseFloat(val.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            throw e;
        }

        // Example: "2" fl oz × 29.574 = 59.148, which becomes 5914.8, rounds to 5915 and returns
        // "59.15".
        num = (float) (num * 29.574);
        num = (float) Math.round(num * 100) / 100;
        return num + "";
    }

    private String galToL(String val) {
        float num;
        try {
            num = Float.parseFloat(val.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            throw e;
        }

        num = (float) (num * 3.78541);
        num = (float) Math.round(num * 100) / 100;
        return num + "";
    }

    private String gramToOz(String val)
    {
        float num;
        try {
            // Only this converter strips "*" before parsing, so "100*" parses as 100 and gives
            // 3.5274, returned as "3.53"; formatQuantity puts the asterisk back after the number.
            // Other converters throw on "*", and the input is then shown unconverted.
            num = Float.parseFloat(val.trim().replace("*", ""));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            throw e;
        }

        num = (float) (num * 0.035274);
        num = (float) Math.round(num * 100) / 100;
        return num + "";
    }

    private String inToCm(String val){
        float num;
        try{
            num = Float.parseFloat(val.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            throw e;
        }

        num = (float) (num * 2.54);
        num = (float) Math.round(num * 100) / 100;
        return num + "";
    }

    private String kgToLb(String val){
        float num;
        try{
            num = Float.parseFloat(val.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            throw e;
        }

        // Example: "5" kg × 2.20462 = 11.0231, which rounds to "11.02".
        num = (float) (num * 2.20462);
        num = (float) Math.round(num * 100) / 100;
        return num + "";
    }

    private String lToGal(String val) {
        float num;
        try {
            num = Float.parseFloat(val.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            throw e;
        }

        // Example: "2" l × 0.264172 = 0.528344, which becomes 52.8344, rounds to 53 and returns
        // "0.53".
        num = (float) (num * 0.264172);
        num = (float) Math.round(num * 100) / 100;
        return num + "";
    }

    private String mlToFlOz(String val){
        float num;
        try{
            num = Float.parseFloat(val.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            throw e;
        }

        num = (float) (num * 0.0338135);
        num = (float) Math.round(num * 100) / 100;
        return num + "";
    }

    private String ozToGram(String val){
        float num;
        try{
            num = Float.parseFloat(val.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            throw e;
        }

        // Example: "4" oz × 28.3495 = 113.398, which becomes 11339.8, rounds to 11340 and returns
        // "113.4".
        num = (float) (num * 28.3495);
        num = (float) Math.round(num * 100) / 100;
        return num + "";
    }

    private String pintToL(String val) {
        float num;
        try {
            num = Float.parseFloat(val.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            throw e;
        }

        // Example: "2" pints × 0.473176 = 0.946352, which rounds to "0.95".
        num = (float) (num * 0.473176);
        num = (float) Math.round(num * 100) / 100;
        return num + "";
    }

    private String lbToKg(String val){
        float num;
        try{
            num = Float.parseFloat(val.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            throw e;
        }

        num = (float) (num * 0.453592);
        num = (float) Math.round(num * 100) / 100;
        return num + "";
    }

    private String quartToL(String val){
        float num;
        try{
            num = Float.parseFloat(val.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            throw e;
        }

        // Example: "4" quarts × 0.946353 = 3.785412, which rounds to "3.79".
        num = (float) (num * 0.946353);
        num = (float) Math.round(num * 100) / 100;
        return num + "";
    }

    private String shotToMl(String val){
        float num;
        try{
            num = Float.parseFloat(val.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            throw e;
        }

        // One shot is taken as 44 ml
        num = num * 44f;
        // Example: "1.5" shots × 44 = 66, returned as "66.0".
        num = (float) Math.round(num * 100) / 100;
        return num + "";
    }

    // Check if the unit is available in the list
    private boolean matchesUnit(String value, String[] units) {
        // A null value never equals an alias, so a null unit matches no array and formatQuantity
        // takes its unconverted branch.
        boolean matches = false;
        for (String item : units) {
            if(item.trim().equalsIgnoreCase(value)) {
                matches = true;
                break;
            }
        }
        return matches;
    }

    // Main method to convert quantity based on unit system
    public String formatQuantity(boolean useMetricUnits, String quantityRaw, String unitRaw) {
        // Only units of the other system are converted: with metric on, imperial units become
        // metric, and the reverse when it is off. Unknown units, and an empty or "-" quantity,
        // pass through as "quantity unit", as does a quantity that doesn't parse. A null quantity
        // returns unitRaw alone.
        String quantity = null;
        try {
            // Return the unit alone if quantity is zero
            if (quantityRaw != null
                    && (quantityRaw.trim().equalsIgnoreCase("0") || quantityRaw.trim().equalsIgnoreCase("0.0"))) {
                return unitRaw;
            }

            // The "-" test is not trimmed, so " - " reaches a converter, fails to parse and is
            // shown unconverted through the catch below.
            if (quantityRaw != null && AppUtils.isNotEmptyString(quantityRaw) && !quantityRaw.equalsIgnoreCase("-")) {
                // Each branch is an if-else chain over exact alias matches, so only the first
                // array that contains the unit is used.
                if (useMetricUnits) {
                    if (matchesUnit(unitRaw, poundUnits)) {
                        quantity = lbToKg(quantityRaw) + " Kg(s)";
                    } else if (matchesUnit(unitRaw, gallonUnits)) {
                        quantity = galToL(quantityRaw) + " L";
                    } else if (matchesUnit(unitRaw, flOzUnits)) {
                        quantity = flOzToMl(quantityRaw) + " ml";
                    } else if (matchesUnit(unitRaw, inchUnits)) {
                        quantity = inToCm(quantityRaw) + " cm(s)";
                    } else if (matchesUnit(unitRaw, ozUnits)) {
                        quantity = ozToGram(quantityRaw) + " gm(s)";
                    } else if (matchesUnit(unitRaw, pintUnits)) {
                        quantity = pintToL(quantityRaw) + " L";
                    } else if (matchesUnit(unitRaw, quartUnits)) {
                        quantity = quartToL(quantityRaw) + " L";
                    } else if (matchesUnit(unitRaw, shotUnits)) {
                        quantity = shotToMl(quantityRaw) + " ml";
                    } else {
                        quantity = quantityRaw + " " + unitRaw;
                    }
                } else {
                    if (matchesUnit(unitRaw, kgUnits)) {
                        quantity = kgToLb(quantityRaw) + " lb(s)";
                    } else if (matchesUnit(unitRaw, clUnits)) {
                        quantity = clToFlOz(quantityRaw) + " fl oz";
                    } else if (matchesUnit(unitRaw, cmUnits)) {
                        quantity = cmToIn(quantityRaw) + " in.(s)";
                    } else if (matchesUnit(unitRaw, gramUnits)) {
                        // The asterisk marker is kept for grams only: "100*" g becomes "3.53* oz",
                        // while "100" g becomes "3.53 oz".
                        if (quantityRaw.contains("*")) {
                            quantity = gramToOz(quantityRaw) + "* oz";
                        } else {
                            quantity = gramToOz(quantityRaw) + " oz";
                        }
                    } else if (matchesUnit(unitRaw, literUnits)) {
                        quantity = lToGal(quantityRaw) + " gal";
                    } else if (matchesUnit(unitRaw, mlUnits)) {
                        quantity = mlToFlOz(quantityRaw) + " fl oz";
                    } else {
                        quantity = quantityRaw + " " + unitRaw;
                    }
                }
            } else if (quantityRaw != null) {
                quantity = quantityRaw + " " + unitRaw;
            }
        } catch (Exception e) {
            e.printStackTrace();
            quantity = quantityRaw + " " + unitRaw;
        }

        // quantity is still null here only when quantityRaw was null, because every other path
        // assigns it or has already returned.
        if(quantity == null)
            return unitRaw;
        else
            return quantity;
    }
}
