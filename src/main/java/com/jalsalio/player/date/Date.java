/*
 * Static app-wide values: a 24-hour request timeout and a balance that starts at zero.
 */
package com.jalsalio.player.date;

public class Date {

    /**
     * 1000*60 ms times 60*24 minutes gives 86,400,000 ms.
     */
    public static int timeOut=(1000*60)*(60*24);//请求超时

	 //用户余额
	 public static int money=0;
    
}
