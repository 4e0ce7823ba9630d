/*
 * Maps the two-character status codes of operational info notices to enum values. fromString
 * returns Uninstall for any other string, null included, and toString returns the code rather than
 * the name.
 */
package com.synolor.gegw.aoi.protocol;

/**
 * 运营增量通知的状态
 * 
 */
public enum InfoStatus {
	Online("01"), // 用户激活(上线)
	Offline("00"), // 用户去活(下线)
	Install("10"), // 用户安装
	Uninstall("11"); // 用户卸载

	String code;

	InfoStatus(String code) {
		this.code = code;
	}

	public static InfoStatus fromString(String s) {
		if ("01".equals(s))
			return Online;
		if ("00".equals(s))
			return Offline;
		if ("10".equals(s))
			return Install;
		else
			// 其他任何值都视为卸载
			return Uninstall;
	}

	public String toString() {
		return code;
	}
}
