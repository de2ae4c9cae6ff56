/*
 * Draws a driving route from a path of steps onto the map as polylines, with optional start and
 * end markers. The constructor stores the map, the path and the converted start and end points.
 * addToMap then walks the steps in order, bridging the gap from the start point, any gaps between
 * steps, and the gap to the end point. Each drawn line is added to the inherited allPolyLines
 * list. Marker icons and their visibility must be set before addToMap runs.
 */
package com.ixlebex.amap.route;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.List;

public class DrivingRouteOverlay extends RouteOverlay {

	private DrivePath drivePath;
	Context context;
	/**
	 * Drawable resource ids for the start and end icons; 0 means the superclass icon is used.
	 */
	int startResource = 0;
	int endResource = 0;
	/**
	 * When false, addToMap skips the start and end markers; set it through isShowStartOrEndMarker
	 * before calling addToMap.
	 */
	boolean isShow = true;
	/**
	 * 通过此构造函数创建驾车路线图层。
	 * @param amap
	 */
	public DrivingRouteOverlay(Context context, AMap amap, DrivePath path,
			LatLonPoint startPoint,
			LatLonPoint endPoint) {
		super(context);
		this.mAMap = amap;
		this.drivePath = path;
		this.context = context;
		this.startPoint = AMapServicesUtil.convertToLatLng(startPoint);
		this.endPoint = AMapServicesUtil.convertToLatLng(endPoint);
	}

	/**
	 * 移除路段标志。
	 */
	public void removeStation(){
		for(Marker marker:stationMarkers){
			marker.remove();
		}
	}

	/**
	 * 自定义起点终点的图标
	 */
	public void setStartAndEndMarkerIcon(int startResource, int endResource){
		this.startResource = startResource;
		this.endResource = endResource;
	}

	@Override
	protected BitmapDescriptor getStartBitmapDescriptor() {

		if(startResource == 0)
			return super.getStartBitmapDescriptor();
		return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(),startResource));
	}
	@Override
	protected BitmapDescriptor getEndBitmapDescriptor() {
		if(endResource == 0)
			return super.getEndBitmapDescriptor();
		return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(),endResource));
	}

	/**
	 * 添加驾车路线添加到地图上显示。
	 */
	public void addToMap() {

		if(isShow){
			addStartAndEndMarker();
		} 

		//绘制路线
		List<DriveStep> mDriveSteps = drivePath.getSteps();
		for(int i=0;i< mDriveSteps.size();i++){
			DriveStep step = mDriveSteps.get(i);
			// Each step's polyline must hold at least one point, because its first point is read
			// here and its last point below.
			LatLng walk = AMapServicesUtil
					.convertToLatLng(step.getPolyline().get(0));
			// Every step except the last is checked for connectors; the last step instead gets a
			// line from its final point to endPoint.
			if(i<mDriveSteps.size()-1){

				if(i==0){
					//第一段导航，加上起点与导航的第一段之间的连接
					Polyline line = mAMap.addPolyline(new PolylineOptions().add(startPoint,walk)
							.color(getDriveColor()).width(getBuslineWidth()));
					allPolyLines.add(line);
				}

				LatLng m = AMapServicesUtil
						.convertToLatLng(step.getPolyline().get(step.getPolyline().size() - 1));
				DriveStep nextStep = mDriveSteps.get(i+1);
				LatLng n = AMapServicesUtil
						.convertToLatLng(nextStep.getPolyline().get(0));

				if(!m.equals(n)){
					//当前步与下一步路线点连接不同,加上当前步终端与下一步起点之间的连接
					Polyline line = mAMap.addPolyline(new PolylineOptions().add(m,n)
							.color(getDriveColor()).width(getBuslineWidth()));
					allPolyLines.add(line);
				}

			}else{
				LatLng m = AMapServicesUtil
						.convertToLatLng(step.getPolyline().get(step.getPolyline().size() - 1));
				Polyline line = mAMap.addPolyline(new PolylineOptions().add(m,endPoint)
						.color(getDriveColor()).width(getBuslineWidth()));
				allPolyLines.add(line);
			}

			// The step's own geometry is drawn after its connector lines, in the driving colour at
			// the width from getBuslineWidth.
			Polyline polyLine = mAMap.addPolyline((new PolylineOptions())
					.addAll(AMapServicesUtil.convertArrList(step.getPolyline()))
					.color(getDriveColor()).width(getBuslineWidth()));
			allPolyLines.add(polyLine);
		}
	}

	public void isShowStartOrEndMarker(boolean isshow){
		isShow = isshow;
	}

	/**
	 * Width for every line this overlay draws, including connectors; a subclass can override it.
	 */
	protected float getBuslineWidth() {
		return 13f;
	}
}
