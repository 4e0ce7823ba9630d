package com.dalvavex.sdk.live.enums;

/**
 * Live check actions; the value is the action code the face engine takes.
 */
public enum ActionType {
    NOD(0, "点头"),
    SHAKE(1, "摇头"),
    MOUTH(2, "张嘴"),
    EYE(3, "眨眼");

    private final int value;
    private final String label;

    ActionType(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
