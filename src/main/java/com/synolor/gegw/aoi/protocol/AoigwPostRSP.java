/*
 * Gateway response of type PRSP. Everything except the type is inherited from AbstractAoigwRSP,
 * and getMsgId returns null.
 */
package com.synolor.gegw.aoi.protocol;

/**
 * GWxx给Client发送下行请求的响应消息
 * 
 */
public class AoigwPostRSP extends AbstractAoigwRSP implements IAoiRSPMessage {
	private AoiMethod type = AoiMethod.PRSP;

	@Override
	public AoiMethod getType() {
		return type;
	}

	public AoigwPostRSP() {
		super();
	}

	public AoigwPostRSP(RSP inbound) {
		super(inbound);
	}
	
	public String getMsgId() {
		return null;
	}
}
