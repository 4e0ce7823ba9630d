/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.cmcc.uiccacaidl;
/**
 * Binder interface for a single one-way result callback that carries a status code and a message.
 */
public interface CardPersoCallBack extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.cmcc.uiccacaidl.CardPersoCallBack
  {
    /**
     * Both sides must use this exact descriptor; it is written with each call and checked before
     * dispatch.
     */
    private static final java.lang.String DESCRIPTOR = "com.cmcc.uiccacaidl.CardPersoCallBack";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.cmcc.uiccacaidl.CardPersoCallBack interface,
     * generating a proxy if needed.
     */
    public static com.cmcc.uiccacaidl.CardPersoCallBack asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // In the same process the stub itself is returned, because its constructor attached it under
      // the descriptor; across processes a Proxy wraps the binder.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.cmcc.uiccacaidl.CardPersoCallBack))) {
        return ((com.cmcc.uiccacaidl.CardPersoCallBack)iin);
      }
      return new com.cmcc.uiccacaidl.CardPersoCallBack.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_onPersoResult:
        {
          // enforceInterface throws SecurityException when the caller's token does not match.
          // Arguments are read in the order the proxy wrote them, int then string.
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.onPersoResult(_arg0, _arg1);
          // No reply is written, which matches the one-way call.
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.cmcc.uiccacaidl.CardPersoCallBack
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
      @Override public void onPersoResult(int status, java.lang.String errMsg) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(status);
          _data.writeString(errMsg);
          // FLAG_ONEWAY returns without waiting for the remote side, so there is no reply parcel
          // and the result of transact is not used.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onPersoResult, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
          // The parcel goes back to the pool even when transact throws.
          _data.recycle();
        }
      }
    }
    /**
     * The first and only transaction code here; the proxy and the stub must agree on it.
     */
    static final int TRANSACTION_onPersoResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
  }
  public void onPersoResult(int status, java.lang.String errMsg) throws android.os.RemoteException;
}
