/*
 * Wraps an Agendamento so it can travel in an Android Parcel. writeToParcel writes the scalar
 * fields in a fixed order, then nests ParcelablePessoa and ParcelableRemedio for the person and
 * medicine. The Parcel constructor, reached through CREATOR, reads the same sequence back into a
 * new Agendamento and unwraps the nested objects. Both sides must stay in step field by field,
 * since a Parcel carries no names and a single mismatch shifts every later read.
 */
package br.com.sollator.k2remedio.parcelables;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollator.k2remedio.database.bean.Agendamento;

public class ParcelableAgendamento implements Parcelable {

	private Agendamento mAgendamento = null;
	
	public static final Parcelable.Creator<ParcelableAgendamento> CREATOR 
        = new Parcelable.Creator<ParcelableAgendamento>() 
    {
        @Override
        public ParcelableAgendamento createFromParcel(Parcel in) {
            return new ParcelableAgendamento(in);
        }
 
        @Override
        public ParcelableAgendamento[] newArray(int size) {
            return new ParcelableAgendamento[size];
        }
    };
	
	/**
	 * Reads must mirror writeToParcel in order and type: id, start date-time, continuous-use flag,
	 * period, interval, dosage, reason, person, medicine. The continuous-use flag arrives as an
	 * int, and any nonzero value means true.
	 */
	public ParcelableAgendamento(Parcel in) {
		mAgendamento = new Agendamento();
		mAgendamento.setId(in.readLong());
		mAgendamento.setDataHoraInicio(in.readString());
		mAgendamento.setUsoContinuo(in.readInt() != 0);
		mAgendamento.setPeriodo(in.readLong());
		mAgendamento.setIntervalo(in.readLong());
		mAgendamento.setPosologia(in.readString());
		mAgendamento.setMotivo(in.readString());
	    // Each nested value is read with its own class loader so the Parcel can find the matching
	    // CREATOR.
	    ParcelablePessoa pp = in.readParcelable(ParcelablePessoa.class.getClassLoader());
	    ParcelableRemedio pr = in.readParcelable(ParcelableRemedio.class.getClassLoader());
	    mAgendamento.setPessoa(pp.pessoa());
	    mAgendamento.setRemedio(pr.remedio());
	}
	
	
	public ParcelableAgendamento(Agendamento agendamento) {
		super();
		mAgendamento = agendamento;
	}


	public Agendamento agendamento() {
		return mAgendamento;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeLong(mAgendamento.getId());
		parcel.writeString(mAgendamento.getDataHoraInicio());
		// The boolean is encoded as 1 for true and 0 for false, which the Parcel constructor
		// decodes by testing for nonzero.
		parcel.writeInt(mAgendamento.isUsoContinuo()? 1 : 0);
		parcel.writeLong(mAgendamento.getPeriodo());
		parcel.writeLong(mAgendamento.getIntervalo());
		parcel.writeString(mAgendamento.getPosologia());
		parcel.writeString(mAgendamento.motivo());
		// The nested wrappers ignore their flags argument, so the constant passed here does not
		// change what they write.
		parcel.writeParcelable(new ParcelablePessoa(mAgendamento.getPessoa()), PARCELABLE_WRITE_RETURN_VALUE);
		parcel.writeParcelable(new ParcelableRemedio(mAgendamento.getRemedio()), PARCELABLE_WRITE_RETURN_VALUE);		
	}

}
