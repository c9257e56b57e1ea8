/*
 * Adapts a list of Agendamento records to list rows with the same layout and fields as the
 * recycling adapter, but builds a fresh row and holder on every getView call and ignores
 * convertView. Because each row is new, the checkbox visibility and checked state always come from
 * the current adapter flag and the record, with no state left over from another record.
 * inflateViewHolder finds the child views and applies the checkbox visibility. preencherValores
 * then fills in the texts and connects the checkbox to its record. setVisibleCheckBox and
 * setAlarmes change what the next round of getView calls produces.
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

public class MainViewNewCustomerAdapter extends BaseAdapter {
    private List<Agendamento> mAgendamentos;
    private Context mContext;
    private boolean mVisibleCheckBox = false;
    private boolean mDeleteRegisters = false;

    public MainViewNewCustomerAdapter(Context context, List<Agendamento> agendamentos) {
        mContext = context;
        mAgendamentos = agendamentos;
    }

    @Override
    public int getCount() {
        int size = 0;
        if (mAgendamentos != null) {
            size = mAgendamentos.size();
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        Agendamento agendamento = null;
        if (mAgendamentos != null) {
            agendamento = mAgendamentos.get(position);
        }
        return agendamento;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing parent with attachToRoot false applies the parent's layout parameters to the row
        // without adding the row to the parent, which the list view does itself.
        View rowView = inflater.inflate(R.layout.row_main_list_view, parent, false);

        // A null or empty list returns the bare inflated layout with no values filled in.
        if (mAgendamentos != null && mAgendamentos.size() > 0) {
            ViewHolder viewHolder = this.inflateViewHolder(rowView);
            Agendamento agendamento = mAgendamentos.get(position);
            this.preencherValores(viewHolder, agendamento);
        }
        return rowView;
    }

    private ViewHolder inflateViewHolder(View rowView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.imageView = (ImageView) rowView.findViewById(R.id.imageView);
        viewHolder.dataAgendamento = (TextView) rowView.findViewById(R.id.dataAgendamento);
        viewHolder.nomePessoa = (TextView) rowView.findViewById(R.id.nomePessoa);
        viewHolder.tempoEstimado = (TextView) rowView.findViewById(R.id.tempoEstimado);
        viewHolder.nomeRemedio = (TextView) rowView.findViewById(R.id.nomeRemedio);
        viewHolder.doses = (TextView) rowView.findViewById(R.id.doses);
        viewHolder.checkBoxDeletar = (CheckBox) rowView.findViewById(R.id.checkBoxDelete);

        // Hide or show the checkbox
        if (mVisibleCheckBox) {
            viewHolder.checkBoxDeletar.setVisibility(View.VISIBLE);
        } else {

            viewHolder.checkBoxDeletar.setVisibility(View.GONE);
        }

        return viewHolder;
    }

    private void preencherValores(ViewHolder viewHolder, Agendamento agendamento) {
        viewHolder.dataAgendamento.setText(agendamento.horarioFormatado("dd/MM/yyyy"));
        viewHolder.nomePessoa.setText(agendamento.getPessoa().getNome());
        viewHolder.tempoEstimado.setText(agendamento.tempoRestanteDisparoFormatado());
        viewHolder.nomeRemedio.setText(agendamento.getRemedio().getNome());
        // On a fresh row no listener is attached yet, so this initial setChecked does not write
        // anything back into the record.
        viewHolder.checkBoxDeletar.setChecked(agendamento.isMarcadoParaDelecao());
        viewHolder.checkBoxDeletar.setTag(agendamento);
        // Installed after the initial state is set, so only later user toggles call
        // setDeletarRegistro on the tagged record.
        viewHolder.checkBoxDeletar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Agendamento agendamento = (Agendamento) compoundButton.getTag();
                agendamento.setDeletarRegistro(b);
            }
        });

        // Número de doses atual e previstas
        // TODO: obter uma string localizada
        String doses;
        if (agendamento.isUsoContinuo()) {
            doses = "Uso contínuo";
        } else {
            // Example: doseAtual 2 and dosesPrevistas 7 give "2/7".
            doses = String.format("%d/%d", agendamento.doseAtual(), agendamento.dosesPrevistas());
        }
        viewHolder.doses.setText(doses);
    }


    public void setAlarmes(List<Agendamento> agendamento) {
        // Stores the reference without copying it, so later edits to the caller's list show up
        // when rows are rebuilt.
        mAgendamentos = agendamento;
    }

    public Collection<Agendamento> alarmes() {
        return mAgendamentos;
    }

    /**
     * Only a change from visible to hidden sets mDeleteRegisters, and nothing in this class resets
     * it afterwards.
     */
    public void setVisibleCheckBox(boolean flag) {
        // Verifica se algum registro será deletado
        if (mVisibleCheckBox && !flag) {
            mDeleteRegisters = true;
        }
        mVisibleCheckBox = flag;
    }

    /**
     * An inner class rather than a static one, so each holder keeps a reference to its adapter
     * instance.
     */
    public class ViewHolder {
        public ImageView imageView;
        public TextView dataAgendamento;
        public TextView nomePessoa;
        public TextView tempoEstimado;
        public TextView nomeRemedio;
        public TextView doses;
        public CheckBox checkBoxDeletar;

    }
}
