package com.sollator.k2remedio.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import br.com.sollator.k2remedio.adapters.MainViewNewCustomerAdapter;
import br.com.sollator.k2remedio.bus.BusChannelManager;
import br.com.sollator.k2remedio.bus.Event;
import br.com.sollator.k2remedio.bus.NotifyChannel;
import br.com.sollator.k2remedio.events.EventRefreshView;
import br.com.sollator.k2remedio.filtros.FiltroAlarmesFinalizados;
import br.com.sollator.k2remedio.filtros.FiltroPorData;
import br.com.sollator.k2remedio.filtros.FiltroTempo;
import br.com.sollator.k2remedio.filtros.FiltroTodosAlarmesNaoFinalizados;
import br.com.sollator.k2remedio.services.K2RemedioService;

import com.sollator.k2remedio.R;
import com.sollator.k2remedio.database.bean.Agendamento;
import com.sollator.k2remedio.database.dao.DAOFactory;
import com.sollator.k2remedio.database.dao.Database;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Screen listing schedules (Agendamento) under the filter chosen in the spinner. The database
 * reference normally comes from the bound K2RemedioService; filtrarAlarmes falls back to the
 * factory instance while no service is connected.
 */
public class MainActivity extends Activity implements NotifyChannel 
{
	//Variaveis utilizadas para controle
    private final String TAG = MainActivity.class.getSimpleName();
	
    //Referecia para a listview que trata os agendamentos...
    ListView mListView = null;
    
    //Objeto utilizado para montar a lista...
    MainViewNewCustomerAdapter mAdapter = null;
    
    //Referencia para o BD...
    Database mDB = null;
    
    //referencia para o servico, obtida na conexao com ele...
    K2RemedioService mService = null;
    
    //flag que indica que esta lidando com servico...
    boolean mIsBound = false;
    
    /** Variaveis utilizadas no filtro... **/
    private int mFilterSelected = 4; //0:meia hora, 1:1hr, 2:2hrs, 3:por data, 4:todos nao finalizados, 5:finalizados
    /**
     * Set by the first load() call, so filtrarAlarmes calls load() at most once per activity
     * instance.
     */
    private boolean mFlagIsLoad = false;
    
    //objeto tipo handle que executa uma acao na thread responsavel com UI, no caso a main thread...
    Handler uiThreadHandleFiltrarListView = new Handler() 
    {
		@Override
		public void handleMessage(Message msg) 
		{
			filtrarAlarmes();
		}
	};
	
	/**
	 * Funcao que carrega a lista inicial de agendamentos a partir do BD
	 * e associa o adapter a ListView.
	 */
    protected void load()
    {
    	// The flag is set before the null check. If mDB is null here, filtrarAlarmes will not call
    	// load() again later.
    	mFlagIsLoad = true;
    	
    	if (mDB != null)
    	{
    		//sem filtro, da sobrecarga toda....para primeiro
    		//eh opcao melhor utilizar o default...
    		ArrayList<Agendamento> alarmes = mDB.agendamentos(new FiltroTempo(FiltroTempo.TEMPOS.TRINTA_MINUTOS));
        	
        	// The adapter is only created when the query returns a list. Otherwise mAdapter keeps
        	// its previous value, which may still be null.
        	if (alarmes != null)
    		{
        		//Instanciando objeto de gerencia de carregamento dos alarmes...
    			mAdapter = new MainViewNewCustomerAdapter(this, alarmes);
    			mListView.setAdapter(mAdapter);
    		}
    	}
    	
    }
    
    
    
