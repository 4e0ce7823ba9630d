/*
 * Wraps one DER-encoded certificate whose details are extracted by the native method
 * parseCertificate, from libraries loaded when the class is initialised. The byte-array
 * constructor requires parseCertificate to return 0 and throws otherwise; on success it keeps the
 * raw DER bytes and their Base64 text. Private setters turn raw values into fields: integers
 * become enum constants and validity times are scaled from seconds to milliseconds. Instances
 * cross Android processes through Parcel, with each enum written as its ordinal and null written
 * as -1.
 */
package com.lorvatix.mobile.pdfreader.signature.impl;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.lorvatix.mobile.pdfreader.signature.CERT_TYPE;
import com.lorvatix.mobile.pdfreader.signature.CFCACertificate;
import com.lorvatix.mobile.pdfreader.signature.KEY_USAGE;
import com.lorvatix.mobile.pdfreader.util.log.Logger;

import java.util.Arrays;
import java.util.Date;

/**
 * CFCACertificate的实现
 */
public class CFCACertificateImpl implements Parcelable, CFCACertificate {

    private String certEncode;
    private String serialNumber;
    private String issuerDN;
    private long notBefore;
    private long notAfter;
    private String subjectDN;
    private String subjectCN;
    private CERT_TYPE cert;
    private KEY_USAGE usage;
    private byte[] derCode;
    private byte[] zValue;

    /**
     * Reads fields in the same order that writeToParcel writes them.
     */
    protected CFCACertificateImpl(Parcel in) {
        this.certEncode = in.readString();
        this.serialNumber = in.readString();
        this.issuerDN = in.readString();
        this.notBefore = in.readLong();
        this.notAfter = in.readLong();
        this.subjectDN = in.readString();
        this.subjectCN = in.readString();
        this.derCode = in.createByteArray();
        int tmpCert = in.readInt();
        // -1 restores null; any other value indexes values(), so both ends must share the same
        // enum declaration order.
        this.cert = tmpCert == -1 ? null : CERT_TYPE.values()[tmpCert];
        int tmpUsage = in.readInt();
        this.usage = tmpUsage == -1 ? null : KEY_USAGE.values()[tmpUsage];
    }

    static {
        // Runs once at class initialisation, before any constructor, including the Parcel one; if
        // a library cannot be loaded, class initialisation fails.
        System.loadLibrary("cfcaMLog");
        System.loadLibrary("cfcaSign");
    }

    public CFCACertificateImpl(byte[] der) {
        // A nonzero result means the bytes could not be parsed; the thrown exception leaves no
        // usable instance.
        int result = parseCertificate(der);
        if (result != 0) {
            Logger.error("ContentValues", "derCode error");
            throw new RuntimeException("Parse certificate failed");
        }
        setDerCode(der);
        // NO_WRAP produces one line of Base64 with no line breaks.
        setCertEncode(Base64.encodeToString(der, Base64.NO_WRAP));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public CERT_TYPE getCert() {
        return cert;
    }

    @Override
    public String getCertEncode() {
        return certEncode;
    }

    @Override
    public byte[] getDercode() {
        return derCode;
    }

    @Override
    public String getIssuerDN() {
        return issuerDN;
    }

    @Override
    public KEY_USAGE getKeyUsage() {
        return usage;
    }

    @Override
    public Date getNotAfter() {
        // A new Date is returned on each call, so callers cannot change the stored millisecond
        // value.
        return new Date(notAfter);
    }

    @Override
    public Date getNotBefore() {
        return new Date(notBefore);
    }

    @Override
    public String getSerialNumber() {
        return serialNumber;
    }

    @Override
    public String getSubjectCN() {
        return subjectCN;
    }

    @Override
    public String getSubjectDN() {
        return subjectDN;
    }

    @Override
    public byte[] getzValue() {
        // Returns a copy, so changes made by a caller do not reach the stored bytes.
        return zValue == null ? null : Arrays.copyOf(zValue, zValue.length);
    }

    /**
     * Any value that matches neither RSA ordinal, including an out-of-range one, becomes SM2.
     */
    private CERT_TYPE convertToCert(int type) {
        if (type == CERT_TYPE.RSA1024.ordinal()) {
            return CERT_TYPE.RSA1024;
        }
        if (type == CERT_TYPE.RSA2048.ordinal()) {
            return CERT_TYPE.RSA2048;
        }
        return CERT_TYPE.SM2;
    }

    /**
     * Values outside the first three ordinals all fall back to USAGE_SIGN_AND_ENCRYPT.
     */
    private KEY_USAGE convertToUage(int usage) {
        if (usage == KEY_USAGE.USAGE_NONE.ordinal()) {
            return KEY_USAGE.USAGE_NONE;
        }
        if (usage == KEY_USAGE.USAGE_SIGN.ordinal()) {
            return KEY_USAGE.USAGE_SIGN;
        }
        if (usage == KEY_USAGE.USAGE_ENCRYPT.ordinal()) {
            return KEY_USAGE.USAGE_ENCRYPT;
        }
        return KEY_USAGE.USAGE_SIGN_AND_ENCRYPT;
    }

    private native int parseCertificate(byte[] der);

    private void setCertEncode(String base64) {
        this.certEncode = base64;
    }

    private void setCertType(int certType) {
        this.cert = convertToCert(certType);
    }

    private void setDerCode(byte[] derCode) {
        this.derCode = derCode;
    }

    private void setIssuerDN(String dn) {
        this.issuerDN = dn;
    }

    private void setKeyUsage(int keyUsage) {
        this.usage = convertToUage(keyUsage);
    }

    private void setNotAfter(long notAfter) {
        // Seconds become milliseconds for Date; 1,600,000,000 is stored as 1,600,000,000,000.
        this.notAfter = notAfter * 1000L;
    }

    private void setNotBefore(long notBefore) {
        // Uses the same seconds-to-milliseconds scaling as setNotAfter, so both bounds are in the
        // same unit for getNotBefore.
        this.notBefore = notBefore * 1000L;
    }

    private void setSerialNumber(String serial) {
        this.serialNumber = serial;
    }

    private void setSubjectCN(String cn) {
        this.subjectCN = cn;
    }

    private void setSubjectDN(String dn) {
        this.subjectDN = dn;
    }

    private void setzValue(byte[] zValue) {
        this.zValue = zValue;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.certEncode);
        dest.writeString(this.serialNumber);
        dest.writeString(this.issuerDN);
        dest.writeLong(this.notBefore);
        dest.writeLong(this.notAfter);
        dest.writeString(this.subjectDN);
        dest.writeString(this.subjectCN);
        dest.writeByteArray(this.derCode);
        // Null cannot be written as an ordinal, so -1 marks it; the Parcel constructor reverses
        // this mapping.
        dest.writeInt(this.cert == null ? -1 : this.cert.ordinal());
        dest.writeInt(this.usage == null ? -1 : this.usage.ordinal());
    }

    public static final Creator<CFCACertificateImpl> CREATOR = new Creator<CFCACertificateImpl>() {
        @Override
        public CFCACertificateImpl createFromParcel(Parcel source) {
            return new CFCACertificateImpl(source);
        }

        @Override
        public CFCACertificateImpl[] newArray(int size) {
            return new CFCACertificateImpl[size];
        }
    };
}
