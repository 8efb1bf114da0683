/*
 * Random integer helper; randomInRange(0, 100) yields 0 to 99, because nextInt(100) stays below
 * the modulus 101.
 */
package com.torvivik.android.ads;

import java.util.Random;

public class RandomUtil {

    public static int randomInRange(int min, int max){
        Random rand = new Random();
        int randomNum = rand.nextInt(max);
        return randomNum%(max - min + 1) + min;
    }
}
