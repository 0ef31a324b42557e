// Stand-in for com.google.firebase.firestore.FieldValue (Firebase Firestore, not served here):
// the increment sentinel, applied by the in-process store when the write commits.
package com.google.firebase.firestore;

/**
 * A value computed by the store from the stored one at write time.
 */
public abstract class FieldValue {

    FieldValue() {
    }

    /**
     * Adds the operand to a stored number; a missing or non-numeric field becomes the operand.
     */
    public static FieldValue increment(long l) {
        return new Increment(l);
    }

    abstract Object apply(Object current);

    static final class Increment extends FieldValue {
        private final Number operand;

        Increment(Number operand) {
            this.operand = operand;
        }

        @Override
        Object apply(Object current) {
            if (!(current instanceof Number)) {
                return operand;
            }
            Number base = (Number) current;
            if (base instanceof Double || operand instanceof Double) {
                return base.doubleValue() + operand.doubleValue();
            }
            return base.longValue() + operand.longValue();
        }
    }
}
