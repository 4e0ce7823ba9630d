/*
 * Base for gateway response messages, which carry a status code and optional source and
 * destination addresses on top of MSEQ. setValue reads MSEQ, DST and SRC as optional headers and
 * does not call the parent parser. toBytes writes a status-bearing first line, the addresses that
 * are set, MSEQ and a closing blank line. toResponse and the RSP-based constructor convert between
 * these typed responses and the generic RSP.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIProtocolException;

import java.util.Map;

/**
 * AOIGW的响应消息基类，对于AOIGW来说，除了RSP无状态消息外，其余响应均有状态，在基类中进行统一状态处理
 * 
 */
public abstract class AbstractAoigwRSP extends AbstractAoiMessage implements
		IAoigwMessage {
	protected StatusCode status;// 消息状态

	protected ClientNumber src;// 消息源客户标志

	protected ClientNumber dst;// 消息目标客户标志

	public void assignVersion(String version) {
		this.version = version;
	}

	public String readVersion() {
		return version;
	}

	public ClientNumber getDst() {
		return dst;
	}

	public ClientNumber getSrc() {
		return src;
	}

	protected StringBuilder headerString() {
		StringBuilder sb = new StringBuilder(20);
		// The first line has the form "TYPE VERSION CODE DESC" plus CRLF, so status must be set
		// before encoding.
		sb.append(this.getType().toString()).append(" ").append(readVersion())
				.append(" ").append(status.value()).append(" ").append(
						status.getDesc()).append(CRLF);
		return sb;
	}

	public void setDst(ClientNumber dst) {
		this.dst = dst;
	}

	public void setSrc(ClientNumber src) {
		this.src = src;
	}

	public void setValue(Map<String, String> headerMap)
			throws AOIProtocolException {
		String val = headerMap.get("MSEQ");
		if (val != null) { // 响应消息中MSEQ可缺省
			this.setMSEQ(val);
		}
		// 响应消息的SRC和DST
		val = headerMap.get("DST");
		// A value that parse turns into null, such as one with no "=" after the type, sets the
		// field to null.
		if (val != null)
			dst = ClientNumber.parse(val);
		val = headerMap.get("SRC");
		if (val != null)
			src = ClientNumber.parse(val);
	}

	public byte[] toBytes() throws AOIProtocolException {
		validate();

		StringBuilder sb = headerString();
		// validate only rejects the case where all three of SRC, DST and MSEQ are missing. An
		// unset src or dst is left out of the encoded header.
		if (dst != null)
			appendKeyValue(sb, "DST", dst.toString());
		if (src != null)
			appendKeyValue(sb, "SRC", src.toString());
		appendKeyValue(sb, "MSEQ", this.getHexMseq());
		sb.append(CRLF);
		return sb.toString().getBytes();
	}

	public RSP toResponse() {
		RSP rsp = new RSP();
		// Each response type maps back to the request method it answers, so PRSP yields an RSP of
		// type POST. Any other type is copied as it is.
		if (this.getType() == AoiMethod.IRSP) {
			rsp.setType(AoiMethod.INFO);
		} else if (this.getType() == AoiMethod.PRSP) {
			rsp.setType(AoiMethod.POST);
		} else if (this.getType() == AoiMethod.NRSP) {
			rsp.setType(AoiMethod.NOTI);
		} else
			rsp.setType(getType());
		rsp.setStatus(status);
		rsp.setMSEQ(this.getMSEQ());
		return rsp;
	}

	// 只有SRC、DST和MSEQ全部缺失时才视为非法
	public void validate() throws AOIProtocolException {
		if ((this.src == null) && (this.dst == null) && this.getMSEQ() == 0)
			throw new AOIProtocolException(StatusCode._401);
	}

	public AbstractAoigwRSP() {
	}

	/* 提供RSP转换的构造函数 */
	public AbstractAoigwRSP(RSP inbound) {
		// Only MSEQ and status are taken from the RSP, and src and dst stay null.
		this.setMSEQ(inbound.getMSEQ());
		this.status = inbound.getStatus();
	}

	public StatusCode getStatus() {
		return status;
	}

	public void setStatus(StatusCode status) {
		this.status = status;
	}

}
