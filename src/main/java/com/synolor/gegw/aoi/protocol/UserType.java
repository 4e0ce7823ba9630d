package com.synolor.gegw.aoi.protocol;

/**
 * Registering user: a mobile number holder (TYPE=1 on the wire) or a client without a number
 * (TYPE=0).
 */
public enum UserType {
    /**
     * Wire form is the TYPE text, not the ordinal; REG maps between them.
     */
    Mobile, NoneNumber
}
