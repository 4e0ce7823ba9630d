/*
 * Gateway response of type IRSP. Status, address and encoding logic all come from
 * AbstractAoigwRSP, and getMsgId returns null.
 */
package com.synolor.gegw.aoi.protocol;

/**
 * xGW给Client的运营增量数据确认
 * 
 */
public class AoigwInfoRSP extends AbstractAoigwRSP implements IAoiRSPMessage {
	private AoiMethod type = AoiMethod.IRSP;

	@Override
	public AoiMethod getType() {
		return type;
	}

	public AoigwInfoRSP(RSP inbound) {
		super(inbound);
	}

	public AoigwInfoRSP() {
		super();
	}

	public String getMsgId() {
		return null;
	}

}
