/*
 * Holds the outcome of checking one document signature, built through package-level setters and
 * passed between Android components as a Parcelable. The setters take raw byte arrays: reason,
 * location and contact are decoded as UTF-16, the certificate is parsed into a
 * CFCACertificateImpl, and the signing time is rewritten into a fixed text form. isTimeValidate
 * later parses that stored time and compares it with the certificate's validity window, so the
 * format written in setSignTime and TIME_PATTERN_ORI must stay in step. Parcel reading and writing
 * use the same field order.
 */
package com.lorvatix.mobile.pdfreader.signature;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lorvatix.mobile.pdfreader.signature.impl.CFCACertificateImpl;
import com.lorvatix.mobile.pdfreader.util.ByteUtils;
import com.lorvatix.mobile.pdfreader.util.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 签名校验结果
 */
public class VerifySignatureResult implements Parcelable {

    /**
     * Group 1 is the text after the first colon up to the first '+', '-' or 'Z'; group 2 is that
     * sign character; group 3 is the rest, the zone offset.
     */
    private static final Pattern TIME_PATTERN = Pattern.compile(":(.*?)([+\\-Z])(.*)");
    private static final String TIME_PATTERN_ORI = "yyyy/MM/dd HH:mm:ss z";
    /**
     * Suffix that setSignTime forces onto the zone offset, so every stored time ends in minutes
     * written as '00'.
     */
    private static final String TIME_ZONE_END = "'00'";

    /**
     * 证书签发方不在信任列表中
     */
    public final static int ERROR_CERT_PARTIAL_CHAIN = -1610149837;
    /**
     * 证书已吊销，或证书吊销列表过期，或与验证吊销列表相关的策略不符
     */
    public final static int ERROR_CERT_OFFLINE_REVOCATION = -1610149838;
    /**
     * ASN.1格式解析出错
     */
    public final static int ERROR_ASN1_DECODE_FAILED = -1610149823;
    /**
     * 证书的密钥用法无效
     */
    public final static int ERROR_INVALID_KEY_USAGE = -1610145759;


    public static final Creator<VerifySignatureResult> CREATOR = new Creator<VerifySignatureResult>() {
        public VerifySignatureResult createFromParcel(Parcel source) {
            return new VerifySignatureResult(source);
        }

        public VerifySignatureResult[] newArray(int size) {
            return new VerifySignatureResult[size];
        }
    };

    private String reason;
    private String location;
    private String signTime;
    private int sign_validate;// 1:有效 0:无效
    /**
     * 0 means the certificate chain check passed; any other value is an error code, which may be
     * one of the ERROR_ constants above.
     */
    private int cert_validate;
    private String autherContact;
    private CFCACertificate certificate;
    private byte[] signatureContent;

