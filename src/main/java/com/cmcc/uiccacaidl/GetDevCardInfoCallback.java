/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.cmcc.uiccacaidl;
public interface GetDevCardInfoCallback extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.cmcc.uiccacaidl.GetDevCardInfoCallback
  {
    /**
     * Written by the Proxy before each call and checked by onTransact; a caller using a different
     * token is rejected before its fields are read.
     */
    private static final java.lang.String DESCRIPTOR = "com.cmcc.uiccacaidl.GetDevCardInfoCallback";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registering under the descriptor is what lets asInterface find this object through
      // queryLocalInterface in the same process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.cmcc.uiccacaidl.GetDevCardInfoCallback interface,
     * generating a proxy if needed.
     */
    public static com.cmcc.uiccacaidl.GetDevCardInfoCallback asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // A match means the binder is local, so it is returned unwrapped; otherwise a Proxy is built
      // that parcels every call.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.cmcc.uiccacaidl.GetDevCardInfoCallback))) {
        return ((com.cmcc.uiccacaidl.GetDevCardInfoCallback)iin);
      }
      return new com.cmcc.uiccacaidl.GetDevCardInfoCallback.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    /**
     * Decodes one-way calls in the Proxy's write order: status, error description, presence flag,
     * then the DevCardInfo body when the flag is nonzero.
     */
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
        case TRANSACTION_onGetDevCardInfo:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          java.lang.String _arg1;
          _arg1 = data.readString();
          com.cmcc.uiccacaidl.DevCardInfo _arg2;
          // A 0 flag stands for a null cardInfo from the sender; only a nonzero flag means a
          // DevCardInfo body follows to be read through CREATOR.
          if ((0!=data.readInt())) {
            _arg2 = com.cmcc.uiccacaidl.DevCardInfo.CREATOR.createFromParcel(data);
          }
          else {
            _arg2 = null;
          }
          // No reply is written because the sender used FLAG_ONEWAY and passed no reply parcel.
          this.onGetDevCardInfo(_arg0, _arg1, _arg2);
          return true;
        }
        default:
        {
          // Codes this stub does not know are handed to Binder.onTransact.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.cmcc.uiccacaidl.GetDevCardInfoCallback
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
       * Fire-and-forget: the call returns once the parcel is sent, and exceptions raised by the
       * receiver do not come back here.
       */
      @Override public void onGetDevCardInfo(int status, java.lang.String errDesc, com.cmcc.uiccacaidl.DevCardInfo cardInfo) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(status);
          _data.writeString(errDesc);
          // The int 1 or 0 written ahead of the body tells onTransact whether to read a
          // DevCardInfo or pass null.
          if ((cardInfo!=null)) {
            _data.writeInt(1);
            cardInfo.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          // A null reply parcel together with FLAG_ONEWAY makes transact return without waiting
          // for onGetDevCardInfo to finish.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onGetDevCardInfo, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
          // Recycling in finally gives the parcel back to the pool on both the normal and the
          // exception path.
          _data.recycle();
        }
      }
    }
    /**
     * Code 1, since FIRST_CALL_TRANSACTION is 1 and this is the only method; both ends must agree.
     */
    static final int TRANSACTION_onGetDevCardInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
  }
  public void onGetDevCardInfo(int status, java.lang.String errDesc, com.cmcc.uiccacaidl.DevCardInfo cardInfo) throws android.os.RemoteException;
}
