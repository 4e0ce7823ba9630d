package com.lorvatix.mobile.pdfreader.signature;

import android.os.Parcelable;

import java.util.Date;

/**
 * 签名证书信息
 */
public interface CFCACertificate extends Parcelable {

    CERT_TYPE getCert();

    /**
     * @return the DER encoding in Base64
     */
    String getCertEncode();

    /**
     * Same certificate as getCertEncode, as raw DER bytes.
     */
    byte[] getDercode();

    String getIssuerDN();

    KEY_USAGE getKeyUsage();

    /**
     * End of validity; together with getNotBefore it bounds the validity period.
     */
    Date getNotAfter();

    Date getNotBefore();

    String getSerialNumber();

    String getSubjectCN();

    String getSubjectDN();

    /**
     * @return the SM2 Z value, or null for other key types
     */
    byte[] getzValue();
}
