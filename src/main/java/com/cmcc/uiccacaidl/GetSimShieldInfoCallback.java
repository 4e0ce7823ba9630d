/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.cmcc.uiccacaidl;
public interface GetSimShieldInfoCallback extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.cmcc.uiccacaidl.GetSimShieldInfoCallback
  {
    /**
     * Token that the Proxy writes first and onTransact checks with enforceInterface; both must use
     * the same string.
     */
    private static final java.lang.String DESCRIPTOR = "com.cmcc.uiccacaidl.GetSimShieldInfoCallback";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Attaching under the descriptor lets asInterface return this object itself to callers in
      // the same process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.cmcc.uiccacaidl.GetSimShieldInfoCallback interface,
     * generating a proxy if needed.
     */
    public static com.cmcc.uiccacaidl.GetSimShieldInfoCallback asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      // Only a local object that implements this interface is returned directly; any other binder
      // is wrapped in a Proxy.
      if (((iin!=null)&&(iin instanceof com.cmcc.uiccacaidl.GetSimShieldInfoCallback))) {
        return ((com.cmcc.uiccacaidl.GetSimShieldInfoCallback)iin);
      }
      return new com.cmcc.uiccacaidl.GetSimShieldInfoCallback.Stub.Proxy(obj);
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
        case TRANSACTION_onGetSimShieldInfo:
        {
          // Throws SecurityException on a token mismatch, so no field is read from a parcel meant
          // for another interface.
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          // Both strings are read in the order the Proxy writes them, errMsg first and shieldInfo
          // second; either may come through as null.
          _arg2 = data.readString();
          // No reply is produced because the caller sent the call one-way.
          this.onGetSimShieldInfo(_arg0, _arg1, _arg2);
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.cmcc.uiccacaidl.GetSimShieldInfoCallback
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
      /**
       * Sends the three fields without a presence flag, since both strings are written directly
       * with writeString.
       */
      @Override public void onGetSimShieldInfo(int status, java.lang.String errMsg, java.lang.String shieldInfo) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(status);
          _data.writeString(errMsg);
          _data.writeString(shieldInfo);
          // FLAG_ONEWAY and a null reply mean transact does not block and receiver-side exceptions
          // are not reported back.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onGetSimShieldInfo, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
          // Recycling in finally returns the parcel even when transact throws.
          _data.recycle();
        }
      }
    }
    /**
     * Code 1, FIRST_CALL_TRANSACTION plus 0, shared by Proxy and onTransact.
     */
    static final int TRANSACTION_onGetSimShieldInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
  }
  public void onGetSimShieldInfo(int status, java.lang.String errMsg, java.lang.String shieldInfo) throws android.os.RemoteException;
}
