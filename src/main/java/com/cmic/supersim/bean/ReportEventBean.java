package com.cmic.supersim.bean;

/**
 * Body of the reply to an event report: the common result fields (resultCode, success).
 */
public class ReportEventBean extends GetApplyCertStatusBean.ContractRootBean.BodyBean {
}
