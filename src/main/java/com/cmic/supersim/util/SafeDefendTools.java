/*
 * Declares the class SafeDefendTools, which has no members.
 */
package com.cmic.supersim.util;

public class SafeDefendTools {

}
