/*
 * Holds sales, refund, income and litre totals as plain strings, with no logic of its own.
 */
package com.telrazo.jiayouyuan.bean;

public class Statistics {
	 public String oildeal;
     public String gasdeal;
     public String oilActualincome;
     public String gasActualincome;
     public String oilTradeCount;
     public String refundCount;
     public String realMoney;
     public String refundMoney;
     public String oilLitre;
}
