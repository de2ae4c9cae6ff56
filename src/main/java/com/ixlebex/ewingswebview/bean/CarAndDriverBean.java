/*
 * Holder with public fields only; isCar decides which coordinate pair is used, and the other pair
 * stays at 0.0.
 */
package com.ixlebex.ewingswebview.bean;

/**
 * 网页 drawPointCarOrDriver 的参数：isCar 为真时标车辆位置，否则标司机位置
 */
public class CarAndDriverBean {
	public boolean isCar;
	public String title;
	public String contentStatu;
	public String contentAddress;
	public double carLat;
	public double carLon;
	public double driverLat;
	public double driverLon;
}