	/**
	 * Replaces the adapter contents using the query for mFilterSelected: 0 is 30 minutes, 1 is 1
	 * hour, 2 is 2 hours, 3 is by date, 4 is all not finished, 5 is finished. Values below 0 fall
	 * into the 30-minute case. Values above 5 leave the list unchanged but still notify.
	 */
	protected void filtrarAlarmes() 
	{
		//*** AS VEZES NAO INICIALIZA, FORCAR INICIALIZACAO NESSE PONTO
		if (mDB == null)
		{
			Log.d(TAG,"filtrarAlarmes => WARNING mDB is null");
			
			//garantindo que nada ira bloquear o processo
			mDB = DAOFactory.instance(DAOFactory.DATABASE_TYPE.XML);
			
			// If the factory also returns null, the list is left untouched until a later call.
			if (mDB == null)
			{
				Log.d(TAG,"filtrarAlarmes => WARNING try recovery mDB, continue null");
				return;
			}
		}
		
		//testar flag
		if (mFlagIsLoad == false)
		{
			load();
		}

		/**
		 * Nessa funcao criamos filtros, para possibilitar a pesquisa somente com um objeto, para
		 * garantir que nao causaremos efeito colateral, devemos ter o cuidado de garantir a limpeza
		 * anterior do objeto.
		 *  
		 * */
		
		try
		{		
    	   //inicio - operacoes de filtro select
    	    if (mFilterSelected <= 0)
    	    {//media hora
    	    	mAdapter.setAlarmes(mDB.agendamentos(new FiltroTempo(FiltroTempo.TEMPOS.TRINTA_MINUTOS)));
    	    }
    	    else
    	    if (mFilterSelected == 1)
    	    {//1 hora
    	    	mAdapter.setAlarmes(mDB.agendamentos(new FiltroTempo(FiltroTempo.TEMPOS.UMA_HORA)));
    	    }
    	    else 
    	    if (mFilterSelected == 2)
    	    {//2 horas...
    	    	mAdapter.setAlarmes(mDB.agendamentos(new FiltroTempo(FiltroTempo.TEMPOS.DUAS_HORAS)));
    	    }
    	    else
    	    if (mFilterSelected == 3)
    	    {//por data... 
    	    	mAdapter.setAlarmes(mDB.agendamentos(new FiltroPorData()));
    	    }
    	    else
    	    if (mFilterSelected == 4)
    	    {//todos os alarmes...
    	    	mAdapter.setAlarmes(mDB.agendamentos(new FiltroTodosAlarmesNaoFinalizados()));
    	    }
    	    else if (mFilterSelected == 5)
    	    {//alarmes finalizados
    	    	mAdapter.setAlarmes(mDB.agendamentos(new FiltroAlarmesFinalizados()));
    	    }
    	    
    	    // Must follow setAlarmes so the ListView redraws with the new contents.
    	    mAdapter.notifyDataSetChanged();
		}
		catch (Exception ex)
		{
			// Any failure here is only logged, including a null mAdapter when load() could not
			// build one.
			Log.e(TAG,"FALHA desconhecida + " + ex.getMessage());
		}

	}

    /**
     * Metodo chamado no inicio da aplicacao e eventualmente no seu ciclo de vida.
     * 
     *  (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_main);
    	
        //e preciso garantir que esse objeto seja um singleto, ou seja, seja inicializado somente uma vez na 
        //ativacao da aplicacao...
        BusChannelManager.instance().register(this);
    	
        //inicializando a listview
        mListView = (ListView)findViewById(R.id.listaProximosAgendamentos);
        
        //capturando evento de click de itens da listview
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) 
			{
				Log.d(MainActivity.class.getSimpleName(),"mListView::setOnItemClickListener - pos => " + pos);
				
				if (mDB != null)
				{
					// pos indexes the adapter's currently filtered list, not the full table.
					Agendamento agendamento = (Agendamento)mAdapter.getItem(pos);
					
					if (agendamento != null)
					{						
						//Chamando tela para mexer nos dados do agendamento... em alteracao...						
						final Intent intent = new Intent(MainActivity.this.getApplicationContext(),FormularioAgendamentoActivity.class);
						
						intent.putExtra("action","alterar");
						// The form reads "action" and "agendamento_id". "alterar" tells it to edit
						// the record with this id.
						intent.putExtra("agendamento_id",agendamento.getId());
						
		       			MainActivity.this.startActivity(intent);
					}
				}
				
			}
		});
    	
		//accoes de filtro...
    	Spinner spn = (Spinner)findViewById(R.id.filtroSelecionado);
    	// Position 4 must match the initial value of mFilterSelected.
    	spn.setSelection(4);
    	
    	spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
    		@Override
    		public void onItemSelected(AdapterView<?> parent, View view,
    				int pos, long id) 
    		{ 
    			// The spinner position is used directly as the filter code, so the spinner entries
    			// must stay in the order 0 to 5 listed on mFilterSelected.
    			mFilterSelected = pos;    			
    			filtrarAlarmes();
    		}

    		@Override
    		public void onNothingSelected(AdapterView<?> parent) {
    			//nao necessario, sempre existe um selecionado...
    		}
		});
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Utilizado descartar registros de agendamento, ou seja quando acessado a opcao de 
	 * removido algum agendamento, esse agendamento vem marcado para ser deletado.
	 * Entao devemos limpar o objeto dessa "marca".
	 * Chamada dentro da operacao de delecao ou cancelar.
	 */
    public void limparFlagDelecao()
    {
    	// Requires mAdapter to exist. Only the items in the current filtered list are cleared.
    	Collection<Agendamento> agendamentos = mAdapter.alarmes();
    	for (Agendamento agendamento : agendamentos)
    	{
    		agendamento.setDeletarRegistro(false);
    	}
    }
    
