/*
 * Wraps native timestamp routines behind one lazily created shared instance, whose constructor
 * runs the native init before any other native method can be reached. A caller builds a timestamp
 * request from either the original data or a precomputed digest. The response from the timestamp
 * server is then passed back in one of two ways: merged into an existing CMS signature, or
 * combined with a PKCS#1 signature and its certificate into a new PKCS#7 structure. Each public
 * method checks its arguments in Java first, then calls its private native counterpart and unwraps
 * the returned JniResult with getResult.
 */
package com.lorvatix.mobile.pdfreader.timestamp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvatix.mobile.pdfreader.core.JniResult;
import com.lorvatix.mobile.pdfreader.exception.CFCAPDFException;
import com.lorvatix.mobile.pdfreader.util.Preconditions;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 外部使用的类,用于和时间戳相关的操作,使用单例模式
 */
public class CFCATimestamp {

    /**
     * Holds the single instance; it stays null until the first getInstance call.
     */
    private static CFCATimestamp instance;

    /**
     * 单例模式,保证只有一个和时间戳相关的实例
     */
    public static CFCATimestamp getInstance() {
        // Lazy creation: the constructor, and so the native init, runs only when a call finds no
        // instance yet.
        if (instance == null) {
            instance = new CFCATimestamp();
        }
        return instance;
    }

    /**
     * Private, so instances come only through getInstance; running init here prepares the native
     * side before any public method can be called.
     */
    private CFCATimestamp() {
        init();
    }

    /**
     * Native counterparts of the public methods: they receive arguments the Java wrappers have
     * already checked and return a JniResult rather than raw bytes.
     */
    @NonNull
    private native JniResult<byte[]> updateTimestampInternal(@NonNull byte[] p7Bytes, @NonNull byte[] timestampResp);

    @NonNull
    private native JniResult<byte[]> generateTimestampReqInternal(int hashType, @NonNull byte[] data);

    @NonNull
    private native JniResult<byte[]> generateTimestampReqByHashInternal(int hashType, @NonNull byte[] hashData);

    @NonNull
    private native JniResult<byte[]> encodeP7WithTimestampInternal(@NonNull byte[] signedData,
                                                                   @NonNull byte[] certBytes,
                                                                   @NonNull byte[] timestampResp,
                                                                   @Nullable byte[] data,
                                                                   boolean needData,
                                                                   int signHash);

    /**
     * 初始化时间戳,在构造时执行
     */
    private native void init();

    /**
     * 把pkcs1格式的签名原文,证书,时间戳原文编码为pkcs7结构体
     *
     * @param pkcs1Signature 待编码的pkcs1格式的签名原文
     * @param certBytes      与签名原文相对应的证书
     * @param timestampResp  时间戳服务器返回的时间戳原文
     * @param data           待签名的明文数据,当needData为true时需要此参数
     * @param needData       是否需要把待签名的明文数据编码入结果中,需要的话传true
     * @param signHash       签名原文进行hash时所用的hash算法(1, 2 或 3)
     * @return 编码后的结果
     * @throws CFCAPDFException 捕获此异常
     */
    public byte[] encodeP7WithTimestamp(@NonNull byte[] pkcs1Signature,
                                        @NonNull byte[] certBytes,
                                        @NonNull byte[] timestampResp,
                                        @Nullable byte[] data,
                                        boolean needData,
                                        @TimestampEncodeHash int signHash)
            throws CFCAPDFException {
        Preconditions.checkNotNull(pkcs1Signature, "pkcs1Signature is null");
        Preconditions.checkNotNull(certBytes, "certificate is null");
        Preconditions.checkNotNull(timestampResp, "timestampResp is null");
        // needData true requires data, while with needData false data may be null and is passed
        // through as is; for example (false, null) passes but (true, null) is rejected.
        Preconditions.checkArgument(!needData || data != null, "src is null and withSrc is true");
        // Only 1, 2 or 3 pass, and any other value is rejected before native code runs, because
        // the parameter's annotation does not enforce a range.
        Preconditions.checkArgument(
                signHash == 1
                        || signHash == 2
                        || signHash == 3,
                "hashType must be RSA_WITH_SHA1 or RSA_WITH_SHA256 or SM2_WITH_SM3");
        // The encoded bytes come from the native side and are unwrapped here; failures surface as
        // the CFCAPDFException the method declares.
        return encodeP7WithTimestampInternal(pkcs1Signature, certBytes, timestampResp, data, needData, signHash).getResult();
    }

    /**
     * 输入待签名的原文,生成时间戳的请求,请求用于服务器请求时间戳
     *
     * @param targetHash 时间戳PKCS#7签名结构中的签名结果所使用的摘要算法(1 或 2)
     * @param data       待签名的原文
     * @return 时间戳的请求
     * @throws CFCAPDFException 捕获此异常
     */
    public byte[] generateTimestampReq(@TimestampReqHash int targetHash,
                                       @NonNull byte[] data)
            throws CFCAPDFException {
        // Requests accept only 1 or 2, a narrower set than the 1 to 3 allowed by
        // encodeP7WithTimestamp; the hash is checked before data, so a bad hash with null data
        // reports the hash error.
        Preconditions.checkArgument(targetHash == 1 || targetHash == 2,
                "hashType must be RSA_WITH_SHA1 or RSA_WITH_SHA256");
        Preconditions.checkNotNull(data, "data is null");
        return generateTimestampReqInternal(targetHash, data).getResult();
    }

    /**
     * 输入待签名数据的摘要,生成时间戳的请求,请求用于服务器请求时间戳
     *
     * @param targetHash 时间戳PKCS#7签名结构中的签名结果所使用的摘要算法(1 或 2)
     * @param hashData   待签名数据摘要
     * @return 时间戳的请求
     * @throws CFCAPDFException 捕获此异常
     */
    public byte[] generateTimestampReqByHash(
            @TimestampReqHash int targetHash,
            @NonNull byte[] hashData)
            throws CFCAPDFException {
        // Same hash rule and check order as generateTimestampReq; the difference is that the
        // caller supplies the digest instead of the original data.
        Preconditions.checkArgument(targetHash == 1 || targetHash == 2,
                "hashType must be RSA_WITH_SHA1 or RSA_WITH_SHA256");
        Preconditions.checkNotNull(hashData, "hashData is null");
        return generateTimestampReqByHashInternal(targetHash, hashData).getResult();
    }

    /**
     * 把CMS格式的签名结果按照服务器返回的时间戳来更新为包含时间戳的新结构并返回
     *
     * @param cmsSign       CMS格式的签名结果
     * @param timestampResp 时间戳服务器返回的时间戳原文
     * @return 新的包含时间戳的新CMS格式签名结果
     * @throws CFCAPDFException 捕获此异常
     */
    public byte[] updateTimestamp(@NonNull byte[] cmsSign, @NonNull byte[] timestampResp)
            throws CFCAPDFException {
        // Only null checks happen in Java; the contents of both arrays reach native code
        // unexamined here.
        Preconditions.checkNotNull(cmsSign, "pkcs7Signature is null");
        Preconditions.checkNotNull(timestampResp, "timestampResp is null");
        return updateTimestampInternal(cmsSign, timestampResp).getResult();
    }

    /**
     * These annotations are source-only markers with no members, so they document the intended
     * values but enforce nothing; the range checks in the methods are what reject bad values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TimestampReqHash {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TimestampEncodeHash {
    }
}
