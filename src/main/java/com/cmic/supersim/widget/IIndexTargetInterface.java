package com.cmic.supersim.widget;

/**
 * A row of an indexed list: getTarget() is the text its index letter is taken from.
 */
public interface IIndexTargetInterface {

    String getTarget();
}