    /**
     * Efetua a busca de agendamentos, caso tenha algum que foi marcado pelo usuario para deletar,
     * essa funcao retornara true, viabilizando a confirmacao da exclusao.
     * @return
     */
    public boolean existeAlgumRegistroSelecionadoParaExclusao()
    {
    	// Stops at the first marked item. An empty list gives false.
    	boolean found = false;
    	
    	Collection<Agendamento> agendamentos = mAdapter.alarmes();
    	for (Agendamento agendamento : agendamentos)
    	{
    		if (agendamento.isMarcadoParaDelecao())
    		{
    			found = true;
    			break;
    		}
    	}
    	
    	return found;
    }
    
    /**
     * Pega todos os agendamentos marcados para delecao, e dispara um comando de remocao no banco de dados
     */
    public void apagarRegistros()
    {
    	//titulo do alarme para a delecao
    	final String textoTitle = getResources().getString(R.string.main_title_excluir_agendamento);
    	
    	//mensagem para confirmar a operacao de exclusao
    	final String textoMessage = getResources().getString(R.string.main_msg_confirma_exclusao);

    	//texto do botao que confirma a exclusao 
    	final String textoButtonPositive = getResources().getString(R.string.main_text_button_excluir);
    	
    	//texto do botao que cancela a exclusao 
    	final String textoButtonNegative = getResources().getString(R.string.main_text_button_cancelar);
    	

    	// Confirm deletes every marked item in the current list. Cancel only clears the marks.
    	// Both hide the checkboxes again.
    	final AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
		.setTitle(textoTitle)
		.setMessage(textoMessage)
		.setIcon(R.drawable.ic_menu_delete)
		.setPositiveButton(textoButtonPositive, new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) {								
							
							Collection<Agendamento> agendamentos = mAdapter.alarmes();
							for (Agendamento agendamento : agendamentos)
					    	{
					    		if (agendamento.isMarcadoParaDelecao())
					    		{
					    			// Each record is removed on its own, through the factory
					    			// instance rather than mDB.
					    			DAOFactory.instance(DAOFactory.DATABASE_TYPE.XML).apagar(agendamento);
					    		}
					    	}
							
							
							// Clears the marks on items that stay in the adapter until the reload
							// below replaces them.
							limparFlagDelecao();
							
							//limpando e removendo os checkboxs do formulario...
							mVisibleCheckboxDelete = !mVisibleCheckboxDelete; 
							mAdapter.setVisibleCheckBox(mVisibleCheckboxDelete);
							
							//dispara a acao para atualizar a view principal...
							filtrarAlarmes();
					
					        dialog.dismiss();
					    	

			            }
			        })
			        .setNegativeButton(textoButtonNegative, new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int whichButton) {
			                

			            	limparFlagDelecao();
			            	
			            	mVisibleCheckboxDelete = !mVisibleCheckboxDelete; 
							mAdapter.setVisibleCheckBox(mVisibleCheckboxDelete);
							
							// Nothing was deleted, so a redraw is enough and no query is run.
							mAdapter.notifyDataSetChanged();
			            	
			            	dialog.dismiss();

			            }
			        })
			        .create();
    	
    	//executando o AlertDialogBox
    	dialog.show();

    }
    
    /**
     * Abre a seguinte tela, saindo do contexto main...
     */
    public void abrirSobreAplicativo()
    {
    	final Intent intent = new Intent(getApplicationContext(),SobreActivity.class);
    	startActivity(intent);
    }
    
    
    
    //Utilizando esse flag quando trocado seta o valor se existe que mostrar ou nao os checkbox na listview
    private boolean mVisibleCheckboxDelete = false;
    /**
     * The remove action works as a toggle. The first press shows checkboxes. A second press asks
     * for confirmation if any item is marked, or hides the checkboxes if none is.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
    	boolean ret = true;
    	
        switch (item.getItemId()) 
        {
        	
	        case R.id.main_action_add:
	    	{
	    		abrirFormulario();
	        } break;
	        case R.id.main_action_remove:
	    	{
	    		/** operacoes para habilitar, exibir e tornar possivel a exclusao dos registros via UI **/
	    		if (mVisibleCheckboxDelete)
	    		{
	    			if (existeAlgumRegistroSelecionadoParaExclusao())
		    		{
	    				//gerando mensagem de aviso para o usuario com relacao a acao
	    				apagarRegistros();
	    			}
	    			else
	    			{
	    				//desabilitando a possibilidade de excluir registros
	    				mVisibleCheckboxDelete = !mVisibleCheckboxDelete; 
	    				mAdapter.setVisibleCheckBox(mVisibleCheckboxDelete);
	    				mAdapter.notifyDataSetChanged();
	    			}
	    		}
	    		else
	    		{
	    			mVisibleCheckboxDelete = !mVisibleCheckboxDelete; 
    				mAdapter.setVisibleCheckBox(mVisibleCheckboxDelete);
    				mAdapter.notifyDataSetChanged();
	    		}
	    	} break;
	        case R.id.main_action_refresh:
	    	{
	    		//recarregando dados da lista de acordo com a filtragem atual
	    		filtrarAlarmes();
	        } break;
	        case R.id.main_action_info:
	    	{
	    		abrirSobreAplicativo();
	        } break;
	        default:
	        {
	        	ret = super.onOptionsItemSelected(item);	        
	        }
        }
		    

        return ret;
    }
	
	public void abrirFormulario()
	{
		final Intent intent = new Intent(getApplicationContext(),FormularioAgendamentoActivity.class);
		
		intent.putExtra("action","inserir");
		
		startActivity(intent);
	}
	
	void doBindService()
	{
		// mIsBound records whether binding was accepted, so doUnbindService only unbinds a live
		// connection.
		mIsBound = bindService(new Intent(this, K2RemedioService.class),mConnection,Context.BIND_AUTO_CREATE);
	}
	
    protected void onPause()
    {
    	super.onPause();
	    // Pairs with doBindService in onResume. Every resume binds again, which runs
	    // onServiceConnected and reloads the list.
	    doUnbindService();
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
		
		//criando intent para levantar o servico...
		final Intent itK2RemedioService = new Intent(this, K2RemedioService.class);					

		//solicitando ao sistema operacional para iniciar o servico
		if(startService(itK2RemedioService) != null)
		{		
			Log.d(TAG,"Servico iniciado");
		}
		else
		{
			Log.d(TAG,"Servico ja iniciado");		
		}
	}
	
    private ServiceConnection mConnection = new ServiceConnection() 
    {
        public void onServiceDisconnected(ComponentName className) 
        {
            // This is called when the connection with the service has been
            // unexpectedly disconnected -- that is, its process crashed.
            // Because it is running in our same process, we should never
            // see this happen.
            mService = null;
            
            Log.d(TAG, "onServiceDisconnected");
        }

        public void onServiceConnected(ComponentName className, IBinder service) 
        {
            // This is called when the connection with the service has been
            // established, giving us the service object we can use to
            // interact with the service.  Because we have bound to a explicit
            // service that we know is running in our own process, we can
            // cast its IBinder to a concrete class and directly access it.
            mService = ((K2RemedioService.K2BinderService)service).getService();
            // The service's database replaces any fallback instance taken from the factory.
            mDB = mService.database();
            Log.d(TAG, "onServiceConnect");
            
            /** carregando a lista com o BD do servico **/
            load();
            filtrarAlarmes();

        }
    };
	
	void doUnbindService() 
	{
	    if (mIsBound) 
	    {
	        // Detach our existing connection.
	        unbindService(mConnection);
	        mIsBound = false;
	    }
	}
	
	@Override
	public void onReceiveNotification(final Event event) 
	{
		if (event instanceof EventRefreshView)
		{
			/** com essa operacao a task sera executada pela thread do UI **/
			uiThreadHandleFiltrarListView.sendMessage(uiThreadHandleFiltrarListView.obtainMessage());
		}
	}	
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		
		Log.d(TAG,"onResume executed");
		// Runs before the service connection completes, so on the first resume mDB may still be
		// null and the factory fallback is used.
		filtrarAlarmes();
		doBindService();
		
	}
	
	
	@Override
	protected void onDestroy() 
	{		
		super.onDestroy();
		
		// Matches the register call in onCreate.
		BusChannelManager.instance().unregister(this);		
		Log.d(TAG,"onDestroy executed");
	}
	
	
}
