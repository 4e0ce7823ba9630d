/*
 * Gateway response of type NRSP. Its header parsing and encoding are inherited from
 * AbstractAoigwRSP, and getMsgId returns null.
 */
package com.synolor.gegw.aoi.protocol;

/**
 * xGW给Client发送上行主通知消息的确认消息
 * 
 */
public class AoigwNotiRSP extends AbstractAoigwRSP implements IAoiRSPMessage {
	private AoiMethod type = AoiMethod.NRSP;

	@Override
	public AoiMethod getType() {
		return type;
	}

	public AoigwNotiRSP() {
		super();
	}

	public AoigwNotiRSP(RSP inbound) {
		super(inbound);
	}

	public String getMsgId() {
		return null;
	}

}
