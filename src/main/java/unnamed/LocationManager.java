/*
 * Runs Baidu location fixes for the app. The constructor builds a high-accuracy option and posts
 * it, along with the listener registration, as messages on the client's handler; startLocation and
 * stopLocation post start, stop, register and unregister messages. Every fix reaches
 * locationListener, which keeps only located fixes: it writes latitude and longitude to
 * preferences, sets the application location, uploads the coordinates when a token is stored and
 * feeds the smoother. Client state is read and changed only inside synchronized (lock), which the
 * constructor, both methods and the listener share.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.base.lib.logger.ILogger;
import com.base.lib.util.PreferencesTools;
import com.base.lib.util.StringUtils;
import com.core.lib.http.model.request.UploadLocationRequest;
import com.core.lib.http.repository.UserRepository;
import com.core.lib.MyApplication;

public final class LocationManager {

  /**
   * Created once in the constructor; this class uses its started, stopRequested, commandEnabled,
   * option, lastLocation and handler fields directly.
   */
  LocationClient locationClient;
  private LocationClientOption locationOption;
  /**
   * Orders the constructor, startLocation, stopLocation and the floor check in the listener
   * against each other.
   */
  Object lock = new Object();
  /** Smooths the fixes; its results go to the application location as well. */
  private final LocationSmoother smoother = new LocationSmoother();
  /**
   * One instance is registered with message 1300 and removed with 1400, so both messages refer to
   * the same listener object.
   */
  private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
    @Override
    public final void onReceiveLocation(BDLocation location) {
      // A null fix is logged as a warning and dropped before any state is touched.
      if (location == null) {
        ILogger.w("\u5b9a\u4f4d\u5931\u8d25location\u4e3a\u7a7a");
        return;
      }
      // Command 110 is sent only when the fix has a floor and the client has not started.
      // commandEnabled changes only if sendCommand returns true.
      if (location.getFloor() != null) {
        // The started check and the command run under the same lock as startLocation and
        // stopLocation.
        synchronized (lock) {
          if (locationClient != null && !locationClient.started) {
            LocationClient client = locationClient;
            if (client.sendCommand(110)) {
              client.commandEnabled = true;
            }
          }
        }
      }
      // Only the debug report reads this, to pick its in-country text.
      int locationType = location.getLocationWhere();

      // Only a located result (GPS 61, cache 65, offline 66 and 68, network 161) is kept: a
      // failure such as 62, 63 or 167 carries no coordinates.
      int locType = location.getLocType();
      // Any other code, failure or not, skips storing, upload and smoothing but still reaches the
      // debug report.
      if (locType == 61 || locType == 65 || locType == 66 || locType == 68 || locType == 161) {
        // Coordinates are stored as strings through string concatenation, e.g. 31.2 becomes
        // "31.2", and readers have to parse them back.
        PreferencesTools.getInstance().putString(
            "latitude", location.getLatitude() + "");
        PreferencesTools.getInstance()
            .putString("longitude", location.getLongitude() + "");

        // The raw fix is set first; when the smoother reports through its listener, the smoothed
        // fix replaces it.
        MyApplication.getInstance().setLocation(location);
        // Without a stored non-empty token, the fix is only kept locally and is not uploaded.
        if (!StringUtils.isEmpty(PreferencesTools.getInstance().getString("token"))) {
          UserRepository.getInstance().uploadLocation(
              new UploadLocationRequest(location.getLatitude(), location.getLongitude()));
        }
        smoother.updateLocation(location);
      }
      // The report is built only in debug builds; code 167 gets a single fixed warning instead of
      // the field listing.
      if (ILogger.DEBUG) {
        if (location.getLocType() == 167) {
          ILogger.w("\u670d\u52a1\u7aef\u5b9a\u4f4d\u5931\u8d25\uff0c\u8bf7\u60a8\u68c0\u67e5\u662f\u5426\u7981\u7528\u83b7\u53d6\u4f4d\u7f6e\u4fe1\u606f\u6743\u9650\uff0c\u5c1d\u8bd5\u91cd\u65b0\u8bf7\u6c42\u5b9a\u4f4d");
        } else {

          // Each field goes on its own line as label : value, with the address parts taken from
          // getAddress().
          StringBuffer sb = new StringBuffer();
          sb.append("time : ");

          sb.append(location.getTime());
          sb.append("\nlocType : ");// 定位类型
          sb.append(location.getLocType());
          sb.append("\nlocType description : ");
          sb.append(location.getLocTypeDescription());
          sb.append("\nlatitude : ");// 纬度
          sb.append(location.getLatitude());
          sb.append("\nlontitude : ");// 经度
          sb.append(location.getLongitude());
          sb.append("\nradius : ");// 半径
          sb.append(location.getRadius());
          sb.append("\nCountryCode : ");// 国家码
          sb.append(location.getAddress().countryCode);
          sb.append("\nCountry : ");// 国家名称
          sb.append(location.getAddress().country);
          sb.append("\ncitycode : ");// 城市编码
          sb.append(location.getAddress().cityCode);
          sb.append("\ncity : ");// 城市
          sb.append(location.getAddress().city);
          sb.append("\nDistrict : ");// 区
          sb.append(location.getAddress().district);
          sb.append("\nStreet : ");// 街道
          sb.append(location.getAddress().street);
          sb.append("\naddr : ");// 地址信息
          sb.append(location.getAddress().address);
          sb.append("\nlocationWhere : ");
          // The locationWhere value picks one of three texts: 1, 0, or any other value.
          if (locationType == 1) {
            sb.append("\u5f53\u524d\u5728\u56fd\u5185");
          } else if (locationType == 0) {
            sb.append("\u5f53\u524d\u5728\u56fd\u5916");
          } else {
            sb.append("\u65e0\u6cd5\u5224\u5b9a");
          }
          sb.append("\nUserIndoorState: ");
          sb.append(location.getUserIndoorState());
          sb.append("\nlocationdescribe: ");// 位置语义化信息
          sb.append(location.getLocationDescribe());
          // Speed, satellites and GPS status are added only for code 61. For 161, height is added
          // only when the fix has an altitude.
          if (location.getLocType() == 61) {
            sb.append("\nspeed : ");
            sb.append(location.getSpeed());
            sb.append("\nsatellite : ");
            sb.append(location.getSatelliteNumber());
            sb.append("\nheight : ");
            sb.append(location.getAltitude());
            sb.append("\ngps status : ");
            sb.append(location.getGpsAccuracyStatus());
            sb.append("\ndescribe : ");
            sb.append("gps\u5b9a\u4f4d\u6210\u529f");
          } else if (location.getLocType() == 161) {
            if (location.hasAltitude()) {
              sb.append("\nheight : ");
              sb.append(location.getAltitude());
            }
            sb.append("\noperationers : ");
            sb.append(location.getOperators());
            sb.append("\ndescribe : ");
            sb.append("\u7f51\u7edc\u5b9a\u4f4d\u6210\u529f");
          } else if (location.getLocType() == 66) {
            // 离线定位
            sb.append("\ndescribe : ");
            sb.append("\u79bb\u7ebf\u5b9a\u4f4d\u6210\u529f\uff0c\u79bb\u7ebf\u5b9a\u4f4d\u7ed3\u679c\u4e5f\u662f\u6709\u6548\u7684");
          } else if (location.getLocType() == 167) {
            sb.append("\ndescribe : ");
            sb.append("\u670d\u52a1\u7aef\u7f51\u7edc\u5b9a\u4f4d\u5931\u8d25\uff0c\u53ef\u4ee5\u53cd\u9988IMEI\u53f7\u548c\u5927\u4f53\u5b9a\u4f4d\u65f6\u95f4\u5230loc-bugs@baidu.com\uff0c\u4f1a\u6709\u4eba\u8ffd\u67e5\u539f\u56e0");
          } else if (location.getLocType() ==
              63) {
            sb.append("\ndescribe : ");
            sb.append("\u7f51\u7edc\u4e0d\u540c\u5bfc\u81f4\u5b9a\u4f4d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u662f\u5426\u901a\u7545");
          } else if (location.getLocType() == 62) {
            sb.append("\ndescribe : ");
            sb.append("\u65e0\u6cd5\u83b7\u53d6\u6709\u6548\u5b9a\u4f4d\u4f9d\u636e\u5bfc\u81f4\u5b9a\u4f4d\u5931\u8d25\uff0c\u4e00\u822c\u662f\u7531\u4e8e\u624b\u673a\u7684\u539f\u56e0\uff0c\u5904\u4e8e\u98de\u884c\u6a21\u5f0f\u4e0b\u4e00\u822c\u4f1a\u9020\u6210\u8fd9\u79cd\u7ed3\u679c\uff0c\u53ef\u4ee5\u8bd5\u7740\u91cd\u542f\u624b\u673a");
          }
          // The whole report is written as one warning-level entry.
          ILogger.w(sb.toString());
        }
      }
    }

  };

  /**
   * Wires the smoother, then under lock creates the client, sets its options and registers the
   * listener by posting messages to client.handler, which handles them in the order posted.
   */
  public LocationManager(Context context) {
    // Smoothed fixes only update the application location; they are not saved to preferences or
    // uploaded.
    smoother.listener = smoothed -> MyApplication.getInstance().setLocation(smoothed);
    synchronized (lock) {
      if (locationClient == null) {
        locationClient = new LocationClient(context);
        if (locationOption == null) {
          // On a new instance locationOption is still null here, so these settings are always
          // built.
          locationOption = new LocationClientOption();
          locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
          locationOption.scanSpan = 0;
          // 5 * 60 * 1000 = 300000 ms, which is five minutes; showDebugInfo follows ILogger.DEBUG.
          locationOption.timeout = 5 * 60 * 1000;
          locationOption.addrType = "all";
          locationOption.showDebugInfo = ILogger.DEBUG;
          locationOption.openGps = false;
          locationOption.autoNotify = false;
          locationOption.needLocationDescribe = true;
          locationOption.needAltitude = false;
          locationOption
              .needDeviceDirect = true;
        }
        LocationClientOption option = locationOption;
        if (option == null) {
          option = new LocationClientOption();
        }
        // an automatic notify interval replaces the regular scan span
        if (option.autoNotifyInterval > 0) {
          option.scanSpan = 0;
          option.autoNotify = true;
        }
        // The client field gets a new LocationClientOption built from option, while message 3
        // carries option itself to the handler.
        locationClient.option = new LocationClientOption(option);
        Message optionMessage = locationClient.handler.obtainMessage(3);
        optionMessage.obj = option;
        optionMessage.sendToTarget();
        // Registration, message 1300, is posted after option message 3.
        BDAbstractLocationListener listener = locationListener;
        if (listener != null) {
          LocationClient client = locationClient;
          if (listener == null) {
            throw new IllegalStateException("please set a non-null listener");
          }
          // register the listener with the client
          Message registerMessage = client.handler.obtainMessage(1300);
          registerMessage.obj = listener;
          registerMessage.sendToTarget();
        }
      }
    }
  }

  /**
   * Acts only while started is false: it clears stopRequested, posts the listener (1300), which
   * stopLocation may have removed, and then message 1. When the client has already started,
   * this does nothing.
   */
  public final void startLocation() {
    synchronized (lock) {
      if (locationClient != null && !locationClient.started) {
        LocationClient client = locationClient;
        client.stopRequested = false;
        Message registerMessage = client.handler.obtainMessage(1300);
        registerMessage.obj = locationListener;
        registerMessage.sendToTarget();
        // Posted after 1300, so the handler registers the listener before it handles start.
        client.handler.obtainMessage(1).sendToTarget();
      }
    }
  }

  /**
   * Under lock, posts 1400 to unregister the listener whenever a client exists. Then, only if the
   * client has started, it sets stopRequested, posts stop message 2, clears lastLocation and tries
   * command 111.
   */
  public final void stopLocation() {
    synchronized (lock) {
      BDAbstractLocationListener listener = locationListener;
      if (locationClient != null && listener != null) {
        LocationClient client = locationClient;
        if (listener == null) {
          throw new IllegalStateException("please set a non-null listener");
        }
        // unregister the listener from the client
        Message unregisterMessage = client.handler.obtainMessage(1400);
        unregisterMessage.obj = listener;
        unregisterMessage.sendToTarget();
      }
      if (locationClient != null && locationClient.started) {
        LocationClient client = locationClient;
        client.stopRequested = true;
        client.handler.obtainMessage(2).sendToTarget();
        // lastLocation is reset on the calling thread, not through the handler.
        client.lastLocation = null;
        try {
          // As with 110 in the listener, commandEnabled changes only when sendCommand returns
          // true; an exception is printed, so the stop still completes.
          if (client.sendCommand(111)) {
            client.commandEnabled = false;
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

}
