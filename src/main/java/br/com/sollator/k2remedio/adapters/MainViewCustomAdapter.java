/*
 * Turns a list of Agendamento records into list rows that show the date, person, remaining time,
 * medicine and dose count, each with a delete checkbox. A row's child views are looked up once
 * when it is inflated and cached in a ViewHolder stored as the row's tag, so recycled rows skip
 * the lookups. Each checkbox carries its current record as a tag, so its listener writes the
 * checked state back into that record. setVisibleCheckBox decides whether the checkboxes show the
 * next time rows are bound, and setAlarmes swaps the backing list.
 */
package br.com.sollator.k2remedio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollator.k2remedio.R;
import com.sollator.k2remedio.database.bean.Agendamento;

import java.util.Collection;
import java.util.List;

public class MainViewCustomAdapter extends BaseAdapter {
    private static final String TAG = MainViewCustomAdapter.class.getSimpleName();

    /**
     * May be null: getCount then reports zero rows and getItem returns null.
     */
    private List<Agendamento> mAlarmes;
    private boolean mVisibleCheckBox = false;
    private boolean mDeleteRegisters = false;
    private LayoutInflater	mInflater;

    // CONSTRUTOR
    public MainViewCustomAdapter(Context context, List<Agendamento> alarmes) {
        mAlarmes = alarmes;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference, so later edits to that list appear once rows are bound
     * again.
     */
    public void setAlarmes(List<Agendamento> alarmes) {
        mAlarmes = alarmes;
    }

    /**
     * Returns the backing list itself, which may be null, so changes made through it change what
     * the rows show.
     */
    public Collection<Agendamento> alarmes() {
        return mAlarmes;
    }

    public void setVisibleCheckBox(boolean flag) {
        // Verifica se algum registro será deletado
        if (mVisibleCheckBox && !flag) {
            // Only a change from visible to hidden sets this, and it stays true afterwards because
            // nothing in this class clears it.
            mDeleteRegisters = true;
        }
        mVisibleCheckBox = flag;
    }

    @Override
    public int getCount() {
        int qtde = 0;
        if (mAlarmes != null) {
            qtde = mAlarmes.size();
        }
        return qtde;
    }

    @Override
    public Object getItem(int position) {
        Agendamento agendamento = null;
        if (mAlarmes != null) {
            agendamento = mAlarmes.get(position);
        }
        return agendamento;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so the same record gets a different id after items are
        // inserted or removed before it.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder viewHolder;
        if (view == null) {
            view = mInflater.inflate(R.layout.row_main_list_view, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) view.findViewById(R.id.imageView);
            viewHolder.dataAgendamento = (TextView) view.findViewById(R.id.dataAgendamento);
            viewHolder.nomePessoa = (TextView) view.findViewById(R.id.nomePessoa);
            viewHolder.tempoEstimado = (TextView) view.findViewById(R.id.tempoEstimado);
            viewHolder.nomeRemedio = (TextView) view.findViewById(R.id.nomeRemedio);
            viewHolder.doses = (TextView) view.findViewById(R.id.doses);
            viewHolder.checkBoxDeletar = (CheckBox) view.findViewById(R.id.checkBoxDelete);
            // Attached once per inflated row and reads the tag at the moment of the change, so
            // after recycling it updates whichever record the row now shows.
            viewHolder.checkBoxDeletar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    Agendamento agendamento = (Agendamento)compoundButton.getTag();
                    agendamento.setDeletarRegistro(b);
                }
            });

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)view.getTag();
        }

            if (mAlarmes.size() > 0) {
            Agendamento alarme = mAlarmes.get(position);
            viewHolder.dataAgendamento.setText(alarme.horarioFormatado("dd/MM/yyyy"));
            viewHolder.nomePessoa.setText(alarme.getPessoa().getNome());
            viewHolder.tempoEstimado.setText(alarme.tempoRestanteDisparoFormatado());
            viewHolder.nomeRemedio.setText(alarme.getRemedio().getNome());
            // The tag must be set before setChecked, because setChecked fires the listener, which
            // reads the tag. For example, a recycled row last showing record A as checked is now
            // bound to B. Tagging B first makes setChecked(false) write false into B and leaves A
            // marked for deletion.
            viewHolder.checkBoxDeletar.setTag(alarme);
            viewHolder.checkBoxDeletar.setChecked(alarme.isMarcadoParaDelecao());

            // Número de doses atual e previstas
            String doses;
            if (alarme.isUsoContinuo()) {
                doses = "Uso contínuo";
            } else {
                // Shows the current dose over the planned doses, e.g. "3/10" when doseAtual is 3
                // and dosesPrevistas is 10.
                doses = String.format("%d/%d", alarme.doseAtual(), alarme.dosesPrevistas());
            }
            viewHolder.doses.setText(doses);

            // Hide or show the checkbox
            if (mVisibleCheckBox) {
                viewHolder.checkBoxDeletar.setVisibility(View.VISIBLE);
            } else {

                viewHolder.checkBoxDeletar.setVisibility(View.GONE);
            }
        }

        return view;
    }

    /**
     * Static, so holders keep no reference to the adapter and are shared only through each row's
     * tag.
     */
    public static class ViewHolder {
        public ImageView imageView;
        public TextView dataAgendamento;
        public TextView nomePessoa;
        public TextView tempoEstimado;
        public TextView nomeRemedio;
        public TextView doses;
        public CheckBox checkBoxDeletar;
    }
}
