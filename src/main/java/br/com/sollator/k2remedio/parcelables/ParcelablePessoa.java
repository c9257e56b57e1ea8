/*
 * Wraps a Pessoa for a Parcel, writing the id as an int and the name and birth date as strings.
 * The Parcel constructor reads them back in the same order into a new Pessoa.
 * ParcelableAgendamento nests this wrapper to carry a schedule's person.
 */
package br.com.sollator.k2remedio.parcelables;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollator.k2remedio.database.bean.Pessoa;

public class ParcelablePessoa implements Parcelable {


	private Pessoa mPessoa;
	
	public static final Parcelable.Creator<ParcelablePessoa> CREATOR 
        = new Parcelable.Creator<ParcelablePessoa>() 
    {
        @Override
        public ParcelablePessoa createFromParcel(Parcel in) {
            return new ParcelablePessoa(in);
        }
 
        @Override
        public ParcelablePessoa[] newArray(int size) {
            return new ParcelablePessoa[size];
        }
    };
	
	public ParcelablePessoa(Pessoa pessoa) {
		super();
		mPessoa = pessoa;
	}


	/**
	 * Reads must match writeToParcel exactly: id, then name, then birth date. The id uses readInt,
	 * paired with writeInt, whereas the other wrappers carry their ids as longs.
	 */
	public ParcelablePessoa(Parcel in) {
		mPessoa = new Pessoa();
		mPessoa.setId(in.readInt());
		mPessoa.setNome(in.readString());
		mPessoa.setDataNascimento(in.readString());
	}

	
	public Pessoa pessoa() {
		return mPessoa;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(mPessoa.getId());
		parcel.writeString(mPessoa.getNome());
		parcel.writeString(mPessoa.getDataNascimento());
	}

}
