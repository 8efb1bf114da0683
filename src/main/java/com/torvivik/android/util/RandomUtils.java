/*
 * Helpers for random delays, random letters-and-digits strings and random ints in a range. Each
 * call creates a new Random.
 */
package com.torvivik.android.util;

import java.util.Random;

public class RandomUtils {

    public static int randomDelay() {
        Random ran=new Random();
        int p = ran.nextInt(3000);
        // p lies in 0..2999. Taking p % 1501 gives 0..1500, so the delay is 1500..3000. For
        // example, p = 2000 gives 499 + 1500 = 1999.
        return (p % 1501) + 1500;
    }

    public static String randomString(){
        String str="abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random=new Random();
        StringBuffer sb=new StringBuffer();
        // Always ten characters, each drawn from the 62 letters and digits.
        for(int i=0;i<10;i++){
            int number=random.nextInt(62);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    /**
     * A string of the given length drawn from the 62 letters and digits.
     */
    public static String randomString(int length) {
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        // A length of zero or less gives "".
        for (int i = 0; i < length; i++) {
            sb.append(str.charAt(random.nextInt(str.length())));
        }
        return sb.toString();
    }

    /**
     * random int from min to max
     */
    public static int randomInRange(int min, int max){
        Random ran=new Random();
        // Both ends are included. For example, min = 3 and max = 5 give nextInt(3), which is 0..2,
        // so 3..5. Random.nextInt throws IllegalArgumentException when max < min.
        int p = ran.nextInt(max - min + 1);
        return (p % (max - min + 1)) + min;
    }

}
