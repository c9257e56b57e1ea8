/*
 * Android screen that builds or edits one Agendamento from form fields and stores it through the
 * XML database returned by DAOFactory. The intent extra "action" picks the path. With "alterar"
 * the record with id "agendamento_id" is loaded and shown in the form; with any other value a new
 * record is created. The start time comes from two picker dialogs. Their callbacks fill separate
 * date and time strings and join them into mHorarioInicial, and the save click parses that string.
 * The activity registers itself with the bus in onCreate and unregisters in onDestroy.
 */
package com.sollator.k2remedio.activities;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.sollator.k2remedio.bus.BusChannelManager;
import br.com.sollator.k2remedio.bus.Event;
import br.com.sollator.k2remedio.bus.NotifyChannel;
import br.com.sollator.k2remedio.pickers.DatePickerFragment;
import br.com.sollator.k2remedio.pickers.TimerPickerFragment;

import com.sollator.k2remedio.R;
import com.sollator.k2remedio.database.bean.Agendamento;
import com.sollator.k2remedio.database.bean.Pessoa;
import com.sollator.k2remedio.database.bean.Remedio;
import com.sollator.k2remedio.database.dao.DAOFactory;
import com.sollator.k2remedio.database.dao.Database;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class FormularioAgendamentoActivity extends Activity
        implements TimerPickerFragment.IOnTimeSelectedListener, DatePickerFragment.IOnDateSelectedListener, NotifyChannel {

    private static String TAG = FormularioAgendamentoActivity.class.getSimpleName();

    /**
     * Holds the "action" extra. "alterar" loads an existing record in onCreate, and "inserir"
     * inserts at save time. Any other value builds a new record in onCreate but takes the salvar
     * branch when saved.
     */
    protected String mAction = "";

    /**
     * Set by OnDateSelected as "dd/MM/yyyy", and mHoraInicio is set by OnTimeSelected as
     * "HH:mm:00". mHorarioInicial is their join with a space, in the pattern the save click
     * parses.
     */
    protected String mDataInicio = "";
    protected String mHoraInicio = "";
    protected String mHorarioInicial = "";

    private EditText mPeriodo = null;
    private EditText mDosesPrevistas = null;
    private Spinner mIntervalo = null;
    private CheckBox mUsoContinuo = null;

    private EditText mNomePessoa = null;
    private EditText mNomeRemedio = null;
    private EditText mMotivo = null;
    private EditText mPosologia = null;
    private TextView mInicio = null;
    private EditText mUso = null;
    private Button mButtonAgendar = null;

    /**
     * The record shown by the form. Both the continuous-use checkbox listener and the save click
     * change it in place.
     */
    private Agendamento mAgendamento = null;

    /**
     * Returns false at the first field that fails and true only when every check passes. Text
     * fields count as empty when they hold only whitespace.
     */
    protected boolean checkFields() {
        boolean completo = false;

        String texto = mNomePessoa.getText().toString();
        if (texto == null || texto.trim().isEmpty()) {
            return completo;
        }

        texto = mNomeRemedio.getText().toString();
        if (texto == null || texto.trim().isEmpty()) {
            return completo;
        }

        texto = mUso.getText().toString();
        if (texto == null || texto.trim().isEmpty()) {
            return completo;
        }

        texto = mMotivo.getText().toString();
        if (texto == null || texto.trim().isEmpty()) {
            return completo;
        }

        texto = mPosologia.getText().toString();
        // The start time is only checked for being non-empty here. Its format is checked later,
        // when the save click parses it.
        if (texto == null || texto.trim().isEmpty() ||
            mHorarioInicial == null || mHorarioInicial.isEmpty()) {
            return completo;
        }

        texto = mPeriodo.getText().toString();
        // Period may stay empty only when continuous use is checked.
        if ((texto == null || texto.trim().isEmpty()) && !mUsoContinuo.isChecked()) {
            return completo;
        }

        // INVALID_POSITION means the spinner has no selection at all.
        if (mIntervalo.getSelectedItemPosition() == AdapterView.INVALID_POSITION) {
            return completo;
        }

        texto = mDosesPrevistas.getText().toString();
        // Expected doses must be a positive integer, so "0" is rejected unless continuous use is
        // checked.
        if ((texto == null || texto.trim().isEmpty() || Integer.parseInt(texto) <= 0) && !mUsoContinuo.isChecked()) {
            return completo;
        }

        completo = true;

        return completo;
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_formulario_agendamento);

		setupActionBar();

        // Registers with the bus so onReceiveNotification gets events. This must be matched by the
        // unregister in onDestroy.
        BusChannelManager.instance().register(this);

        Bundle b = this.getIntent().getExtras();
        // The extras bundle and its "action" key are required here, since mAction is compared with
        // equals below.
        this.mAction = b.getString("action");

        mPeriodo = (EditText)findViewById(R.id.form_periodo_remedio);
        mIntervalo = (Spinner)findViewById(R.id.form_intervalo_remedio);
        mDosesPrevistas = (EditText)findViewById(R.id.form_doses_previstas_remedio);
        mUsoContinuo = (CheckBox)findViewById(R.id.form_uso_continuo_remedio);
        mNomePessoa = (EditText)findViewById(R.id.form_nome_pessoa);
        mNomeRemedio = (EditText)findViewById(R.id.form_nome_remedio);
        mMotivo = (EditText)findViewById(R.id.form_motivo_remedio);
        mPosologia = (EditText)findViewById(R.id.form_posologia_remedio);
        mInicio = (TextView) findViewById(R.id.form_horario_inicial_remedio);
        mUso = (EditText)findViewById(R.id.form_uso_remedio);

        final Button btHorarioInicial = (Button)findViewById(R.id.form_selecionar_horario_remedio);

        mButtonAgendar = (Button)findViewById(R.id.form_button_agendar_remedio);

        if (this.mAction.equals("alterar")) {
            long id = b.getLong("agendamento_id");
            this.mAgendamento = DAOFactory.instance(DAOFactory.DATABASE_TYPE.XML).buscarAgendamento(id);
            // Seeding the start time from the stored record lets an edit be saved without opening
            // the pickers again.
            this.mHorarioInicial = this.mAgendamento.horarioFormatado("dd/MM/yyyy HH:mm:ss");

            // Atualiza a view
            mPeriodo.setText(String.valueOf(this.mAgendamento.getPeriodo()));
            // The interval is stored as the spinner position, so it is restored by index.
            mIntervalo.setSelection((int) this.mAgendamento.getIntervalo());
            mDosesPrevistas.setText(String.valueOf(this.mAgendamento.dosesPrevistas()));
            mUsoContinuo.setChecked(this.mAgendamento.isUsoContinuo());
            mNomePessoa.setText(this.mAgendamento.getPessoa().getNome());
            mNomeRemedio.setText(this.mAgendamento.getRemedio().getNome());
            mMotivo.setText(this.mAgendamento.motivo());
            mPosologia.setText(this.mAgendamento.getPosologia());
            mInicio.setText(this.mHorarioInicial);
            mUso.setText(this.mAgendamento.getRemedio().getUso());

            // For a finished record the button reads as reschedule, and the save click resets its
            // dose counter.
            if (this.mAgendamento.isFinalizado()) {
                String texto = this.getResources().getString(R.string.form_reagendar);
                mButtonAgendar.setText(texto);
            }
            Log.d(TAG, "LOAD (Agendamento) Intervalo => " + this.mAgendamento.getIntervalo());
        } else {
            this.mAgendamento = new Agendamento();
            // New records start counting doses at 1.
            this.mAgendamento.setDoseAtual(1);
        }

        btHorarioInicial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both pickers open on one click. Each callback rebuilds mHorarioInicial from both
                // parts, so the string is complete only after both have answered.
                DialogFragment newFragment = new TimerPickerFragment();
                newFragment.show(getFragmentManager(), "timePicker");

                DialogFragment d = new DatePickerFragment();
                d.show(getFragmentManager(), "datePicker");
            }
        });

		mButtonAgendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs first, so nothing below runs on an incomplete form.
                if (!checkFields()) {
                    String msg = getResources().getString(R.string.form_msg_erro_campos_nao_preenchidos);
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Uses the same pattern the pickers produce, e.g. "05/03/2030 08:00:00". A start
                // earlier than the current time in the default zone is rejected and the screen
                // stays open.
                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                try {
                    Date dataHoraInicio = df.parse(mHorarioInicial);
                    DateTime dataHora = DateTime.forInstant(dataHoraInicio.getTime(), TimeZone.getDefault());
                    DateTime agora = DateTime.now(TimeZone.getDefault());

                    if (dataHora.lt(agora)) {
                        String msg = getResources().getString(R.string.form_msg_erro_horario_incorreto);
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    String msg = getResources().getString(R.string.form_msg_erro_campos_nao_preenchidos);
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    return;
                }

                // A new Pessoa and a new Remedio are built from the text fields on every save and
                // replace the record's references.
                Pessoa pessoa = new Pessoa();
                pessoa.setNome(mNomePessoa.getText().toString());

                Remedio remedio = new Remedio();
                remedio.setNome(mNomeRemedio.getText().toString());
                remedio.setUso(mUso.getText().toString());

                mAgendamento.setPessoa(pessoa);
                mAgendamento.setRemedio(remedio);
                mAgendamento.setMotivo(mMotivo.getText().toString());
                mAgendamento.setUsoContinuo(mUsoContinuo.isChecked());
                // No uso continuo os dois campos podem ficar vazios (checkFields)
                String periodo = mPeriodo.getText().toString().trim();
                String dosesPrevistas = mDosesPrevistas.getText().toString().trim();
                mAgendamento.setPeriodo(periodo.isEmpty() ? 0 : Long.parseLong(periodo));
                // Saved as the spinner position, the same index calcularDosesPrevistas divides by.
                mAgendamento.setIntervalo(mIntervalo.getSelectedItemPosition());
                mAgendamento.setDosesPrevistas(dosesPrevistas.isEmpty() ? 0 : Long.parseLong(dosesPrevistas));
                // Start and next alarm are both set to the chosen start, and the last alarm is
                // cleared. As a result every save, edits included, restarts the alarm sequence
                // from the start time.
                mAgendamento.setDataHoraInicio(mHorarioInicial);
                mAgendamento.setPosologia(mPosologia.getText().toString());
                mAgendamento.setDataHoraAlarme(mHorarioInicial);
                mAgendamento.setDataHoraUltimoAlarme("");
                Log.d(TAG, "Inserindo agendamento => " + mAgendamento.toString());

                Database db = DAOFactory.instance(DAOFactory.DATABASE_TYPE.XML);
                // If no database is returned, nothing is stored and the screen stays open.
                if (db != null) {
                    if (mAction.equals("inserir")) {
                        db.inserir(mAgendamento);
                    } else {
                        // Edit path only: a non-continuous record whose current dose already
                        // exceeds the expected doses is refused. For example, dose 5 with 4
                        // expected shows an error and is not saved.
                        if (!mAgendamento.isUsoContinuo() &&
                                (mAgendamento.doseAtual() > mAgendamento.dosesPrevistas())) {
                            String msg = getResources().getString(R.string.form_msg_erro_doses_previstas);
                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Reopens a finished record from its first dose.
                        if (mAgendamento.isFinalizado()) {
                            mAgendamento.setDoseAtual(1);
                            mAgendamento.setFinalizado(false);
                        }
                        db.salvar(mAgendamento);
                    }

                    // Closes the form only after the insert or save call.
                    FormularioAgendamentoActivity.this.finish();
                }
            }
        });

        // Recomputes expected doses when the period field loses focus.
        mPeriodo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    calcularDosesPrevistas();
                }
            }
        });

        // Recomputes expected doses whenever a new interval position is selected.
        mIntervalo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                calcularDosesPrevistas();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        mUsoContinuo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Continuous use disables period and doses and writes "0" into both. Unchecking
                // re-enables them but leaves the "0" in place.
                mPeriodo.setEnabled(!checked);
                mDosesPrevistas.setEnabled(!checked);
                mAgendamento.setUsoContinuo(checked);

                if (checked) {
                    mPeriodo.setText("0");
                    mDosesPrevistas.setText("0");
                }
            }
        });
	}

    /**
     * Computes expected doses as (24 * period) / interval, using the spinner position as the
     * interval and integer division. For example, period 7 and position 8 give 168 / 8 = 21, and
     * period 5 and position 7 give 120 / 7 = 17. An empty period counts as 0, and position 0
     * leaves the field unchanged.
     */
    private void calcularDosesPrevistas() {
        long periodo = 0;
        long intervalo = mIntervalo.getSelectedItemPosition();
        String strPeriodo = mPeriodo.getText().toString();
        if (!strPeriodo.isEmpty()) {
            periodo = Long.parseLong(strPeriodo);
        }
        if (intervalo > 0) {
            long dosesPrevistas = (24 * periodo) / intervalo;

            // Same view as mDosesPrevistas, looked up again by id.
            EditText tvDosesPrevistas = (EditText)findViewById(R.id.form_doses_previstas_remedio);
            tvDosesPrevistas.setText(String.valueOf(dosesPrevistas));
            Log.d(TAG, "periodo => " + periodo);
            Log.d(TAG, "intervalo => " + intervalo);
            Log.d(TAG, "dosesPrevistas => " + dosesPrevistas);
        }
    }

    private void setupActionBar() {
		// Shows the up arrow that onOptionsItemSelected handles as android.R.id.home.
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.formulario_agendamento, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the up button after navigating to the parent screen. Every other item
        // goes to the superclass.
        boolean ret = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                // This ID represents the Home or Up button. Use NavUtils to
                // navigate up one level in the application structure.
                NavUtils.navigateUpFromSameTask(this);
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

		return ret;
    }

    @Override
    public void OnTimeSelected(int hora, int minuto) {
        Log.d(TAG, "onTimeSelected acionado");

        // Zero-pads both parts and fixes the seconds at 00, so hour 8 and minute 5 become
        // "08:05:00".
        mHoraInicio = String.format("%02d", hora);
        mHoraInicio += ":";
        mHoraInicio += String.format("%02d", minuto);
        mHoraInicio += ":00";

        // Joined with whatever date is set so far, which may still be empty.
        mHorarioInicial = mDataInicio + " " + mHoraInicio;

        TextView horarioInicial = (TextView)findViewById(R.id.form_horario_inicial_remedio);
        horarioInicial.setText(mHorarioInicial);
    }

    @Override
    public void OnDateSelected(int ano, int mes, int dia) {
        Log.d(TAG, "OnDateSelected acionado");

        // The day and month are zero-padded and the year is used as is. For example, day 3, month
        // 0 and year 2030 become "03/01/2030".
        mDataInicio = String.format("%02d", dia);
        mDataInicio += "/";
        mDataInicio += String.format("%02d", (mes + 1)); // o mes vem a partir de 0
        mDataInicio += "/";
        mDataInicio += String.valueOf(ano);

        // Joined with whatever time is set so far, so the string is complete once both callbacks
        // have run.
        mHorarioInicial = mDataInicio + " " + mHoraInicio;

        TextView horarioInicial = (TextView)findViewById(R.id.form_horario_inicial_remedio);
        horarioInicial.setText(mHorarioInicial);
    }

    @Override
    public void onReceiveNotification(Event event) {
        // Bus events are only logged and do not change the form.
        Log.d(TAG, "Recebeu notificacao => " + event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Mirrors the register call in onCreate, so the bus stops delivering to a destroyed
        // activity.
        BusChannelManager.instance().unregister(this);
    }
}
