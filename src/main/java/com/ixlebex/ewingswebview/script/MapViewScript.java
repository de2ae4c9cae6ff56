/*
 * Lets page JavaScript open native map screens through implicit intents started from the host
 * fragment. There are three kinds: single-point display, multi-point display and point selection.
 * Single-point calls parse coordinates or a car/driver JSON and funnel into openDrawPoint, which
 * builds the intent extras. drawPoints passes a Gson-parsed point list. selectPointBig starts its
 * activity for a result under request code 131, passing the caller's tag along.
 */
package com.ixlebex.ewingswebview.script;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlebex.amap.frg.MyLatLon;
import com.ixlebex.ewingswebview.bean.CarAndDriverBean;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * class name：MapViewScript<BR>
 * class description：地图的Js配置<BR>
 */
public class MapViewScript {
    Fragment fragment;
    WebView webView;
    String tag;

    public MapViewScript(Fragment fragment, WebView webView) {
        super();
        this.fragment = fragment;
        this.webView = webView;
    }


    @JavascriptInterface
    public void drawPoint(String lati,String longi,String content) {
        // Both coordinates must parse as doubles. Otherwise the exception is only printed and no
        // screen opens.
        double lat = 0;
        double lon = 0;
        try {
            lat = Double.parseDouble(lati);
            lon = Double.parseDouble(longi);
            // The same text is sent as both the single content line and the title.
            openDrawPoint("com.telrazo.ixlebex.amap.DrawPoint", lat, lon, content, null,content, false);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void drawPoint2(String lati,String longi,String content,String content2 ,String title) {
        double lat = 0;
        double lon = 0;
        String contentArray[] = {content,content2};
        try {
            lat = Double.parseDouble(lati);
            lon = Double.parseDouble(longi);
            // Passes the two lines as contentArray and a null single content, so the "content"
            // extra is left out.
            openDrawPoint("com.telrazo.ixlebex.amap.DrawPoint", lat, lon, null, contentArray,title, false);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }


    @JavascriptInterface
    public void drawPointCarOrDriver(String carOrDriverJson) {
        try {
            // isCar picks the car coordinates with a status line and an address line. Otherwise it
            // uses the driver coordinates with only the address line. Both paths ask for an icon.
            CarAndDriverBean carAndDriver = new Gson().fromJson(carOrDriverJson, new TypeToken<CarAndDriverBean>() {
            }.getType());
            if (carAndDriver.isCar) {
                String contentArray[] = {carAndDriver.contentStatu, carAndDriver.contentAddress};
                openDrawPoint("com.telrazo.ixlebex.amap.DrawPoint", carAndDriver.carLat, carAndDriver.carLon, null, contentArray, carAndDriver.title, true);
            }else{
                String contentArray[] = {carAndDriver.contentAddress};
                openDrawPoint("com.telrazo.ixlebex.amap.DrawPoint", carAndDriver.driverLat, carAndDriver.driverLon, null, contentArray, carAndDriver.title, true);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void drawPoints(String pointJson, String title) {
        // Gson builds the list as an ArrayList, which the raw cast passes on to the parcelable
        // list extra.
        List<MyLatLon> pointList = new Gson().fromJson(pointJson, new TypeToken<List<MyLatLon>>() {
        }.getType());
        Intent intent = new Intent("com.telrazo.ixlebex.main.activity.DrawPointsActivity");
        intent.putExtra("title", title);
        intent.putParcelableArrayListExtra("pointList", (ArrayList) pointList);
        fragment.startActivity(intent);
    }


    /**
     * The uri is an intent action, not a class name. Title, coordinates and needIcon are always
     * set, while content and contentArray are added only when non-null.
     */
    private void openDrawPoint(final String uri, double latitude, double longitude, String content, String[] contentArray, String title, boolean needIcon) {

        Intent intent = new Intent(uri);
        intent.putExtra("title", title);
        intent.putExtra("lat", latitude);
        intent.putExtra("lon", longitude);
        intent.putExtra("needIcon", needIcon);
        if(content!=null){
            intent.putExtra("content", content);
        }
        if(contentArray!=null){
            intent.putExtra("contentArray", contentArray);
        }
        fragment.startActivity(intent);
    }
    

    @JavascriptInterface
    public void selectPointBig(String tag,String title,String latitude,String longitude,String content,boolean isNew){
        try {
            // If either coordinate is empty, both become 0.0. For example, latitude "31.2" with
            // longitude "" opens at 0.0, 0.0.
            if(longitude.equals("")||latitude.equals("")){
                latitude = "0.0";
                longitude = "0.0";
            }
            double lat = Double.parseDouble(latitude);
            double lon = Double.parseDouble(longitude);
            Intent intent = new Intent("com.telrazo.ixlebex.main.activity.SelectPointBigActivity");
            intent.putExtra("title", title);
            intent.putExtra("content", content);
            intent.putExtra("lat", lat);
            intent.putExtra("lon", lon);
            intent.putExtra("isNew",isNew);
            intent.putExtra("tag",tag);
            // Request code 131 routes the result to the fragment's onActivityResult. The tag extra
            // lets the result be matched to its page request.
            fragment.startActivityForResult(intent, 131);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // Text that is not a number shows a short error toast instead of opening the selection
            // screen.
            Toast.makeText(fragment.getActivity(),"经纬度错误",2).show();
        }
    }

}
