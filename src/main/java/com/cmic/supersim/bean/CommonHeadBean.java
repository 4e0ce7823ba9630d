/*
 * Shared head fields for the generic wrapper: response time as a long, plus sign and transaction
 * id strings.
 */
package com.cmic.supersim.bean;

public class CommonHeadBean {

    /**
     * Primitive long, so it reads 0 when never set.
     */
    private long respTime;
    private String sign;
    private String transactionId;

    public long getRespTime() {
        return respTime;
    }

    public String getSign() {
        return sign;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setRespTime(long respTime) {
        this.respTime = respTime;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
