/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.cmcc.uiccacaidl;
public interface SimAidlInterface extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.cmcc.uiccacaidl.SimAidlInterface
  {
    /**
     * Each Proxy method writes this token first and each case in onTransact checks it with
     * enforceInterface, so a caller holding another descriptor is refused before its arguments are
     * read.
     */
    private static final java.lang.String DESCRIPTOR = "com.cmcc.uiccacaidl.SimAidlInterface";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Attaching under the descriptor is what lets asInterface hand back this object itself to
      // callers in the same process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.cmcc.uiccacaidl.SimAidlInterface interface,
     * generating a proxy if needed.
     */
    public static com.cmcc.uiccacaidl.SimAidlInterface asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // If the binder belongs to this process and implements the interface, calls go straight to
      // it; otherwise every call is parceled through a Proxy around the remote binder.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.cmcc.uiccacaidl.SimAidlInterface))) {
        return ((com.cmcc.uiccacaidl.SimAidlInterface)iin);
      }
      return new com.cmcc.uiccacaidl.SimAidlInterface.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    /**
     * Each case reads arguments in exactly the order the matching Proxy method writes them, calls
     * the implementation, then writes writeNoException followed by the int result. The Proxy reads
     * these back with readException and readInt in that order, so the reply layout must stay the
     * same for all seven methods.
     */
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        // Answers the framework's descriptor query without enforcing a token, since no arguments
        // are read.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_getDevCardInfo:
        {
          data.enforceInterface(descriptor);
          com.cmcc.uiccacaidl.GetDevCardInfoCallback _arg0;
          // A null binder from the caller yields a null callback here, because asInterface returns
          // null for null; the implementation receives it as is.
          _arg0 = com.cmcc.uiccacaidl.GetDevCardInfoCallback.Stub.asInterface(data.readStrongBinder());
          // The int result goes back to the caller synchronously; the callback interfaces in this
          // package deliver their own results as separate one-way calls.
          int _result = this.getDevCardInfo(_arg0);
          // Marks the reply as exception-free so readException on the Proxy side passes and the
          // following readInt gets the result.
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_checkDevCardAbility:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          boolean _arg3;
          // Booleans travel as ints: the Proxy writes 1 for true and 0 for false, and any nonzero
          // value decodes as true.
          _arg3 = (0!=data.readInt());
          com.cmcc.uiccacaidl.CheckDevCardAbilityCallback _arg4;
          // The callback binder is read last because the Proxy writes it after the boolean; moving
          // either read would misalign the parcel.
          _arg4 = com.cmcc.uiccacaidl.CheckDevCardAbilityCallback.Stub.asInterface(data.readStrongBinder());
          int _result = this.checkDevCardAbility(_arg0, _arg1, _arg2, _arg3, _arg4);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_cardPerso:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          // cardPerso carries the same three strings as checkDevCardAbility but no boolean, so the
          // callback binder follows iccid directly.
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          com.cmcc.uiccacaidl.CardPersoCallBack _arg3;
          _arg3 = com.cmcc.uiccacaidl.CardPersoCallBack.Stub.asInterface(data.readStrongBinder());
          int _result = this.cardPerso(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_cardPersoWithData:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          int _arg3;
          // The int type sits between iccid and profileOID, matching the Proxy order appID,
          // phoneNumber, iccid, type, profileOID, callback.
          _arg3 = data.readInt();
          java.lang.String _arg4;
          _arg4 = data.readString();
          com.cmcc.uiccacaidl.CardPersoCallBack _arg5;
          _arg5 = com.cmcc.uiccacaidl.CardPersoCallBack.Stub.asInterface(data.readStrongBinder());
          int _result = this.cardPersoWithData(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_disablePin:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          // disablePin, like getSimShieldInfo, carries only appID followed by the callback binder.
          _arg0 = data.readString();
          com.cmcc.uiccacaidl.DisablePinCallback _arg1;
          _arg1 = com.cmcc.uiccacaidl.DisablePinCallback.Stub.asInterface(data.readStrongBinder());
          int _result = this.disablePin(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getSimShieldInfo:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          com.cmcc.uiccacaidl.GetSimShieldInfoCallback _arg1;
          _arg1 = com.cmcc.uiccacaidl.GetSimShieldInfoCallback.Stub.asInterface(data.readStrongBinder());
          int _result = this.getSimShieldInfo(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_smsVerification:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          boolean _arg3;
          // Same layout as checkDevCardAbility: three strings, the boolean as an int, then the
          // callback binder.
          _arg3 = (0!=data.readInt());
          com.cmcc.uiccacaidl.SmsVerificationCallBack _arg4;
          _arg4 = com.cmcc.uiccacaidl.SmsVerificationCallBack.Stub.asInterface(data.readStrongBinder());
          int _result = this.smsVerification(_arg0, _arg1, _arg2, _arg3, _arg4);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        default:
        {
          // Any code not matched above is handed to Binder.onTransact.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * Client side used when the service lives in another process; each method is a blocking
     * transact with flags 0, so the calling thread waits until the service has written the int
     * result.
     */
    private static class Proxy implements com.cmcc.uiccacaidl.SimAidlInterface
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public int getDevCardInfo(com.cmcc.uiccacaidl.GetDevCardInfoCallback callback) throws android.os.RemoteException
      {
        // Both parcels come from the shared pool and are returned in finally, whatever transact or
        // readException throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A null callback is sent as a null binder rather than dereferenced, and the service
          // side then sees a null callback.
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          // Flags 0 make this a two-way call: transact blocks until the service's onTransact has
          // filled _reply.
          boolean _status = mRemote.transact(Stub.TRANSACTION_getDevCardInfo, _data, _reply, 0);
          // Rethrows in this process an exception the service wrote into the reply in place of
          // writeNoException; only when it passes is the result read.
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int checkDevCardAbility(java.lang.String appID, java.lang.String phoneNumber, java.lang.String iccid, boolean firstCall, com.cmcc.uiccacaidl.CheckDevCardAbilityCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(appID);
          _data.writeString(phoneNumber);
          _data.writeString(iccid);
          // true is sent as 1 and false as 0; for example firstCall=true reaches the service as
          // readInt()=1, which decodes back to true.
          _data.writeInt(((firstCall)?(1):(0)));
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_checkDevCardAbility, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int cardPerso(java.lang.String appID, java.lang.String phoneNumber, java.lang.String iccid, com.cmcc.uiccacaidl.CardPersoCallBack callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(appID);
          _data.writeString(phoneNumber);
          _data.writeString(iccid);
          // Written right after iccid because cardPerso has no boolean argument; onTransact reads
          // it in the same position.
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_cardPerso, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int cardPersoWithData(java.lang.String appID, java.lang.String phoneNumber, java.lang.String iccid, int type, java.lang.String profileOID, com.cmcc.uiccacaidl.CardPersoCallBack callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(appID);
          _data.writeString(phoneNumber);
          _data.writeString(iccid);
          // type is written between iccid and profileOID; the cardPersoWithData case in onTransact
          // reads them in that order.
          _data.writeInt(type);
          _data.writeString(profileOID);
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_cardPersoWithData, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int disablePin(java.lang.String appID, com.cmcc.uiccacaidl.DisablePinCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(appID);
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          // Blocks like the other methods; the int comes back in the reply, separately from
          // anything later sent to the callback.
          boolean _status = mRemote.transact(Stub.TRANSACTION_disablePin, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int getSimShieldInfo(java.lang.String appID, com.cmcc.uiccacaidl.GetSimShieldInfoCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(appID);
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_getSimShieldInfo, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int smsVerification(java.lang.String appID, java.lang.String phoneNumber, java.lang.String iccid, boolean firstCall, com.cmcc.uiccacaidl.SmsVerificationCallBack callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(appID);
          _data.writeString(phoneNumber);
          _data.writeString(iccid);
          // Encodes firstCall exactly as checkDevCardAbility does, 1 for true and 0 for false.
          _data.writeInt(((firstCall)?(1):(0)));
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_smsVerification, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
    }
    /**
     * Codes are FIRST_CALL_TRANSACTION, which is 1, plus the method's position: getDevCardInfo is
     * 1 and smsVerification is 1 + 6 = 7. Proxy and onTransact both switch on these values, so
     * reordering or inserting a method changes the codes that every separately built caller relies
     * on.
     */
    static final int TRANSACTION_getDevCardInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_checkDevCardAbility = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_cardPerso = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_cardPersoWithData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_disablePin = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_getSimShieldInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_smsVerification = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
  }
  /**
   * Each method returns an int synchronously to its caller, and its callback, which may be null,
   * crosses as a binder that the service can call back through.
   */
  public int getDevCardInfo(com.cmcc.uiccacaidl.GetDevCardInfoCallback callback) throws android.os.RemoteException;
  public int checkDevCardAbility(java.lang.String appID, java.lang.String phoneNumber, java.lang.String iccid, boolean firstCall, com.cmcc.uiccacaidl.CheckDevCardAbilityCallback callback) throws android.os.RemoteException;
  public int cardPerso(java.lang.String appID, java.lang.String phoneNumber, java.lang.String iccid, com.cmcc.uiccacaidl.CardPersoCallBack callback) throws android.os.RemoteException;
  public int cardPersoWithData(java.lang.String appID, java.lang.String phoneNumber, java.lang.String iccid, int type, java.lang.String profileOID, com.cmcc.uiccacaidl.CardPersoCallBack callback) throws android.os.RemoteException;
  public int disablePin(java.lang.String appID, com.cmcc.uiccacaidl.DisablePinCallback callback) throws android.os.RemoteException;
  public int getSimShieldInfo(java.lang.String appID, com.cmcc.uiccacaidl.GetSimShieldInfoCallback callback) throws android.os.RemoteException;
  public int smsVerification(java.lang.String appID, java.lang.String phoneNumber, java.lang.String iccid, boolean firstCall, com.cmcc.uiccacaidl.SmsVerificationCallBack callback) throws android.os.RemoteException;
}
