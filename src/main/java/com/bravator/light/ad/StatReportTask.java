package com.bravator.light.ad;

import android.content.Context;
import android.os.AsyncTask;

/**
 *	后台上报任务
 */
public final class StatReportTask extends AsyncTask<String, Void, Void>{
	private Context context;
	
	public StatReportTask(Context context){
		this.context = context;
	}
	
	@Override
	protected Void doInBackground(String... params) {
		if(params != null){
			if(params.length == 1){ 
				sendReport(params[0], "");
			}else if(params.length == 2){
				sendReport(params[0],params[1]);
			}
		}
		return null;
	}
	
	private void sendReport(String url,String inner){
		StringBuilder body = new StringBuilder();
		if (Config.instance == null) {
			Config.getInstance();
		}
		body.append(Config.loadConfig(context)).append(inner);
		
		 try {
			 AppUtils.httpPost(context, url, body.toString());
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
	}
}
