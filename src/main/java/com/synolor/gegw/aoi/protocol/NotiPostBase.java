/*
 * Shared header parsing and wire encoding for NOTI and POST messages, which carry a body. setValue
 * runs the parent's MSEQ check, then reads addresses, routing, transfer mode, the acknowledgement
 * flag and body metadata, turning each bad value into an AOIMessageException with a status code.
 * toBytes runs validate, writes the first line and common headers, and lets the subclass add its
 * own through addHeader. It then appends Content-Length, Content-Encoding, a blank line and the
 * body. transMod, 0 for sync and 1 for async, decides whether NeedACK is read or written.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;

import java.util.Map;

/**
 * NOTI和POST的基础基类，传递内容
 * 
 */
public abstract class NotiPostBase extends AbstractAoiMessage implements
		IAoigwMessage {
	public enum ContentEncoding {
		gzip, identity
	}

	public static final TransMod SYNC = TransMod.Sync;
	public static final TransMod ASYNC = TransMod.Async;
	/**
	 * setValue rejects any parsed value other than 0 or 1 with 401, and getTransModAsEnum maps
	 * every value other than 0 to ASYNC.
	 */
	protected int transMod = 1;// 0为同步,1为异步

	protected boolean needAck;

	protected String msgId;// NOTICE标识

	protected byte[] content; // NOTICE内容

	/**
	 * Taken from the Content-Length header when parsing. toBytes overwrites it with the real
	 * content length, or with 0 when content is null.
	 */
	protected int contentLength;

	protected ClientNumber src; // 点到点或服务号码

	protected String dstAppid; // 目标APPID

	protected ClientNumber dst; // 点到点号码

	protected ContentEncoding contentEncoding = ContentEncoding.identity;

	public byte[] getContent() {
		return content;
	}

	public ContentEncoding getContentEncoding() {
		return contentEncoding;
	}

	public int getContentLength() {
		return contentLength;
	}

	public ClientNumber getDst() {
		return dst;
	}

	public String getDstAppid() {
		return dstAppid;
	}

	public String getMsgId() {
		return msgId;
	}

	public ClientNumber getSrc() {
		return src;
	}

	public int getTransMod() {
		return transMod;
	}

	public TransMod getTransModAsEnum() {
		return transMod == 0 ? SYNC : ASYNC;
	}

	public boolean isNeedAck() {
		return needAck;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}

	public void setContentEncoding(ContentEncoding contentEncoding) {
		this.contentEncoding = contentEncoding;
	}

	public void setContentLength(int contentLength) {
		this.contentLength = contentLength;
	}

	public void setDst(ClientNumber dst) {
		this.dst = dst;
	}

	public void setDstAppid(String dstAppid) {
		this.dstAppid = dstAppid;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setNeedAck(boolean needAck) {
		this.needAck = needAck;
	}

	public void setSrc(ClientNumber src) {
		this.src = src;
	}

	public void setTransMod(TransMod type) {
		// Any argument other than SYNC, null included, stores 1.
		this.transMod = type == SYNC ? 0 : 1;
	}

	public void setTransMod(int transMod) {
		this.transMod = transMod;
	}

	public void setValue(Map<String, String> headerMap) throws AOIException {
		super.setValue(headerMap);
		String val = headerMap.get("DST");
		// A ClientNumber parse failure keeps its status code but is rethrown as an
		// AOIMessageException tied to this message.
		try {
			if (val != null)
				dst = ClientNumber.parse(val);
			val = headerMap.get("SRC");
			if (val != null)
				src = ClientNumber.parse(val);
		} catch (AOIProtocolException e) {
			throw new AOIMessageException(this, e.getStatusCode());
		}
		val = headerMap.get("DstAPPID");
		if (val != null) {
			// A prefixed value such as "APPID=123456789012" keeps only the text after the first
			// "=", here "123456789012". The result must be exactly 12 characters, otherwise 406 is
			// thrown.
			if (val.indexOf("=") > 0)
				val = val.substring(val.indexOf("=") + 1);
			if (val.length() != 12)
				throw new AOIMessageException(this, StatusCode._406);// DstAPPID必须为12位
			setDstAppid(val);
		}
		val = headerMap.get("MSGID");// MSGID不做校验
		if (val != null)
			msgId = val;

		// 先解析TRANSMOD,以确定接下来的校验如何做
		val = headerMap.get("TRANSMOD");
		// The value must parse as an integer, otherwise 401. When the header is absent, a NOTI is
		// rejected and other types default to async.
		if (val != null) {
			try {
				transMod = Integer.parseInt(val);
			} catch (Exception e) {
				throw new AOIMessageException(this, StatusCode._401);
			}
		} else {
			// 对于Noti消息，如果没有这个字段则直接是401，否则默认为异步
			if (this.getType() == AoiMethod.NOTI)
				throw new AOIMessageException(this, StatusCode._401);
			transMod = 1;
		}
		if (transMod != 1 && transMod != 0)
			throw new AOIMessageException(this, StatusCode._401);

		// 只有异步消息才解析NeedACK:YES|NO
		if (transMod == 1) {
			// NeedACK is read only for async messages, so for sync ones needAck keeps its earlier
			// value.
			val = headerMap.get("NeedACK");
			if (val != null)
				needAck = booleanJudge(val);
		}
		val = headerMap.get("Content-Length");
		// This header is required and must be an integer. The body is not read here, so only the
		// announced length is recorded.
		if (val == null)
			throw new AOIMessageException(this, StatusCode._401);
		try {
			contentLength = Integer.parseInt(val);
		} catch (Exception e) {
			throw new AOIMessageException(this, StatusCode._401);
		}

		// Content-Encoding为必填字段
		val = headerMap.get("Content-Encoding");
		if (val == null)
			throw new AOIMessageException(this, StatusCode._401);
		try {
			// valueOf matches enum names exactly, so only "gzip" and "identity" are accepted and
			// any other spelling gives 401.
			contentEncoding = ContentEncoding.valueOf(val);
		} catch (Exception e) {
			throw new AOIMessageException(this, StatusCode._401);
		}
	}

	/**
	 * The acknowledgement reverses direction. This message's source becomes the ACK's destination
	 * and its destination becomes the ACK's source, while MSEQ and MSGID are copied.
	 */
	public ACK toACK() {
		ACK ack = new ACK();
		ack.setDst(this.getSrc());
		ack.setMSEQ(this.getMSEQ());
		ack.setSrc(this.getDst());
		ack.setMsgId(this.getMsgId());
		return ack;
	}

	/**
	 * toBytes calls this after NeedACK and before Content-Length, so subclass headers land inside
	 * the common header block.
	 */
	protected abstract void addHeader(StringBuilder sb);

	public byte[] toBytes() throws AOIProtocolException {
		// validate runs first, so dst and dstAppid are non-null before they are written below
		// without checks.
		validate();

		StringBuilder sb = headerString();
		appendKeyValue(sb, "MSEQ", this.getHexMseq());
		appendKeyValue(sb, "DST", dst.toString());
		if (src != null)
			appendKeyValue(sb, "SRC", src.toString());
		appendKeyValue(sb, "DstAPPID", dstAppid);
		if (msgId != null)
			appendKeyValue(sb, "MSGID", msgId);
		appendKeyValue(sb, "TRANSMOD", transMod);
		if (transMod == 1)// 只有异步消息才加NeedACK字段
			appendKeyValue(sb, "NeedACK", needAck ? "YES" : "NO");
		// 子类在addHeader中追加各自的消息头
		addHeader(sb);
		// Content-Length reflects the bytes actually sent, not the value parsed in setValue.
		if (content != null) {
			contentLength = content.length;
			appendKeyValue(sb, "Content-Length", contentLength);
		} else {
			contentLength = 0;
			appendKeyValue(sb, "Content-Length", contentLength);
		}
		appendKeyValue(sb, "Content-Encoding",
				contentEncoding == ContentEncoding.gzip ? "gzip" : "identity");
		sb.append(CRLF);
		byte[] header = sb.toString().getBytes();
		if (contentLength <= 0) {
			// 内容为空
			return header;
		} else {
			// 拼装报文、头部和Body部分
			byte[] tmp = new byte[header.length + contentLength + 2];
			// The layout is the header (ending in a blank line), then the body, then a trailing
			// CRLF. A 100-byte header and a 5-byte body give 107 bytes, with the body at 100 to
			// 104, CR at 105 and LF at 106.
			System.arraycopy(header, 0, tmp, 0, header.length);
			tmp[tmp.length - 2] = CRLF.getBytes()[0];
			tmp[tmp.length - 1] = CRLF.getBytes()[1];
			System.arraycopy(content, 0, tmp, header.length, contentLength);
			return tmp;
		}
	}

	public RSP toResponse() {
		// Adds MSGID to the type and MSEQ the parent copies into the RSP.
		RSP rsp = super.toResponse();
		rsp.setMsgId(((NotiPostBase) this).getMsgId());
		return rsp;
	}

	public void validate() throws AOIProtocolException {
		// An encodable message needs dst, src, dstAppid, a non-zero MSEQ, a transMod other than -1
		// and an encoding. Any of these missing gives 401.
		if ((dst == null) || (src == null) || (dstAppid == null)
				|| (this.getMSEQ() == 0) || (transMod == -1)
				|| (contentEncoding == null)) {
			throw new AOIProtocolException(StatusCode._401);
		}
	}
}
