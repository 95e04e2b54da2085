// Stand-in for the eBay CAL transaction helper (not served by any registry): the top transaction of the current thread.
package com.ebay.kernel.calwrapper;

public final class CalTransactionHelper {

    private static final ThreadLocal<CalTransaction> TOP = new ThreadLocal<CalTransaction>();

    private CalTransactionHelper() {
    }

    /** The current thread's top transaction, never null: a new, unnamed one when none is open. */
    public static CalTransaction getTopTransaction() {
        CalTransaction top = TOP.get();
        if (top == null) {
            top = new CalTransaction();
            TOP.set(top);
        }
        return top;
    }

    /** Ends the current thread's top transaction. */
    public static void completeTopTransaction() {
        TOP.remove();
    }
}
