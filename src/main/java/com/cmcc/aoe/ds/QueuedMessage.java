/*
 * Carries one app request between the send queue and the gateway writer: the OutgoingMessage it
 * came from and the frame bytes already coded for the wire.
 */
package com.cmcc.aoe.ds;

import com.cmcc.aoe.db.OutgoingMessage;

/**
 * An app request waiting to be written to the gateway, with its coded bytes.
 */
public class QueuedMessage {
    private String messageId;
    private String sequence;
    private OutgoingMessage message;
    /**
     * When data is null, the gateway writer skips the entry.
     */
    private byte[] data;

    public String getMessageId() { return messageId; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public String getSequence() { return sequence; }
    public void setSequence(String sequence) { this.sequence = sequence; }
    public OutgoingMessage getMessage() { return message; }
    public void setMessage(OutgoingMessage message) { this.message = message; }
    public byte[] getData() { return data; }
    public void setData(byte[] data) { this.data = data; }
}
