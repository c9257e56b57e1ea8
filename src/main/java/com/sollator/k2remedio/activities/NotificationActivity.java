package com.sollator.k2remedio.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.sollator.k2remedio.bus.BusChannelManager;
import br.com.sollator.k2remedio.bus.Event;
import br.com.sollator.k2remedio.bus.NotifyChannel;
import br.com.sollator.k2remedio.events.EventNotificationClosed;
import br.com.sollator.k2remedio.services.K2RemedioService;

import com.sollator.k2remedio.R;
import com.sollator.k2remedio.database.bean.Agendamento;
import com.sollator.k2remedio.database.dao.DAOFactory;

import java.util.Calendar;

/**
 * Alarm screen. It plays a looping sound and a repeating vibration until the user snoozes, ends or
 * leaves, and tells K2RemedioService when it closes.
 */
public class NotificationActivity extends Activity implements NotifyChannel 
{
	private final String TAG = NotificationActivity.class.getSimpleName();

	private Agendamento mAgendamento  = null;
	private Vibrator mVibrator = null;
	private boolean mCancelVibrator = false;
	private MediaPlayer mMediaPlayer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		Log.d(TAG,"onCreate acionado ");
		
		setContentView(R.layout.activity_notification);
		
		setupActionBar();
		
		BusChannelManager.instance().register(this);
		
		final Intent intent = getIntent();
		
		// Requires an "agendamento_id" long extra. An intent without extras throws here.
		long agendamento_id = intent.getExtras().getLong("agendamento_id");
		
		// The result is used below without a null check.
		mAgendamento = DAOFactory.instance(DAOFactory.DATABASE_TYPE.XML).
				buscarAgendamento(agendamento_id);
		
