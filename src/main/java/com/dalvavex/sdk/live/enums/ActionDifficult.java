package com.dalvavex.sdk.live.enums;

/**
 * How strictly the face engine judges an action; the value is the level code it takes.
 */
public enum ActionDifficult {
    EASY(0),
    NORMAL(1),
    HARD(2);

    private final int value;

    ActionDifficult(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
