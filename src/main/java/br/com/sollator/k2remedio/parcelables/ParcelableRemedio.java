/*
 * Wraps a Remedio for a Parcel. writeToParcel sends the id as a long, followed by the name and
 * usage strings, and the Parcel constructor reads them back in that order into a new Remedio.
 * ParcelableAgendamento nests this wrapper for a schedule's medicine.
 */
package br.com.sollator.k2remedio.parcelables;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollator.k2remedio.database.bean.Remedio;

public class ParcelableRemedio implements Parcelable {

	private Remedio mRemedio = null;
	
	public static final Parcelable.Creator<ParcelableRemedio> CREATOR 
        = new Parcelable.Creator<ParcelableRemedio>() 
    {
        @Override
        public ParcelableRemedio createFromParcel(Parcel in) {
            return new ParcelableRemedio(in);
        }
 
        @Override
        public ParcelableRemedio[] newArray(int size) {
            return new ParcelableRemedio[size];
        }
    };
	
	
	/**
	 * Called through CREATOR. A field added to writeToParcel must also be read here at the same
	 * position, or every later read in an enclosing parcel goes out of step.
	 */
	public ParcelableRemedio(Parcel in) {
		mRemedio = new Remedio();
		mRemedio.setId(in.readLong());
		mRemedio.setNome(in.readString());
		mRemedio.setUso(in.readString());
	}
	
	
	public ParcelableRemedio(Remedio remedio) {
		super();
		mRemedio = remedio;
	}


	public Remedio remedio() {
		return mRemedio;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeLong(mRemedio.getId());
		parcel.writeString(mRemedio.getNome());
		parcel.writeString(mRemedio.getUso());
	}

}
