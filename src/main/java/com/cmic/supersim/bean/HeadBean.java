package com.cmic.supersim.bean;

/**
 * The head of a contractRoot reply (response time, sign, transaction id); the same as
 * CommonHeadBean.
 */
public class HeadBean extends CommonHeadBean {
}
