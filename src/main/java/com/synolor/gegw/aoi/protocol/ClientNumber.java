/*
 * Holds a client address as a type plus a string value, and converts it to and from the
 * "TYPE=value" text used in DST and SRC headers. parse splits on the first "=", so a Batch value
 * that itself contains "=" signs stays whole. The array constructor builds such a Batch value from
 * several addresses.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.util.TextValidator;

/**
 * 封装客户终端标识,格式为"类型=值",类型见ClientNumberType
 * 用户号码和APPID类型的值只允许数字,在协议层面校验
 */
public class ClientNumber {
	/**
	 * 客户终端标识类型
	 * 
	 */
	public enum ClientNumberType {
		LID, // LOGIN ID
		Number, // MOBILE NO
		TOKEN,
		APPID,
		Batch, // 单播消息中发送给多个Client时使用
		Group, // 向组成员群发消息时使用
		SMS,
		TAG;
	};

	private ClientNumberType type;

	private String value;

	public ClientNumber(ClientNumberType type, String value) {
		this.type = type;
		this.value = value;
	}

	public ClientNumberType getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public String toString() {
		return type.toString() + "=" + value;
	}

	/**
	 * 从"类型=值"格式的字符串解析ClientNumber,不含"="或值为空时返回null
	 * 
	 * @param targetStr
	 * @return
	 */

	public static ClientNumber parse(String targetStr)
			throws AOIProtocolException {
		// A result greater than 0 needs an "=" that is not the first character, so "=5" and
		// "Number" both return null. The type name is trimmed and must match an enum name exactly,
		// otherwise 401 is thrown.
		if (targetStr.indexOf("=") > 0) {
			String typeStr;
			ClientNumberType type;
			int index = targetStr.indexOf("=");
			try {
				typeStr = targetStr.substring(0, index).trim();
				type = ClientNumberType.valueOf(typeStr);
			} catch (IllegalArgumentException e) {
				// 消息字段类型错误,非法
				throw new AOIProtocolException(StatusCode._401);
			}
			String valueStr = targetStr.substring(index + 1).trim();
			if (valueStr == null || valueStr.equals(""))
				return null;
			// Number and APPID values must pass TextValidator.isDigits or 406 is thrown. Other
			// types accept any text, so "Batch=(Number=1,Number=2)" gives a Batch with value
			// "(Number=1,Number=2)".
			if ((type == ClientNumberType.Number)
					|| (type == ClientNumberType.APPID)) {// 用户端号码或者APPID,检验数值是否合法
				if (!TextValidator.isDigits(valueStr))// 号码检验,不允许数字之外的字符出现
					throw new AOIProtocolException(StatusCode._406);
			}
			return new ClientNumber(type, valueStr);
		} else {
			return null;
		}
	}

	public void setType(ClientNumberType type) {
		this.type = type;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * 用于向多个Client发送下行消息时使用,数组转化成最终的字符串以()括起来,例如:
	 * Batch=(Number=xxxx,Number=yyyy)
	 * 
	 * @param batchedClients
	 */
	public ClientNumber(ClientNumber[] batchedClients) {
		// Each entry is followed by a comma and the last comma is then removed. For clients
		// Number=1 and Number=2 the value becomes "(Number=1,Number=2)".
		type = ClientNumberType.Batch;
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		for (ClientNumber client : batchedClients) {
			sb.append(client.toString()).append(",");
		}
		sb = sb.delete(sb.length() - 1, sb.length());// 删掉最后一个","保证格式合法
		sb.append(")");
		value = sb.toString();
	}

}
