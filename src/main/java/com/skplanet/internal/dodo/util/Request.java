/*
 * Parcelable request carrying a type, a parameter string, a callback and a uid. The factory
 * methods take each uid from a shared counter. Only uid, type and param cross a Parcel, so an
 * unparceled Request has a null callback.
 */
package com.skplanet.internal.dodo.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.skplanet.dodo.IapPlugin;

import java.util.concurrent.atomic.AtomicLong;

public class Request implements Parcelable {
	public static final Parcelable.Creator<Request> CREATOR = new Parcelable.Creator<Request>() {
		@Override
		public Request createFromParcel(Parcel src) {
			return new Request(src);
		}

		@Override
		public Request[] newArray(int size) {
			return new Request[size];
		}};

	public interface Type {
		int COMMAND = 0xFF01;
		int PAYMENT = 0xFF02;
		
	}
	
	
	/**
	 * Seeded with the current time in milliseconds and incremented per uid, so a seed of 1000
	 * yields "1000", then "1001".
	 */
	final static AtomicLong BASE_UNIQUE = new AtomicLong(System.currentTimeMillis());
	private String _u;
	private String _p;
	private final int _t;
	private IapPlugin.RequestCallback _c;
	
	public final String getUid() {
		return _u;
	}
	
	public final IapPlugin.RequestCallback getCallback() {
		return _c;
	}
	
	public final String getParam() {
		return _p;
	}
	
	public static Request createPayment(String param, IapPlugin.RequestCallback callback) {
		return new Request(Type.PAYMENT, param, callback, generateUid());
	}
	
	public static Request createCommand(String param, IapPlugin.RequestCallback callback) {
		return new Request(Type.COMMAND, param, callback, generateUid());
	}
	
	/**
	 * Only the type is set; uid, param and callback stay null.
	 */
	public Request(int pType) {
		_t = pType;
	}
	
	public Request(int pType, String pParam, IapPlugin.RequestCallback pCallback, String pUid) {
		_t = pType;
		_p = pParam;
		_c = pCallback;
		_u = pUid; 
	}
	
	/**
	 * Must read in the same order writeToParcel writes: uid, type, then param.
	 */
	public Request(Parcel p) {
		_u = p.readString();
		_t = p.readInt();
		_p = p.readString();
	}

    public static String generateUid() {
        return String.valueOf(BASE_UNIQUE.getAndIncrement());
    }

	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int pFlags) {
		dest.writeString(_u);
		dest.writeInt(_t);
		dest.writeString(_p);
	}

}
