/*
 * Wraps an Alarme for a Parcel by writing its dose, time string and finished flag, then nesting
 * its Agendamento through ParcelableAgendamento, which in turn nests the person and medicine. The
 * Parcel constructor, used by CREATOR, reads the same sequence back into a new Alarme, so the
 * whole chain is rebuilt from one parcel.
 */
package br.com.sollator.k2remedio.parcelables;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollator.k2remedio.database.bean.Alarme;

public class ParcelableAlarme implements Parcelable {


	private Alarme mAlarme = null;
	
	public static final Parcelable.Creator<ParcelableAlarme> CREATOR 
        = new Parcelable.Creator<ParcelableAlarme>() 
    {
        @Override
        public ParcelableAlarme createFromParcel(Parcel in) {
            return new ParcelableAlarme(in);
        }
 
        @Override
        public ParcelableAlarme[] newArray(int size) {
            return new ParcelableAlarme[size];
        }
    };
	
	/**
	 * Reads must follow writeToParcel's order of dose, time, finished flag and then the nested
	 * schedule; any change on one side must be made on the other.
	 */
	public ParcelableAlarme(Parcel in) {
		mAlarme = new Alarme();
		mAlarme.setDose(in.readLong());
		mAlarme.setHorario(in.readString());
		mAlarme.setFinalizado(in.readInt() != 0);
	    ParcelableAgendamento p = in.readParcelable(ParcelableAgendamento.class.getClassLoader());
	    mAlarme.setAgendamento(p.agendamento());
	}
	
	
	public ParcelableAlarme(Alarme alarme) {
		super();
		mAlarme = alarme;
	}


	public Alarme alarme() {
		return mAlarme;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeLong(mAlarme.dose());
		parcel.writeString(mAlarme.horario());
		// Finished is written as 1 or 0 and read back as true for any nonzero value.
		parcel.writeInt(mAlarme.isFinalizado() ? 1 : 0);
		parcel.writeParcelable(new ParcelableAgendamento(mAlarme.agendamento()), PARCELABLE_WRITE_RETURN_VALUE);
	}

}
