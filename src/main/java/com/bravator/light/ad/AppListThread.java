/*
 * Fetches one page of an app list on a background thread and hands it to a Handler. It posts the
 * loaded config parameters plus flag and page to endpointUrl3, parses the JSON reply, and wraps
 * each entry of "list" in an AdInfo, marking those whose package is in the shared
 * DA.installedPackages cache. Each run sends exactly one message: what is the flag, obj is the
 * list, and the data bundle carries "error" and, on success, "total".
 */
package com.bravator.light.ad;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppListThread extends Thread {

  public AppListThread(Context context, Handler handler, int flag, int page) {
    this.context = context;
    this.handler = handler;
    this.flag = flag;
    this.page = page;
  }

  public AppListThread() {
  }

  @Override
  public final void run() {
    synchronized (this) {
      // The cache is reloaded only when it exists but is empty; a filled cache is reused as is.
      if (DA.installedPackages != null && DA.installedPackages.isEmpty()) {
        DA.installedPackages = AppUtils.getNonSystemPackages(context);
      }
      List list = new ArrayList<>();
      Message message = handler.obtainMessage();
      Bundle bundle = new Bundle();
      int total = -1;
      String result;
      StringBuilder stringbuilder = new StringBuilder();
      try {
        stringbuilder.append(Config.instance.loadConfig(context));
        stringbuilder.append("flag=" + this.flag);
        stringbuilder.append("&page=" + this.page);
        result = AppUtils.httpPost(context, Config.endpointUrl3, stringbuilder.toString());
        JSONObject jsonobject = new JSONObject(result);
        // A missing "total" reads as 0; a non-numeric value throws, and the run reports an error.
        total = Integer.parseInt(jsonobject.optString("total", "0"));
        if (jsonobject.has("list")) {
          JSONArray jsonarray = jsonobject.getJSONArray("list");
          for (int j = 0; j < jsonarray.length(); j++) {
            AdInfo adInfo = new AdInfo(jsonarray.getString(j));
            if (DA.installedPackages.contains(adInfo.getPackageName())) {
              adInfo.markInstalled();
            }
            list.add(adInfo);
          }
        }
        bundle.putInt("total", total);
        bundle.putBoolean("error", false);
      } catch (Exception exception) {
        bundle.putBoolean("error", true);
        exception.printStackTrace();
      } finally {
        // This runs on failure too, so the handler always gets a reply; after an error the list
        // holds the entries parsed before it.
        message.setData(bundle);
        message.obj = list;
        message.what = flag;
        handler.sendMessage(message);
      }
    }
  }

  private Context context;
  private Handler handler;
  private int flag;
  private int page;
}