    public VerifySignatureResult() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value.
     */
    protected VerifySignatureResult(Parcel in) {
        this.reason = in.readString();
        this.location = in.readString();
        this.signTime = in.readString();
        this.sign_validate = in.readInt();
        this.cert_validate = in.readInt();
        this.autherContact = in.readString();
        this.signatureContent = in.createByteArray();
        this.certificate = in.readParcelable(CFCACertificate.class.getClassLoader());

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 获取签名作者联系方式
     *
     * @return 签名作者联系方式
     */
    public String getAutherContact() {
        return autherContact;
    }

    /**
     * 获取签名证书
     *
     * @return 签名使用的证书
     */
    public CFCACertificate getCertificate() {
        return certificate;
    }

    /**
     * 获取签名处
     *
     * @return 签名处
     */
    public String getLocation() {
        return location;
    }

    /**
     * 获取签名理由
     *
     * @return 签名的理由
     */
    public String getReason() {
        return reason;
    }

    /**
     * 获取签名作者证书的主题
     *
     * @return 作者证书的主题
     */
    public String getSignAuther() {
        // Returns an empty string rather than null when no certificate was set or setCertificate
        // failed to parse one.
        return certificate != null ? certificate.getSubjectDN() : "";
    }

    /**
     * 获取签名时间
     *
     * @return 如果签名未包含时间则返回为空
     */
    public String getSignTime() {
        return signTime;
    }

    public byte[] getSignatureContent() {
        return signatureContent;
    }

    /**
     * 获取verifyCertificateChain方法返回值
     *
     * @return 错误码（0:验证通过 其他：验证失败）
     */
    public int getVerifyCertificateChainError() {
        return cert_validate;
    }

    /**
     * 判断证书链是否有效
     *
     * @return true 证书链有效 false 证书链无效
     */
    public boolean isCertificateValid() {
        return cert_validate == 0;
    }

    /**
     * 判断签名是否有效
     *
     * @return true 签名有效 false 签名无效 ps:注意,信息被篡改也会验签失败，此时返回false
     */
    public boolean isSignatureValid() {
        // Only the value 1 counts as valid; 0 or any other value returns false.
        return sign_validate == 1;
    }

    /**
     * 判断签名时间是否在证书的过期时间范围内
     *
     * @return true 是 false 不是
     */
    public boolean isTimeValidate() {
        // A signature without a time is treated as within range.
        if (TextUtils.isEmpty(signTime)) {
            return true;
        }
        if (certificate == null) {
            return false;
        }

        Date before = certificate.getNotBefore();
        Date after = certificate.getNotAfter();
        // Built per call, since SimpleDateFormat keeps parse state and is not shared.
        DateFormat format = new SimpleDateFormat(TIME_PATTERN_ORI);
        // Removes the quotes that setSignTime adds, so "2020/01/01 12:00:00 +08'00'" becomes
        // "2020/01/01 12:00:00 +0800" before it is parsed with the zone pattern.
        String date = signTime.replaceAll("'", "");
        Date d;
        try {
            d = format.parse(date);
        } catch (ParseException ex) {
            // A time that cannot be parsed is also treated as within range.
            return true;
        }
        // Both bounds are inclusive: a time equal to notBefore or notAfter passes.
        return !(before.getTime() > d.getTime() || d.getTime() > after.getTime());
    }

    void setAutherContact(byte[] autherContact) {
        try {
            // Java's "UTF-16" charset reads a byte-order mark if one is present and otherwise
            // decodes as big-endian.
            this.autherContact = new String(autherContact, "UTF-16");
        } catch (UnsupportedEncodingException e) {
            this.autherContact = "";
        }
    }

    void setCertValidate(int cert_validate) {
        this.cert_validate = cert_validate;
    }

    void setCertificate(byte[] certificate) {
        // Any exception, including the RuntimeException that CFCACertificateImpl throws when
        // parsing fails, leaves certificate null, which makes getSignAuther return "" and
        // isTimeValidate return false whenever a time is present.
        try {
            this.certificate = new CFCACertificateImpl(certificate);
        } catch (Exception e) {
            this.certificate = null;
        }
    }

    void setLocation(byte[] location) {
        try {
            this.location = new String(location, "UTF-16");
        } catch (UnsupportedEncodingException e) {
            this.location = "";
        }
    }

    public void setReason(byte[] reason) {
        try {
            this.reason = new String(reason, "UTF-16");
        } catch (UnsupportedEncodingException e) {
            this.reason = "";
        }
    }

    void setSignTime(byte[] signTime) {
        try {
            String original = new String(signTime, "UTF-8");
            Matcher matcher = TIME_PATTERN.matcher(original);
            if (matcher.find()) {
                // Example: "D:20200101120000+08'00'" gives group 1 "20200101120000", group 2 "+"
                // and group 3 "08'00'", which becomes "2020/01/01 12:00:00 +08'00'".
                Date date = CommonUtils.parseDate(matcher.group(1), "yyyyMMddHHmmss");
                String time = CommonUtils.formatDate(date, "yyyy/MM/dd HH:mm:ss");
                String sign = matcher.group(2);
                // A 'Z' (UTC) sign is written as '+' so that the stored time always carries an
                // explicit offset.
                time += " " + ("Z".equals(sign) ? "+" : sign);
                // With 'Z', the offset becomes "00'00'", so the result ends in " +00'00'".
                String tz = "Z".equals(sign) ? "00" + TIME_ZONE_END : matcher.group(3);
                if (!tz.endsWith(TIME_ZONE_END)) {
                    // An offset without the quoted suffix has its last two characters replaced;
                    // "0800" becomes "08'00'".
                    tz = tz.substring(0, tz.length() - 2) + TIME_ZONE_END;
                }
                time += tz;
                this.signTime = time;
            } else {
                // Input without a colon followed by a sign stores an empty time, which
                // isTimeValidate then accepts.
                this.signTime = "";
            }
        } catch (Exception e) {
            // Any failure while decoding, matching or reformatting, including a null array, also
            // stores an empty time.
            this.signTime = "";

        }
    }

    void setSignValidate(int sign_validate) {
        this.sign_validate = sign_validate;
    }

    void setSignatureContent(byte[] signatureContent) {
        this.signatureContent = signatureContent;
    }

    @Override
    public String toString() {
        // Shows the certificate as its Base64 text and the signature bytes through ByteUtils, or
        // "null" for either when it is absent.
        return "VerifySignatureResult{" +
                ", reason='" + reason + '\'' +
                ", location='" + location + '\'' +
                ", signTime='" + signTime + '\'' +
                ", sign_validate=" + sign_validate +
                ", cert_validate=" + cert_validate +
                ", autherContact='" + autherContact + '\'' +
                ", certificate='" + (certificate != null ? certificate.getCertEncode() : "null") + '\'' +
                ", signatureContent='" + (signatureContent != null ? ByteUtils.bytesToString(signatureContent, false) : "null") + '\'' +
                '}';
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.reason);
        dest.writeString(this.location);
        dest.writeString(this.signTime);
        dest.writeInt(this.sign_validate);
        dest.writeInt(this.cert_validate);
        dest.writeString(this.autherContact);
        dest.writeByteArray(this.signatureContent);
        // Written last, so the constructor reads it last with CFCACertificate's class loader.
        dest.writeParcelable(this.certificate, flags);
    }
}
