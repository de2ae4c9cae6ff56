/*
 * Draws a walking route on the map and adds the start and end markers once all steps are drawn.
 * For each step it adds connector lines, a marker at the step's first point and the step's own
 * polyline. Connectors join startPoint to the first step, close any gap between one step's last
 * point and the next step's first point, and join the last step to endPoint. Lines are kept in
 * allPolyLines and step markers in stationMarkers.
 */
package com.ixlebex.amap.route;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.List;

public class WalkRouteOverlay extends RouteOverlay {
	private WalkPath walkPath;

	/**
	 * 通过此构造函数创建步行路线图层。
	 * @param amap
	 */
	public WalkRouteOverlay(Context context, AMap amap, WalkPath path,
			LatLonPoint startPoint,
			LatLonPoint endPoint) {
		super(context);
		this.mAMap = amap;
		this.walkPath = path;
		this.startPoint = AMapServicesUtil
				.convertToLatLng(startPoint);
		this.endPoint = AMapServicesUtil.convertToLatLng(endPoint);
	}

	/**
	 * 添加步行路线添加到地图上显示。
	 */
	public void addToMap() {

		//绘制路线
		List<WalkStep> walkSteps = walkPath.getSteps();
		for(int i =0;i<walkSteps.size();i++){
			WalkStep step = walkSteps.get(i);
			// The step's first point serves as both the start-connector target and the step
			// marker's position, so every step polyline must be non-empty.
			LatLng walk = AMapServicesUtil
					.convertToLatLng(step.getPolyline().get(0));

			if(i<walkSteps.size()-1){

				if(i==0){
					//第一段导航，加上起点与导航的第一段之间的连接
					Polyline line = mAMap.addPolyline(new PolylineOptions().add(startPoint,walk)
							.color(getWalkColor()).width(getBuslineWidth()));
					allPolyLines.add(line);
				}

				LatLng m = AMapServicesUtil
						.convertToLatLng(step.getPolyline().get(step.getPolyline().size() - 1));
				WalkStep nextStep = walkSteps.get(i+1);
				LatLng n = AMapServicesUtil
						.convertToLatLng(nextStep.getPolyline().get(0));

				if(!m.equals(n)){
					//当前步与下一步路线点连接不同,加上当前步终端与下一步起点之间的连接
					Polyline line = mAMap.addPolyline(new PolylineOptions().add(m,n)
							.color(getWalkColor()).width(getBuslineWidth()));
					allPolyLines.add(line);
				}

			}else{
				LatLng m = AMapServicesUtil
						.convertToLatLng(step.getPolyline().get(step.getPolyline().size() - 1));
				Polyline line = mAMap.addPolyline(new PolylineOptions().add(m,endPoint)
						.color(getWalkColor()).width(getBuslineWidth()));
				allPolyLines.add(line);
			}

			// Centred marker at the step start; its title puts the step's action and road on two
			// lines, and its snippet carries the step instruction.
			Marker marker = mAMap.addMarker(new MarkerOptions()
					.position(
							walk)
							.title("方向:"
									+ step.getAction()
									+ "\n道路:"
									+ step.getRoad())
									.snippet(step.getInstruction())
									.anchor(0.5f, 0.5f)
									.icon(getWalkBitmapDescriptor()));
			stationMarkers.add(marker);

			Polyline polyLine = mAMap.addPolyline((new PolylineOptions())
					.addAll(AMapServicesUtil.convertArrList(step.getPolyline()))
					.color(getWalkColor()).width(getBuslineWidth()));
			allPolyLines.add(polyLine);
		}

		// Start and end markers are always added here, after all lines and step markers.
		addStartAndEndMarker();
	}

	/**
	 * Walking lines use width 5, thinner than the driving overlay's 13.
	 */
	protected float getBuslineWidth() {
		return 5f;
	}

}
