/*
 * Static helpers that query ActivityManager for running services to tell whether K2RemedioService,
 * or a given class, is active, logging what they find.
 */
package br.com.sollator.k2remedio.services;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.util.Log;

import java.util.List;

public class K2RemedioServiceTools {

	private static final String TAG = K2RemedioServiceTools.class.getSimpleName();

	/**
	 * Verifica se o servico esta rodando
	 */
	public static boolean isProcessRunning(Context context) {
	     ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	     // Integer.MAX_VALUE removes the cap on how many running services are returned.
	     for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	         // Matches on a process name containing k2remedio, so any running service in such a
	         // process counts, not only K2RemedioService.
	         if (service.process.indexOf("k2remedio") != -1) {
	             Log.d(TAG , "isProcessRunning => K2RemedioService isRunning" );
	             return true;
	         }
	    }
	     Log.d(TAG , "isProcessRunning => K2RemedioService is not running" );
	     return false;
	}
	
	//
	// Verifique se o serviço do K2 esta em execução
	//
	public static boolean isTaskRunning(Context context) {

		// Gives the same result as isServiceRunning.
		return isServiceRunning(context);
	}

	//
	// Verifique se o serviço do K2 esta em execução
	//
	public static boolean isServiceRunning(Context context) {

		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			// Logs every running service's class name while searching; the match needs the exact
			// full class name.
			String nomeServico = service.service.getClassName();
			Log.d(TAG,  "isServiceRunning => ServiceName=" + nomeServico);
			if (nomeServico.equals(K2RemedioService.class.getName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Verifica se a Activity esta sendo executada
	 * 
	 * @param activityClazz
	 * @return - boolean - verdadeiro se estiver em execução
	 */
	public static boolean isActivityRunning(Context ctx,
			Class<?> activityClazz) {
		ActivityManager activityManager = (ActivityManager) ctx
				.getSystemService(Context.ACTIVITY_SERVICE);
		// The full class name is compared with the class names of running services, so this
		// returns true only when a running service has that name.
		String activityName = activityClazz.getName();
		List<RunningServiceInfo> services = activityManager
				.getRunningServices(Integer.MAX_VALUE);
		for (RunningServiceInfo servico : services) {
			String nomeServico = servico.service.getClassName();
			if (nomeServico.equals(activityName)) {
				Log.d(TAG, "isActivityRunning => Notificacao Aberta");
				return true;
			}
		}
		return false;
	}

}
