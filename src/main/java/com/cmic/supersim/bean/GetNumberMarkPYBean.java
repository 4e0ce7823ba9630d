package com.cmic.supersim.bean;

/**
 * Reply to the number mark pinyin query. No caller reads a field of it yet.
 */
public class GetNumberMarkPYBean {
}
