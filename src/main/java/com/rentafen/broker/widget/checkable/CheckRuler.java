package com.rentafen.broker.widget.checkable;

/**
 * One validation rule of a {@link com.rentafen.broker.widget.BrokerTableCell}: the caller's rule
 * tells whether the cell's text passes, and the message shown when it does not.
 */
public interface CheckRuler {

    /**
     * True when the text passes; getErrorMsg is for a false result.
     */
    boolean check(String text);

    String getErrorMsg();
}