		//O tempo tem que esta no limite do final do agendamento, caso contrario
		//nao mostramos nada...
		if (mAgendamento.timeIsOver() == false)
		{
			//chamando a tela main
			chamarTelaPrincipal();
			
			//encerrando a activity
			this.finish();
		}
		else
		{
			//Ativando som para notificacao
			mMediaPlayer = MediaPlayer.create (this, R.raw.sound);
			// Looping keeps the sound playing until onDestroy stops it.
			mMediaPlayer.setLooping (true);
			mMediaPlayer.start();
			
			////Ativando vibracao para notificacao
			//vetor pode ser utilizado como pattern...
			long[] pattern = {0, 100, 1000, 300, 200, 100, 500, 200, 100};
			
			mVibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
			// The pattern alternates off and on durations in milliseconds, starting with 0 ms off.
			// Repeat index 0 restarts it from the beginning, so one cycle lasts
			// 0+100+1000+300+200+100+500+200+100 = 2500 ms.
			mVibrator.vibrate (pattern,0); //com repeat valor 0, ira se repetir ate ser interrompido...
			
			
			load();
		}
	}

	public void chamarTelaPrincipal()
	{
		Intent intent = new Intent(getBaseContext(), MainActivity.class);
		// NEW_TASK is needed because the activity is started from the Application context, not
		// from this activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getApplication().startActivity(intent);
	}
	
	public void load()
	{
		TextView nome_pessoa = (TextView)findViewById(R.id.nome_pessoa_notification);
		TextView nome_remedio = (TextView)findViewById(R.id.nome_remedio_notification);
		TextView posologia = (TextView)findViewById(R.id.posologia_notification);
		TextView dose = (TextView)findViewById(R.id.dose_notification);
		
		nome_pessoa.setText(mAgendamento.getPessoa().getNome());
		nome_remedio.setText(mAgendamento.getRemedio().getNome());
		posologia.setText(mAgendamento.getPosologia());
		dose.setText (String.valueOf(mAgendamento.doseAtual()));
		
		
		Button btSnooze5m = (Button)findViewById(R.id.snoze_5m_notification);
		
	    // Snooze moves the schedule 5 minutes past the current time. It is saved before the
	    // notification so the service reads the updated record.
	    btSnooze5m.setOnClickListener(new View.OnClickListener() 
	    {
			@Override
			public void onClick(View v) 
			{
				//realizar o snoze
				mAgendamento.increaseMinutes(Calendar.getInstance().getTime(),5);
				
				//salvar no BD
				DAOFactory.instance(DAOFactory.DATABASE_TYPE.XML).salvar(mAgendamento);
				
				//enviar notificacao
				enviarNotificacao();
				
				//fechar activity
				NotificationActivity.this.finish();
			}
		});

	    
	    Button btSnooze15m = (Button)findViewById(R.id.snoze_15m_notification);
	    
	    btSnooze15m.setOnClickListener(new View.OnClickListener() 
	    {
			@Override
			public void onClick(View v) 
			{
				//realizar o snoze
				mAgendamento.increaseMinutes(Calendar.getInstance().getTime(),15);
				
				//salvar no BD
				DAOFactory.instance(DAOFactory.DATABASE_TYPE.XML).salvar(mAgendamento);
				
				//enviar notificacao
				enviarNotificacao();
				
				//fechar activity
				NotificationActivity.this.finish();
			}
		});
	    
	    
	    Button btSnooze30m = (Button)findViewById(R.id.snoze_30m_notification);
	    
	    btSnooze30m.setOnClickListener(new View.OnClickListener() 
	    {
			@Override
			public void onClick(View v) 
			{
				//realizar o snoze
				mAgendamento.increaseMinutes(Calendar.getInstance().getTime(),30);
				
				//salvar no BD
				DAOFactory.instance(DAOFactory.DATABASE_TYPE.XML).salvar(mAgendamento);
				
				//enviar notificacao
				enviarNotificacao();
				
				//fechar activity
				NotificationActivity.this.finish();
			}
		});

	    
	    Button btEncerrar = (Button)findViewById(R.id.encerrar_notification);
	    
	    // Ending advances the schedule to its next alarm instead of postponing the current one.
	    btEncerrar.setOnClickListener(new View.OnClickListener() 
	    {
			@Override
			public void onClick(View v) 
			{
				//avancar para o proximo alarme do agendamento
				mAgendamento.setProximoAlarme();
				
				//salvar no BD
				DAOFactory.instance(DAOFactory.DATABASE_TYPE.XML).salvar(mAgendamento);
				
				//enviar notificacao
				enviarNotificacao();
				
				//fechar activity
				NotificationActivity.this.finish();
			}
		});
	    
	}
	
	
	protected void enviarNotificacao()
	{
		Log.d(TAG,"enviarNotificacao foi executado");
		// The event is addressed only to the K2RemedioService channel.
		BusChannelManager.instance().notify(K2RemedioService.class,new EventNotificationClosed(this));
	}
	
	/**
	 * Set up the {@link android.app.ActionBar}.
	 */
	private void setupActionBar() 
	{
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.notification, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		boolean ret = true;
		
		switch (item.getItemId()) {
		case android.R.id.home:
			
			Log.d(TAG,"HomeButton foi executado");
			
			//enviar notificacao
			enviarNotificacao();
			
			// Leaving through Up notifies the service without changing or saving the schedule.
			NavUtils.navigateUpFromSameTask(this);
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			
			break;
		}
		
		return ret;
		
	}
	
	@Override
	public void onReceiveNotification(Event event) 
	{
		/** Classe NotificationActivity nao ordena nenhum evento, essa classe so notifica ela nao recebe nada.
		    Acao dela eh somente ser fechada (sair da tela) atraves da opcao de encerrar ou ignorar **/
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		
		Log.d(TAG,"onResume acionado");
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		
		Log.d(TAG,"onPause acionado");
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		
		Log.d(TAG,"onConfigurationChanged foi executado");
	}
	
	@Override
	public void onBackPressed() 
	{
		Log.d(TAG,"onBackPressed foi executado");
		
		//enviar notificacao
		enviarNotificacao();	    	
		
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() 
	{		
		super.onDestroy();
		
		Log.d(TAG,"onDestroy foi executado");
		
		// The player and vibrator are null when onCreate finished early because the time was not
		// over.
		if (mMediaPlayer != null)
		{
			mMediaPlayer.stop();
			mMediaPlayer.release();
		}
		
		if (mVibrator != null)
		{
			mVibrator.cancel();
		}
		
		BusChannelManager.instance().unregister(this);		
	}
	
}
