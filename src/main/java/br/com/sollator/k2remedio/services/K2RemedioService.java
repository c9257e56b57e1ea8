/*
 * Runs a background loop that repeatedly asks a Monitor for a due Agendamento, then either opens
 * NotificationActivity for it or tells MainActivity to refresh. onCreate registers on the event
 * bus, picks the XML database and starts a Timer. Each timer task schedules the next one, so the
 * loop lasts until onDestroy cancels the Timer. Bus events change the flags that the timer thread
 * reads, and clients bound through K2BinderService can reach the database.
 */
package br.com.sollator.k2remedio.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import br.com.sollator.k2remedio.bus.BusChannelManager;
import br.com.sollator.k2remedio.bus.Event;
import br.com.sollator.k2remedio.bus.NotifyChannel;
import br.com.sollator.k2remedio.events.EventNotificationClosed;
import br.com.sollator.k2remedio.events.EventProcessed;
import br.com.sollator.k2remedio.events.EventRefreshView;
import br.com.sollator.k2remedio.events.EventSaveRegister;
import br.com.sollator.k2remedio.events.EventStartMonitor;

import com.sollator.k2remedio.activities.MainActivity;
import com.sollator.k2remedio.activities.NotificationActivity;
import com.sollator.k2remedio.database.bean.Agendamento;
import com.sollator.k2remedio.database.bean.Alarme;
import com.sollator.k2remedio.database.dao.DAOFactory;
import com.sollator.k2remedio.database.dao.Database;
import com.sollator.k2remedio.negocio.Monitor;

import java.util.Timer;
import java.util.TimerTask;

public class K2RemedioService extends Service implements NotifyChannel {
	protected static final String TAG = K2RemedioService.class.getSimpleName();
	private final IBinder mBinder = new K2BinderService();
	private Database mDatabase = null;
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;
	private Monitor mMonitor = null;
	/**
	 * Checked on each timer tick: when true, the tick skips doTimerRun but still reschedules. It
	 * is cleared at every reschedule and by EventStartMonitor.
	 */
	private boolean mPararMonitor = false;
	/**
	 * When true, the next doTimerRun reloads the database once before running the monitor. Refresh
	 * and save events set it again.
	 */
	private boolean mAtualizarRegistros = true;
	private boolean mNotificacaoAberta = false;

	/**
	 * Chains one-shot tasks instead of using a fixed-rate schedule, so the delay is read from the
	 * monitor each time. For example, a tempoEspera() of 20 gives a 20000 ms wait.
	 */
	private void doTimerTask() {
		mPararMonitor = false;
		mTimerTask = new TimerTask() {
			public void run() {
				mTimerTask.cancel();
				if (mMonitor.tempoEspera() == 20) {
					Log.d(TAG, "Estou vivo!!!");
				}
				if (!mPararMonitor) {
					doTimerRun();
				}
				// Rescheduling happens even when the run was skipped, which keeps the loop alive.
				doTimerTask();
			}
		};
		// agendar proxima iteracao
		mTimer.schedule(mTimerTask, mMonitor.tempoEspera() * 1000L);
	}

	private void doTimerRun() {
		if (mAtualizarRegistros) {
			mAtualizarRegistros = false;
			// The load runs on the timer thread, once for each time the flag is set.
			mDatabase.load();
		}
		Agendamento agendamento = mMonitor.execute();
		if (agendamento != null) {
			Intent intent = new Intent(getBaseContext(),
					NotificationActivity.class);
			// This flag is needed because the activity is started from a service context rather
			// than from an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("agendamento_id", agendamento.getId());
			getApplication().startActivity(intent);
		} else {
			BusChannelManager.instance().notify(MainActivity.class,
					new EventRefreshView(this));
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG, "onStartCommand");
		// START_STICKY asks the system to recreate the service after it is killed, and onCreate
		// then rebuilds the timer loop.
		return START_STICKY;
	}

	@Override
	/**
	 * Classe de retorno para acesso ao serviço
	 */
	public IBinder onBind(Intent intent) {
		Log.d(TAG, "onBind");
		return mBinder;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "K2RemedioService > onDestroy");
		BusChannelManager.instance().unregister(this);
		// Cancelling the Timer drops the pending task and stops any further scheduling.
		mTimer.cancel();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "K2RemedioService > onCreate");
		BusChannelManager.instance().register(this);
		// The database and the monitor must exist before doTimerTask, since the first tick uses
		// both.
		mDatabase = DAOFactory.instance(DAOFactory.DATABASE_TYPE.XML);
		mMonitor = new Monitor(getApplicationContext());

		mTimer = new Timer();
		doTimerTask();
	}

	/**
	 * Metodo de acesso da interface do banco de dados
	 * 
	 * @return - Database - interface de acesso ao banco de dados
	 */
	public Database database() {
		return mDatabase;
	}

	@Override
	public void onReceiveNotification(Event evnt) {
		Log.d(TAG, "Recebeu notificacao => " + evnt);
		// Reloads immediately and also sets the flag, so the next tick loads again. The sender
		// gets EventProcessed as a reply.
		if (evnt instanceof EventRefreshView) {
			mAtualizarRegistros = true;
			mDatabase.load();
			evnt.sender().onReceiveNotification(new EventProcessed(this));
		} else if (evnt instanceof EventSaveRegister) {
			// Only Alarme registers are saved; a register of any other type is ignored and gets no
			// reply.
			if (((EventSaveRegister<?>) evnt).register() instanceof Alarme) {
				@SuppressWarnings("unchecked")
				EventSaveRegister<Alarme> aEvnt = (EventSaveRegister<Alarme>) evnt;
				mDatabase.salvar(aEvnt.register());
				mDatabase.load();
				mAtualizarRegistros = true;
				aEvnt.sender().onReceiveNotification(new EventProcessed(this));
			}
		} else if (evnt instanceof EventStartMonitor) {
			mPararMonitor = false;
		}else if (evnt instanceof EventNotificationClosed) {
			mMonitor.setStatusNotificacao(false);
		}

	}

	/**
	 * K2BinderService Esta classe retorna o servico para acessar demais atributos da
	 * aplicação
	 */
	public class K2BinderService extends Binder {
		/**
		 * Bound clients use this to call database() on the running service instance.
		 */
		public K2RemedioService getService() {
			return K2RemedioService.this;
		}
	}
}
