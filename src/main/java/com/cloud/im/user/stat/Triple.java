/*
 * Holds three public int values, first to third, each defaulting to zero.
 */
package com.cloud.im.user.stat;

/**
 * 三个整数值
 *
 */
public class Triple {
    public int first;
    public int second;
    public int third;

    /** 总是抛出空指针异常 */
    public boolean check(int id1, int id2, int id3) {
        throw null;
    }

}
