/*
 * Prints eighteen comma-terminated experience thresholds, each 1.5 times the previous one.
 */
package com.brivavan.soldierofglory;

/**
 * 等级公式以及计算等经验的方式：
 * NeededExp = (x/10000) * 10000
 * x= exp * 1.5 ^ level
 * */
public class RankCalc
{
    public static void main( String[] args )
    {
        int exp = 1000000;
        for ( int i = 0; i < 18; i++ )
        {
            exp = ( int ) ( exp * 1.5f );
            // Only the printed copy is floored, so exp keeps 5062500 while 5060000 is printed.
            int c = ( exp / 10000 ) * 10000;
            System.out.println( c + "," );
        }

    }

}
