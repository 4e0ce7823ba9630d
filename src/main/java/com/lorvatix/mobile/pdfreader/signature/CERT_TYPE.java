package com.lorvatix.mobile.pdfreader.signature;

/**
 * 证书类型; the engine reports the ordinal.
 */
public enum CERT_TYPE {
    /**
     * Order matches the engine's ordinals; adding or reordering entries changes every mapping.
     */
    RSA1024, RSA2048, SM2
}
