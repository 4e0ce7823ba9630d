package com.cmic.supersim.bean;

/**
 * Reply to the poster image query. No caller reads a field of it yet.
 */
public class GetPosterImgResponseBean {
}
