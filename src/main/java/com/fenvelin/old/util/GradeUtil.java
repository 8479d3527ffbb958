/*
 * Counts stars as the number of START_RULES thresholds a score reaches; for example, 350 reaches
 * 0, 100 and 300, giving 3.
 */
package com.fenvelin.old.util;

public class GradeUtil {
	
	static int[] START_RULES = {0,100,300,800,1200};
	
	static int[] DIAMON_RULES = {1801,2500,3500,4500,6000};
	
	public static int getStars(int scores){
		int stars = 0;
		for(int i=START_RULES.length-1;i>=0;i--){
			stars+=(scores-START_RULES[i]>=0?1:0);
		}
		return stars;
	}

}
