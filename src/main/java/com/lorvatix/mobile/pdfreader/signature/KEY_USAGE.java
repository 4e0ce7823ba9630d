package com.lorvatix.mobile.pdfreader.signature;

/**
 * 密钥用法; the engine reports the ordinal.
 */
public enum KEY_USAGE {
    /**
     * Order matches the engine's ordinals; adding or reordering entries changes every mapping.
     */
    USAGE_NONE, USAGE_SIGN, USAGE_ENCRYPT, USAGE_SIGN_AND_ENCRYPT
}
