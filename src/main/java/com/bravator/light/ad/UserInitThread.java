/*
 * On a background thread, reloads the shared installed-package cache, posts the loaded config
 * parameters to endpointUrl1 and reads the integer "dkstatus" from the JSON reply. The handler is
 * sent msgWhat only when that status is 1.
 */
package com.bravator.light.ad;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import org.json.JSONObject;

public final class UserInitThread extends Thread {

  public UserInitThread(Context context, Handler handler, int i) {
      this.context = context;
      this.handler = handler;
      this.msgWhat = i;
  }

  @Override
    public final void run() {
        String result="";
        int initStatus=0;
        synchronized (this) {
            DA.installedPackages = AppUtils.getNonSystemPackages(context);
                try {
                    StringBuilder stringbuilder = new StringBuilder();
                    if (Config.instance==null) Config.getInstance();
                    stringbuilder.append(Config.instance.loadConfig(context));
                    result=AppUtils.httpPost(context,Config.endpointUrl1,stringbuilder.toString());
                    Log.i("danke", "InitUserThread result = "+result);
                    // A missing dkstatus key reads as 0, which sends nothing.
                    initStatus = new JSONObject(result).optInt("dkstatus", 0);
                } catch (Exception ex) {
                    // initStatus is still 0 here, so a failed request sends no message; msgWhat
                    // also stays 0 for this instance.
                    msgWhat = 0;
                    Log.e("danke","get web error");
                } finally {
                    if (handler != null && initStatus==1) {
                       handler.sendEmptyMessage(msgWhat);
                    }
                }
            }
  }
        
  private Context context;
  private Handler handler;
  private int msgWhat;
}
