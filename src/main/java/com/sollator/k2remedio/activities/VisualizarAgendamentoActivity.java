package com.sollator.k2remedio.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import br.com.sollator.k2remedio.parcelables.ParcelableAlarme;

import com.sollator.k2remedio.R;
import com.sollator.k2remedio.database.bean.Alarme;
import com.sollator.k2remedio.database.dao.DAOFactory;
import com.sollator.k2remedio.database.dao.Database;

import java.util.ArrayList;

/**
 * Classe responsavel pelo controle da tela de um alarme.
 * A classe deve mostrar os dados do agendamento e alem disso deve mostrar
 * dados do alarme recebido.
 * 
 * Esses dados de alarmes mostram o alarme anterior caso exista e caso tambem
 * exista o alarme seguinte. 
 */
public class VisualizarAgendamentoActivity extends Activity 
{
	/**
	 * Alarm being shown, taken from the "alarme" parcelable extra.
	 */
	private Alarme mAlarme = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		//setando o layout inicial...
		setContentView (R.layout.activity_visualizar_agendamento);
		
		//modificando o estilo da ActionBar		
		setupActionBar();
		
		//capturando as entradas de dados dessa intent
		final Intent intent = getIntent();
		
		//dados do Alarme...
		ParcelableAlarme parcelableAlarme = intent.getExtras().getParcelable("alarme");
		
		// Requires the "alarme" extra. Without extras this throws.
		mAlarme = parcelableAlarme.alarme();
		
		load();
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
		getMenuInflater().inflate(R.menu.visualizar_agendamento, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		boolean ret = true;
		
		switch (item.getItemId()) 
		{
			case android.R.id.home:
			{
				// This ID represents the Home or Up button. In the case of this
				// activity, the Up button is shown. Use NavUtils to allow users
				// to navigate up one level in the application structure.
				NavUtils.navigateUpFromSameTask(this);
			} break;
			default:
			{
				ret = super.onOptionsItemSelected(item);			
			}
		}
		return ret;
	}

	public void load()
	{		
		// Setando campos referent aos dados do agendamento...
		TextView nome_pessoa = (TextView)findViewById(R.id.vagdt_nome_pessoa);
		TextView nome_remedio = (TextView)findViewById(R.id.vagdt_nome_remedio);
		TextView posologia = (TextView)findViewById(R.id.vagdt_posologia);
		TextView uso = (TextView)findViewById(R.id.vagdt_uso);
		TextView motivo = (TextView)findViewById(R.id.vagdt_motivo);

		TextView agdt_numero_dose = (TextView)findViewById(R.id.vagdt_numero_dose);		
		TextView agdt_horario_dose = (TextView)findViewById(R.id.vagdt_horario_dose);
		
		//Atualizando a tela com os dados de agendamento
		nome_pessoa.setText(mAlarme.agendamento().getPessoa().getNome());
		nome_remedio.setText(mAlarme.agendamento().getRemedio().getNome());
		posologia.setText(mAlarme.agendamento().getPosologia());
		uso.setText(mAlarme.agendamento().getRemedio().getUso());
		motivo.setText (mAlarme.agendamento().motivo());

		//Atualizando a tela com os dados de dose...
		agdt_numero_dose.setText(String.valueOf(mAlarme.dose()));
		agdt_horario_dose.setText(mAlarme.horario());		
		
		// Setando campos referentes aos dados do alarme ultimoAlarme e proximoAlarme
		final Database db = DAOFactory.instance(DAOFactory.DATABASE_TYPE.XML);
		// Every alarm of the same schedule, used to find the neighbouring doses.
		ArrayList<Alarme> alarmes = null;		
		
		//armazenar alarmes com suas doses mais proximas
		Alarme ultimoAlarme = null;
		Alarme proximoAlarme = null;
		
		//Carregando todos os alarmes relativos ao agendamento que esta sendo acionado esse alarme...
		if (db != null)
			alarmes = db.alarmes (mAlarme.agendamento());
		
		// With no alarms, the previous and next dose views keep their layout defaults.
		if (alarmes != null && alarmes.size() > 0)
		{
			//realizar varredura por todos os alarmes que sejam 
			for (final Alarme alarme : alarmes)
			{				
				//verificar se eh o proximo alarme
				if (alarme.dose() > mAlarme.dose())
				{					
					//caso o alarme eh maior que o atual, eh candidato de possivel proximo alarme...
					proximoAlarme = alarme;					
					// The loop stops at the first higher dose, so it assumes the list is ordered
					// by dose. For doses 1, 2, 3 and 4 with the current dose 3, the previous is 2
					// and the next is 4. An alarm with the same dose is skipped.
					break;
					
				}
				else if (alarme.dose() < mAlarme.dose())
				{
					//verificar se eh o alarme anterior
					ultimoAlarme = alarme;
					// continua buscando...
				}
			}

			//buscando a visao para ultima dose...
			TextView ultima_dose_numero_dose = (TextView)findViewById(R.id.vagdt_ultima_dose_numero_dose);
			TextView horario_ultima_dose = (TextView)findViewById(R.id.vagdt_horario_ultima_dose);
			
			//buscando a visao para prixima dose...
			TextView proxima_dose_numero_dose = (TextView)findViewById(R.id.vagdt_proxima_dose_numero_dose);
			TextView horario_proxima_dose = (TextView)findViewById(R.id.vagdt_horario_proxima_dose);
			
			// Setando os dados nas visoes...
			if (ultimoAlarme != null)
			{
				ultima_dose_numero_dose.setText (String.valueOf(ultimoAlarme.dose()));
				horario_ultima_dose.setText(ultimoAlarme.horario());
			}
			else
			{
				// Placeholders when no earlier dose exists, such as when the current dose is the
				// first.
				ultima_dose_numero_dose.setText ("--");
				horario_ultima_dose.setText("--/--/---- --:--");
			}
			
			// Setando os dados nas visoes...
			if (proximoAlarme != null)
			{
				proxima_dose_numero_dose.setText (String.valueOf (proximoAlarme.dose()));
				horario_proxima_dose.setText(proximoAlarme.horario());
			}
			else
			{
				// Placeholders when no later dose exists, such as when the current dose is the
				// last.
				proxima_dose_numero_dose.setText ("--");
				horario_proxima_dose.setText("--/--/---- --:--");
			}
		}
	}
}
