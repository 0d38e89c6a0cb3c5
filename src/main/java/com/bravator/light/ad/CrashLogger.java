package com.bravator.light.ad;

import android.content.Context;
import android.os.Environment;
import android.os.Process;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 *	异常记录器 
 */
public final class CrashLogger implements Thread.UncaughtExceptionHandler {
	  private Context context;
	  public static String lastError = "";
	  private File logDir;
	  private Thread.UncaughtExceptionHandler previous;

	  public CrashLogger(Context ctx) {
	    super();
	    this.context = ctx;
	    // a logger set again hands on to the handler the first one found, so a crash is written once
	    previous = Thread.getDefaultUncaughtExceptionHandler();
	    if (previous instanceof CrashLogger) {
	    	previous = ((CrashLogger) previous).previous;
	    }
	    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	        logDir = new File(Environment.getExternalStorageDirectory().getPath() + "/dydad/error");
	    	if (!logDir.exists()) { 
	    		logDir.mkdirs(); 
	    	}
	    } else {
	    	logDir = ctx.getCacheDir();
	    }
	  }

	  @Override
	  public void uncaughtException(Thread t, Throwable ex) {
		  
		PrintStream ps = null;
	    ByteArrayOutputStream baos = null;
	    String err = null;
	    
	    try {
	    	baos = new ByteArrayOutputStream();
	    	ps = new PrintStream(baos);
	    	ex.printStackTrace(ps);
	    	byte[] data = baos.toByteArray();
	    	err = new String(data);
	    } catch (Exception e) {
	    	e.printStackTrace();
	    } finally {
	    	try {
	    		if(ps != null)
	    			ps.close();
	    		if(baos != null)
	    			baos.close();
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
	    }

	    Log.e("danke", "Error[" + err + "]");

	    // save log to file
	    String fileName = System.currentTimeMillis() + ".txt";
		File file = new File(logDir, fileName);
	    FileOutputStream out = null;
	    
	    try {
	    	if (file.exists()) {
	    		file.delete();
	    	} else {
	    		file.getParentFile().mkdirs();
	    	}
		    file.createNewFile();
		    out = new FileOutputStream(file);
		    out.write(err.getBytes());
	    } catch (Exception e) {
	      e.printStackTrace();
	    } finally {
	      try {
	    	  if (out != null)
	    		  out.close();
	      } catch (Exception e2) { e2.printStackTrace(); }
	    }

	    // the handler that was in place ends the process; with none, it ends here
	    if (previous != null) {
	    	previous.uncaughtException(t, ex);
	    } else {
	    	Process.killProcess(Process.myPid());
	    }
	  }

}
